/*
 * Receives the result of a full-screen video ad request and wires the loaded ad into AdManager.
 * The expected order is load, then cached: load stores the ad in pendingFullScreenAd, attaches
 * FullScreenAdListener and FullScreenDownloadListener and marks the ad not showable, and only the
 * cache callback marks it showable. Errors only set enableDisplaySplash=true and log; the callback
 * is not told.
 */
package app.ad;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

public class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final AdManager manager;
    public final FullScreenVideoAdCallBack callback;
    public final AdConfig adConfig;

    public FullScreenVideoLoadListener(AdManager adManager, FullScreenVideoAdCallBack callback, AdConfig adConfig) {
        this.manager = adManager;
        this.callback = callback;
        this.adConfig = adConfig;
    }

    @Override
    public void onError(int code, String msg) {
        SPUtils.getInstance().put("enableDisplaySplash",true);

        HsLogUtil.e("全屏广告错误 code ="+code+"msg="+msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        HsLogUtil.e("全屏广告加载");
        // A null ad returns before any state change or callback, so the caller hears neither
        // success nor error.
        if (ad == null) {
            LogUtils.aTag("Primer","ad === null");
            return;
        }
        manager.pendingFullScreenAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new FullScreenAdListener(manager,callback,adConfig));
        if (callback != null) {
            callback.onLoadSuccess(adConfig);
        }
        ad.setDownloadListener(new FullScreenDownloadListener(manager,callback,adConfig));
        // Showing is held off until onFullScreenVideoCached flips this back to true.
        AdManager.setCanShow(manager,false);
    }

    @Override
    public void onFullScreenVideoCached() {
        HsLogUtil.e("全屏广告缓存");
        // 预加载成功
        AdManager.setCanShow(manager,true);

        if (callback != null) {
            callback.onCached(adConfig);
        }

    }

}
