/*
 * Listens to download progress for apps promoted by a banner ad: every event is logged, and only
 * onIdle is passed on, to the optional BannerAdCallBack together with the ad's config.
 */
package app.ad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

public class BannerDownloadListener implements TTAppDownloadListener {
    public final BannerAdCallBack callback;
    public final AdConfig config;

    public BannerDownloadListener(AdManager adManager, BannerAdCallBack bannerAdCallBack, AdConfig config) {
        this.callback = bannerAdCallBack;
        this.config = config;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("banner广告下载中");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("banner广告下载暂停");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // A failure gives no error code, so the log shows only the file and app names.
        HsLogUtil.d("banner广告下载失败 msg="+fileName+"   msg2="+appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        HsLogUtil.d("banner广告下载完成");
    }

    /**
     * The only event that reaches the callback, which receives the config this listener was
     * created for.
     */
    @Override
    public void onIdle() {
        HsLogUtil.d("banner广告开始下载");
        if (callback != null) {
            callback.onIdle(config);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        HsLogUtil.d("banner广告转载完成");
    }
}
