/*
 * Relays every reward video interaction event to an optional callback with the stored config. The
 * enableDisplaySplash preference is turned off when the ad shows and back on when playback fails.
 * Shows and video-bar clicks are also recorded as AdBean entries once SdkManager's adParameter
 * exists.
 */
package app.ad;

import bolts.Task;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdParameter;

import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

/**
 * 激励视频广告交互监听器
 */
public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Same flow as the full-screen listener, but events are recorded under the reward video ad id
     * as "rewardVideo". The manager argument is not kept.
     */
    public final RewardVideoAdCallBack callback;
    public final AdConfig config;

    /**
     * The callback may be null; each event then only logs, records or sets the preference.
     */
    public RewardInteractionListener(AdManager manager, RewardVideoAdCallBack callback, AdConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onAdShow() {
        //展示激励视频广告时，禁止展示开屏广告
        SPUtils.getInstance().put("enableDisplaySplash",false);
        if(callback != null){
            callback.onAdShow(config);
        }
        // A null adParameter skips recording only; the callback has already run.
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null){
            return;
        }
        // The id must parse as a long for Long.valueOf, otherwise a NumberFormatException follows
        // the callback.
        String id = adParameter.getReward_video_ad_id().getValue();

        // Seconds, not milliseconds: 9,876 ms since the epoch would be stored as 9.
        AdBean adBean = new AdBean(Long.valueOf(id), "rewardVideo", "onAdShow", 1, System.currentTimeMillis() / 1000L);
        //异步记录
        Task.call(() -> {
            AdEventRecorder.getInstance(config.getContext())
                    .record(adBean);
            return null;
        });

    }

    @Override
    public void onAdVideoBarClick() {
        if(callback != null){
            callback.onAdVideoBarClick(config);
        }
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null){
            return;
        }
        String id = adParameter.getReward_video_ad_id().getValue();

        AdBean adBean = new AdBean(Long.valueOf(id), "rewardVideo", "onAdVideoBarClick", 1, System.currentTimeMillis() / 1000L);
        //异步记录
        Task.call(() -> {
            AdEventRecorder.getInstance(config.getContext())
                    .record(adBean);
            return null;
        });

    }

    /**
     * Closing leaves enableDisplaySplash as onAdShow set it.
     */
    @Override
    public void onAdClose() {
        HsLogUtil.d("激励视频广告关闭");
        if(callback != null) {
            callback.onAdClose(config);
        }
    }

    @Override
    public void onVideoComplete() {
        if(callback != null){
            callback.onVideoComplete(config);
        }
        HsLogUtil.d("激励视频广告播放完成");
    }

    @Override
    public void onVideoError() {
        //激励视频广告展示不成功则展示开屏广告
        SPUtils.getInstance().put("enableDisplaySplash",true);
        // The preference is set before the callback, so the callback sees it already on.
        HsLogUtil.d("激励视频广告播放错误");
        if (callback != null) {
            callback.onVideoError(config);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // All five SDK values pass through unchanged; whether rewardVerify is true is left to the
        // callback.
        HsLogUtil.d("激励视频广告可发放奖励");
        if(callback != null){
            callback.onRewardVerify(config, rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
        }
    }

    /**
     * Skipping notifies only; no record or preference change.
     */
    @Override
    public void onSkippedVideo() {
        HsLogUtil.d("激励视频广告跳过");
        if (callback != null) {
            callback.onSkippedVideo(config);
        }
    }
}
