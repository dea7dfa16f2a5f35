/*
 * Handles the result of a banner ad request: a failed request empties the manager's banner
 * container, and a successful one notifies the callback, keeps the first returned ad in the
 * manager if none is stored yet, binds interaction and download listeners to it and starts
 * rendering.
 */
package app.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

import java.util.List;

/**
 * banner广告加载监听器
 */
public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    public final AdManager manager;
    public final BannerAdCallBack callback;
    public final AdConfig config;

    public BannerLoadListener(AdManager manager, BannerAdCallBack callback, AdConfig config) {
        this.manager = manager;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onError(int code, String message) {
        // Errors only clear manager.bannerContainer; the callback is not notified.
        HsLogUtil.d("banner广告错误  code=" + code + "   msg=" + message);
        if (manager.bannerContainer != null) {
            manager.bannerContainer.removeAllViews();
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        HsLogUtil.d("banner广告加载");
        // A null or empty list ends here without notifying the callback.
        if (ads == null || ads.size() == 0) {
            return;
        }
        if(callback != null){
            callback.onNativeAdLoad(config);
        }
        TTNativeExpressAd ad = ads.get(0);
        // An existing manager.expressAd is kept; a later ad is still wired up and rendered but
        // leaves the field unchanged.
        if (manager.expressAd == null) {
            manager.expressAd = ad;
        }
        //设置广告交互监听器
        ad.setExpressInteractionListener(new BannerAdListener(manager,callback, config, ad));
        //设置下载监听器
        ad.setDownloadListener(new BannerDownloadListener( manager,callback, config));
        // Rendering starts only after both listeners are set.
        ad.render();
    }
}
