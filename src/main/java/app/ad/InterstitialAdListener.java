/*
 * Handles the interaction events of an interstitial ad, which the ad SDK delivers as a full-screen
 * video. Every event is forwarded to the optional callback; show and click are also stored as
 * AdBean rows through AdEventRecorder, keyed by the interstitial ad id from SdkManager's
 * adParameter. Showing sets enableDisplaySplash=false, the preference that the error paths of the
 * full-screen listeners set back to true.
 */
package app.ad;

import bolts.Task;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdParameter;

import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

public class InterstitialAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final InterstitialAdCallBack callback;

    public final AdConfig adConfig;

    public InterstitialAdListener(AdManager adManager, InterstitialAdCallBack callback, AdConfig adConfig) {
        this.callback = callback;
        this.adConfig = adConfig;
    }

    @Override
    public void onAdShow() {
        // Written before the callback, so the flag is already false when the caller reacts to the
        // show.
        SPUtils.getInstance().put("enableDisplaySplash",false);
        if (callback != null) {
            callback.onAdShow(adConfig);
        }
        HsLogUtil.e("插屏广告显示");

        AdParameter adParameter = SdkManager.getInstance().adParameter;
        // Without ad parameters nothing is recorded, though the callback has already run.
        if (adParameter==null){
            return;
        }
        String codeId = adParameter.getInterstitial_ad_id().getValue();
        // The id must parse as a long or Long.valueOf throws; the timestamp is whole seconds, e.g.
        // 1,234,567 ms becomes 1234.
        final AdBean adBean = new AdBean(Long.valueOf(codeId),"interaction","onAdShow",1,System.currentTimeMillis()/1000);
        // Task.call turns an exception from record into a failed Task rather than throwing it back
        // into the SDK callback.
        Task.call(() -> {
            HsLogUtil.e("插屏广告插入");
            AdEventRecorder.getInstance(adConfig.getContext()).record(adBean);
            return null;
        });
    }


    @Override
    public void onAdVideoBarClick() {
        if (callback != null) {
            callback.onAdClicked(adConfig);
        }

        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter==null){
            return;
        }

        String codeId = adParameter.getInterstitial_ad_id().getValue();
        final AdBean adBean = new AdBean(Long.valueOf(codeId),"interaction","onAdClicked",1,System.currentTimeMillis()/1000);
        Task.call(() -> {
            AdEventRecorder.getInstance(adConfig.getContext()).record(adBean);
            return null;
        });
    }

    @Override
    public void onAdClose() {

        if (callback != null) {
            callback.onAdClose(adConfig);
        }
        HsLogUtil.e("插屏广告关闭");
    }

    @Override
    public void onVideoComplete() {

        if (callback != null) {
            callback.onVideoComplete(adConfig);
        }
        HsLogUtil.e("插屏广告播放完成");

    }

    @Override
    public void onSkippedVideo() {

        if (callback != null) {
            callback.onSkippedVideo(adConfig);
        }
        HsLogUtil.e("插屏广告跳過");

    }
}
