/*
 * Handles the result of a splash ad request for an activity. Error and timeout both clear the
 * splash through AdManager; a loaded ad is stored in manager.splashAd and given a
 * SplashInteractionListener carrying the same code id and activity, plus a
 * DownloadProgressListener for download-type ads.
 */
package app.ad;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class SplashLoadListener implements TTAdNative.SplashAdListener {
    public final AdManager manager;
    public final Activity activity;
    public final String codeId;
    public SplashLoadListener(AdManager adManager, Activity activity, String codeId) {
        this.manager = adManager;
        this.activity = activity;
        this.codeId = codeId;
    }


    @Override
    @MainThread
    public void onError(int code, String message) {
        HsLogUtil.d("开屏 code="+code+"   msg="+message);

        AdManager.clearSplash(manager);
    }

    @Override
    @MainThread
    public void onTimeout() {
        HsLogUtil.d("开屏广告加载超时");

        AdManager.clearSplash(manager);
    }

    @Override
    @MainThread
    public void onSplashAdLoad(TTSplashAd ad) {
        HsLogUtil.d("开屏广告请求成功");

        // Unlike error and timeout, a null ad returns without clearing the splash.
        if (ad == null) {
            return;
        }
        manager.splashAd = ad;
        //设置广告互动监听回调
        ad.setSplashInteractionListener(new SplashInteractionListener(manager,codeId,activity));
        //设置下载监听
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Other interaction types get no download listener.
            ad.setDownloadListener(new DownloadProgressListener(manager));
        }
    }
}
