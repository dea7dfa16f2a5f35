/*
 * Follows the game activity through pause and resume. Pausing stores the activation flag, uploads
 * recorded ad events with their count reports, sends an online-time report with type=2 and
 * activation reports, and preloads a splash ad; resuming shows that splash unless wechat_login is
 * set, and sends an online-time report with type=1.
 */
package com.telrotia.wdzktn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.model.AdBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.ad.AdManager;
import sdk.core.app.storage.db.AdEventRecorder;

public class LifecycleTest extends AppTestBase {

    @Test
    public void pauseReportsAndFlushesAndPreloadsTheSplashThatResumeShows() {
        ActivityController<AppActivity> game = startGame();
        // Waits for the report sent at start-up, so the later waits for pause and resume reports
        // begin after it.
        awaitRequest("/mobile/MiniGame/reportDayOnlineTime");
        // A click recorded by hand that the pause's upload must carry.
        AdEventRecorder.getInstance(app).record(new AdBean(945100001L, "banner", "onAdClicked", 1, 1700000000L));

        game.pause();
        assertTrue(SPUtils.getInstance().getBoolean("activation"));
        assertTrue(awaitRequest("/api/ad_log").contains("onAdClicked"));
        awaitRequest("/mobile/MinGameAdDayNum/report");
        await("the pause report", () -> onlineTimeReports("type=2") > 0);
        // Counts every activation request of the test, start-up included, so three or more are
        // needed.
        await("the activation reports", () -> serverGot().stream().filter(l -> l.contains(" /mobile/activation/index ")).count() >= 3);
        assertNotNull(AdManager.getInstance().splashAd);

        SPUtils.getInstance().put("wechat_login", false);
        // The count before resume is the baseline, so a type=1 report already sent earlier does
        // not satisfy the wait.
        long resumeReports = onlineTimeReports("type=1");
        game.resume();
        FrameLayout splash = SDKPlatform.getInstance().getAdCallbackConfig().getSplashContain();
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(AdManager.getInstance().splashAd.getSplashView(), splash.getChildAt(0));
        await("the resume report", () -> onlineTimeReports("type=1") > resumeReports);
    }

    /**
     * Counts online-time reports whose fields contain the given type text, across the whole test.
     */
    private long onlineTimeReports(String type) {
        return serverGot().stream().filter(l -> l.contains(" /mobile/MiniGame/reportDayOnlineTime ") && l.contains(type)).count();
    }

    @Test
    public void resumeAfterWeChatLoginShowsNoSplash() {
        ActivityController<AppActivity> game = startGame();
        game.pause();
        idle();
        // Set after the pause so that it is in place when resume decides whether to show the
        // splash.
        SPUtils.getInstance().put("wechat_login", true);

        game.resume();
        assertEquals(View.GONE, SDKPlatform.getInstance().getAdCallbackConfig().getSplashContain().getVisibility());
    }
}
