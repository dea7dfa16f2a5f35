/*
 * Relays full-screen video events to an optional callback, passing the stored config each time.
 * Showing the ad also turns the shared enableDisplaySplash preference off, and shows and video-bar
 * clicks are each recorded as an AdBean under the SDK-wide video ad id. Close, complete and skip
 * only notify and log.
 */
package app.ad;

import bolts.Task;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdParameter;

import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

public class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final FullScreenVideoAdCallBack callback;
    public final AdConfig config;

    /**
     * The manager argument is not stored.
     */
    public FullScreenAdListener(AdManager adManager, FullScreenVideoAdCallBack callback, AdConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onAdShow() {
        //展示全屏视频广告时，禁止展示开屏广告
        SPUtils.getInstance().put("enableDisplaySplash", false);
        if (callback != null) {
            callback.onAdShow(config);
        }

        // The callback has already run, so a null adParameter only skips recording.
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null) {
            return;
        }
        // The id string must parse as a long in Long.valueOf below, otherwise a
        // NumberFormatException is thrown after the callback.
        String id = adParameter.getVideo_ad_id().getValue();

        // The timestamp is in whole seconds: 1,234,567 ms becomes 1,234 after the division.
        AdBean adBean = new AdBean(Long.valueOf(id), "fullVideo", "onAdShow", 1, System.currentTimeMillis() / 1000L);
        //异步记录
        Task.call(() -> {
            AdEventRecorder.getInstance(config.getContext())
                    .record(adBean);
            // Task.call takes a Callable, so the lambda must return a value.
            return null;
        });

    }

    @Override
    public void onAdVideoBarClick() {
        if (callback != null) {
            callback.onAdVideoBarClick(config);
        }
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null) {
            return;
        }
        String id = adParameter.getVideo_ad_id().getValue();

        AdBean adBean = new AdBean(Long.valueOf(id), "fullVideo", "onAdVideoBarClick", 1, System.currentTimeMillis() / 1000L);
        //异步记录
        Task.call(() -> {
            AdEventRecorder.getInstance(config.getContext())
                    .record(adBean);
            return null;
        });

    }

    /**
     * Closing does not restore enableDisplaySplash.
     */
    @Override
    public void onAdClose() {
        HsLogUtil.d("全屏广告关闭");
        if (callback != null) {
            callback.onAdClose(config);
        }

    }

    @Override
    public void onVideoComplete() {
        if (callback != null) {
            callback.onVideoComplete(config);
        }
        HsLogUtil.d("全屏广告完成");

    }

    @Override
    public void onSkippedVideo() {
        HsLogUtil.d("Callback --> FullVideoAd skipped");
        if (callback != null) {
            callback.onSkippedVideo(config);
        }
        HsLogUtil.d("全屏广告跳过");

    }
}
