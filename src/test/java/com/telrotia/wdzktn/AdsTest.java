package com.telrotia.wdzktn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.report.TimingExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.AdManager;
import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

public class AdsTest extends AppTestBase {

    private ActivityController<AppActivity> game;

    @Before
    public void startGameWithItsAdConfig() {
        game = startGame();
        await("ad parameters", () -> SdkManager.getInstance().adParameter != null);
    }

    @Test
    public void bannerShowsAtTheBottomCentreAndHides() {
        AppActivity.showBannerAd();
        idle();
        FrameLayout container = AdManager.getInstance().bannerContainer;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        AppActivity.hideBanner();
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialAnswersOneWhenClosedAndZeroWhenNoneIsLoaded() {
        AppActivity.showInsertTableAd("cc.onInsert");
        awaitJs("cc.onInsert(0)");

        AppActivity.preloadInsertAd();
        idle();
        AppActivity.showInsertTableAd("cc.onInsert");
        awaitJs("cc.onInsert(1)");
    }

    @Test
    public void rewardVideoAnswersOneWhenClosedAndZeroWhenNoneIsLoaded() {
        AppActivity.loadRewardVideoAd("cc.onReward");
        awaitJs("cc.onReward(0)");

        AppActivity.preloadRewardVideoAd();
        idle();
        AppActivity.loadRewardVideoAd("cc.onReward");
        awaitJs("cc.onReward(1)");
    }

    @Test
    public void fullScreenVideoAnswersOneWhenClosedAndZeroWhenNoneIsLoaded() {
        AppActivity.showFullScreenAd("cc.onFull");
        awaitJs("cc.onFull(0)");

        AppActivity.preloadFullScreenAd();
        idle();
        AppActivity.showFullScreenAd("cc.onFull");
        awaitJs("cc.onFull(1)");
    }

    @Test
    public void infoFlowShowsAndHides() {
        AppActivity.showInfoFlownAd();
        idle();
        FrameLayout container = AdManager.getInstance().infoFlowContainer;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(SDKPlatform.getInstance().enableShowInfoFlowAd());

        AppActivity.HideInfoFlownAd();
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void adEventsAreRecordedAndTheTimedReportFlushesThem() {
        AppActivity.showBannerAd();
        AppActivity.preloadRewardVideoAd();
        idle();
        AppActivity.loadRewardVideoAd("cc.onReward");
        awaitJs("cc.onReward(1)");
        assertEquals(List.of("banner onAdShow", "rewardVideo onAdShow"), rows());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimingExecutor.PERIOD_MS));
        String adLog = awaitRequest("/api/ad_log");
        assertTrue(adLog.contains("\"ad_id\":945100001") && adLog.contains("\"ad_id\":945100004"));
        for (String adId : List.of("ad_id=945100001,", "ad_id=945100004,")) {
            await("an ad count report of " + adId, () -> serverGot().stream()
                    .anyMatch(l -> l.contains(" /mobile/MinGameAdDayNum/report ") && l.contains(adId)));
        }
        assertEquals(List.of(), rows());

        SQLiteDatabase db = AdEventRecorder.dbHelper.getWritableDatabase();
        game.pause().stop().destroy();
        assertFalse(db.isOpen());
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = AdEventRecorder.dbHelper.getReadableDatabase()
                .rawQuery("SELECT ad_type, ad_status FROM ad_table ORDER BY id", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0) + " " + cursor.getString(1));
        }
        return rows;
    }
}
