/*
 * Drives the game activity's static ad calls on a started game and checks what they leave behind:
 * container views and their visibility for banner and info-flow ads, and the JS callbacks the
 * bridge evaluates for interstitial, reward and full-screen video. Setup waits until the SDK holds
 * its ad parameters before any test runs. The last test follows ad events from the local ad_table
 * through a failed upload, where the rows stay, and then a timed flush that posts them and empties
 * the table.
 */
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
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.report.HSReporter;
import com.telrotia.smallgamesdk.report.TimingExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.AdManager;
import app.ad.InfoFlowAdListener;
import app.ad.RewardInteractionListener;
import app.net.SignedClient;
import okhttp3.OkHttpClient;
import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

public class AdsTest extends AppTestBase {

    /**
     * Kept so the last test can pause, stop and destroy the activity and then check that the ad
     * database closed with it.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void startGameWithItsAdConfig() {
        game = startGame();
        // The ad calls in each test run only after the config fetched at game start has arrived.
        await("ad parameters", () -> SdkManager.getInstance().adParameter != null);
    }

    @Test
    public void bannerShowsAtTheBottomCentreAndHides() {
        AppActivity.showBannerAd();
        // Drains the main looper so that work posted by the call has run before the container is
        // checked.
        idle();
        FrameLayout container = AdManager.getInstance().bannerContainer;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // Bottom and horizontal centring are combined in one gravity bit mask, so both must be
        // set.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        AppActivity.hideBanner();
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialAnswersOneWhenClosedAndZeroWhenNoneIsLoaded() throws InterruptedException {
        // Nothing has been preloaded yet, so the callback is given 0.
        AppActivity.showInsertTableAd("cc.onInsert");
        awaitJs("cc.onInsert(0)");

        AppActivity.preloadInsertAd();
        idle();
        AppActivity.showInsertTableAd("cc.onInsert");
        awaitJs("cc.onInsert(1)");

        // a double tap: the JS engine's thread asks twice before the first show has run
        AppActivity.preloadInsertAd();
        idle();
        // Both requests come from one non-main thread, back to back, and the main looper is idled
        // only afterwards, so the second request arrives while the first show is still pending.
        Thread glThread = new Thread(() -> {
            AppActivity.showInsertTableAd("cc.onInsert");
            AppActivity.showInsertTableAd("cc.onInsert");
        });
        glThread.start();
        glThread.join();
        idle();
        // The double tap adds only one line: one preload serves one show, and the second request
        // evaluates no callback at all, not even a 0.
        assertEquals(List.of("cc.onInsert(0)", "cc.onInsert(1)", "cc.onInsert(1)"), js());
    }

    @Test
    public void rewardVideoAnswersOneWhenClosedAndZeroWhenNoneIsLoaded() {
        AppActivity.loadRewardVideoAd("cc.onReward");
        awaitJs("cc.onReward(0)");

        AppActivity.preloadRewardVideoAd();
        idle();
        AppActivity.loadRewardVideoAd("cc.onReward");
        awaitJs("cc.onReward(1)");

        // closed before it completed: no reward
        RewardVideoAdCallBack callback = SDKPlatform.getInstance().getAdCallbackConfig().getRewardVideoAdCallBack();
        // The listener is built by hand with a null third argument and closed at once, so it has
        // seen no completion and must answer 0.
        new RewardInteractionListener(AdManager.getInstance(), callback, null).onAdClose();
        idle();
        // The third entry comes from the hand-made close, not from an ad call.
        assertEquals(List.of("cc.onReward(0)", "cc.onReward(1)", "cc.onReward(0)"), js());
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
        assertEquals(1080, container.getChildAt(0).getLayoutParams().width);
        assertTrue(SDKPlatform.getInstance().enableShowInfoFlowAd());

        // a render that gives no view is an error, not a crash
        new InfoFlowAdListener(AdManager.getInstance(), null, new AdConfig().setAdContainer(container))
                .onRenderSuccess(null, 0, 0);
        // The null view adds no child, so the count stays at the one from the show.
        assertEquals(1, container.getChildCount());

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
        // Each show writes one row, in show order: banner first, then the reward video.
        assertEquals(List.of("banner onAdShow", "rewardVideo onAdShow"), rows());

        // without a network the batch fails and its rows stay for the next flush
        SignedClient.getInstance();
        OkHttpClient online = SignedClient.httpClient;
        Set<String> looked = ConcurrentHashMap.newKeySet();
        // The replacement DNS records each host it is asked for and fails it, so the batch fails
        // before any connection; the finally puts the online client back for the rest of this test
        // and for later tests.
        SignedClient.httpClient = online.newBuilder().dns(host -> {
            looked.add(host);
            throw new UnknownHostException(host);
        }).build();
        try {
            HSReporter.trackDatabaseAdData(app);
            // The look-up of the report host shows the batch was attempted; idle() then runs its
            // failure handling.
            await("the batch's failed look-up", () -> looked.contains("open.gameplatform.example"));
            idle();
        } finally {
            SignedClient.httpClient = online;
        }
        // Both rows survive the failed batch.
        assertEquals(2, rows().size());

        // Advances the main looper by one timer period so the scheduled report runs again, now
        // with the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimingExecutor.PERIOD_MS));
        String adLog = awaitRequest("/api/ad_log");
        assertTrue(adLog.contains("\"ad_id\":945100001") && adLog.contains("\"ad_id\":945100004"));
        // The trailing comma ends the field, so each id is matched exactly and not as the prefix
        // of a longer id.
        for (String adId : List.of("ad_id=945100001,", "ad_id=945100004,")) {
            await("an ad count report of " + adId, () -> serverGot().stream()
                    .anyMatch(l -> l.contains(" /mobile/MinGameAdDayNum/report ") && l.contains(adId)));
        }
        await("the flushed rows cleared", () -> rows().isEmpty());

        // The handle is taken before the activity is torn down so it can still be checked
        // afterwards.
        SQLiteDatabase db = AdEventRecorder.dbHelper.getWritableDatabase();
        game.pause().stop().destroy();
        assertFalse(db.isOpen());
    }

    /**
     * Reads ad_table in id order as "type status" strings; an empty table gives an empty list.
     */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = AdEventRecorder.dbHelper.getReadableDatabase()
                .rawQuery("SELECT ad_type, ad_status FROM ad_table ORDER BY id", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0) + " " + cursor.getString(1));
        }
        return rows;
    }
}
