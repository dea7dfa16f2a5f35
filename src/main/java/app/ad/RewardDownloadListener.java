/*
 * Follows the download state of a reward video ad's app. An active download sets manager.loadFlag,
 * idle clears it and notifies the callback, and a failed download turns the enableDisplaySplash
 * preference back on. Paused, finished and installed states only log.
 */
package app.ad;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 激励视频下载监听器
 */
public class RewardDownloadListener implements TTAppDownloadListener {

    /**
     * manager.loadFlag becomes true once a download is active and goes back to false on idle.
     */
    public final AdManager manager;
    public final RewardVideoAdCallBack callback;
    public final AdConfig config;

    public RewardDownloadListener(AdManager manager, RewardVideoAdCallBack callback, AdConfig config) {
        this.manager = manager;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("激励视频广告下载中");
        // The check only skips rewriting a flag that is already true; progress values are not
        // used.
        if (!manager.loadFlag) {
            manager.loadFlag = true;
        }
    }

    /**
     * A pause leaves loadFlag set.
     */
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("激励视频广告下载暂停");

    }

    /**
     * Failure does not clear loadFlag or notify the callback.
     */
    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("激励视频广告下载失败");
        //激励视频广告展示不成功则展示开屏广告
        SPUtils.getInstance().put("enableDisplaySplash",true);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        HsLogUtil.d("激励视频广告下载完成");

    }

    @Override
    public void onInstalled(String fileName, String appName) {
        HsLogUtil.d("激励视频广告装载");

    }

    @Override
    public void onIdle() {
        HsLogUtil.d("激励视频广告开始下载");
        // The flag is cleared before the callback, so the callback sees false.
        manager.loadFlag = false;
        if (callback != null) {
            callback.onIdle(config);
        }
    }
}
