/*
 * Follows the download of an app promoted by a full-screen video ad, attached by
 * FullScreenVideoLoadListener once the ad loads. It shares AdManager.loadFlag with the manager,
 * clearing it when the download is idle and setting it on the first progress update, and forwards
 * only the idle state to the caller's callback. A failed download writes enableDisplaySplash=true
 * to preferences, the key InterstitialAdListener sets false when an ad shows.
 */
package app.ad;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

import sdk.core.SdkManager;

public class FullScreenDownloadListener implements TTAppDownloadListener {
    public final AdManager manager;
    public final FullScreenVideoAdCallBack callback;

    public final AdConfig adConfig;
    public FullScreenDownloadListener(AdManager adManager, FullScreenVideoAdCallBack callback, AdConfig adConfig) {
        this.manager = adManager;
        this.callback = callback;
        this.adConfig = adConfig;
    }

    @Override
    public void onIdle() {
        // Cleared here so the next progress update sets it again.
        manager.loadFlag = false;

        if (callback != null) {
            callback.onIdle(adConfig);
        }
        HsLogUtil.d("全屏广告开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("全屏广告下载中");

        if (!manager.loadFlag) {
            manager.loadFlag = true;

        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // With no ad parameters the method returns before logging; the pause changes no state
        // either way.
        if (SdkManager.getInstance().adParameter==null){
            return;
        }
        HsLogUtil.d("全屏广告下载暂停");

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        SPUtils.getInstance().put("enableDisplaySplash",true);

        HsLogUtil.d("全屏广告下载失败");

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        HsLogUtil.d("全屏广告下載完成");

    }

    @Override
    public void onInstalled(String fileName, String appName) {
        HsLogUtil.d("全屏广告转载完成");

    }
}
