/*
 * Receives full-screen video load results and hands a loaded ad to AdManager, setting fullScreenAd
 * and fullScreenReady so showFullScreenAd can display it. Interaction events go to an
 * InterstitialAdListener built with the same callback and config.
 */
package app.ad;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

public class InterstitialLoadListener implements TTAdNative.FullScreenVideoAdListener{

    public final AdManager manager;
    public final InterstitialAdCallBack callback;
    public final AdConfig config;

    public InterstitialLoadListener(AdManager adManager, InterstitialAdCallBack interstitialAdCallBack, AdConfig config) {
        this.manager = adManager;
        this.callback = interstitialAdCallBack;
        this.config = config;
    }

    @Override
    public void onError(int code, String message) {
        // Any load failure sets the stored enableDisplaySplash preference to true and marks the
        // manager not ready, so showFullScreenAd falls back to SdkManager.
        SPUtils.getInstance().put("enableDisplaySplash", true);
        HsLogUtil.e("插屏广告加载失败：code=" + code + "    msg=" + message);
        manager.fullScreenReady = false;
    }

    @Override
    public void onFullScreenVideoCached() {
        if (callback != null) {
            callback.onCached(config);
        }
        HsLogUtil.d("插屏广告缓存");
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // A null ad is ignored, leaving the previous ready flag and stored ad untouched.
        if (ad == null) return;
        if (callback != null) {
            callback.onNativeAdLoad(config);
        }
        manager.fullScreenReady = true;
        // The interaction listener is attached before the ad is stored, so it is in place by the
        // time showFullScreenAd can reach the ad.
        ad.setFullScreenVideoAdInteractionListener(new InterstitialAdListener(manager, callback, config));
        manager.fullScreenAd = ad;
        HsLogUtil.d("插屏广告加载");
    }
}
