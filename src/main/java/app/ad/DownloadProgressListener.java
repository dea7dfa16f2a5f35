/*
 * Logs the states of an ad's app download; SplashLoadListener attaches it to download-type splash
 * ads. No state is kept beyond the isDownloading latch.
 */
package app.ad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class DownloadProgressListener implements TTAppDownloadListener {
    public boolean isDownloading = false;
    public DownloadProgressListener(AdManager adManager) {
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress updates repeat, but isDownloading latches true and nothing here resets it, so
        // only the first one is logged, even across a pause.
        if (!isDownloading) {
            isDownloading = true;
            HsLogUtil.d("下载中。。。");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("暂停。。。");

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        HsLogUtil.d("下载失败。。。");

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        HsLogUtil.d("下载完成。。。");

    }

    @Override
    public void onInstalled(String s, String s1) {
        HsLogUtil.d("下载完成。。。");

    }
}
