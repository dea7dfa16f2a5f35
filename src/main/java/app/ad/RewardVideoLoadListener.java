/*
 * Handles a reward video request: an error turns the enableDisplaySplash preference on, and a
 * loaded ad is stored and wired up in the manager with its show permission reset. The later cache
 * event sets that permission and notifies the callback.
 */
package app.ad;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 激励视频广告加载监听器
 */
public class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    public final AdManager manager;
    public final RewardVideoAdCallBack callback;
    public final AdConfig config;

    public RewardVideoLoadListener(AdManager manager, RewardVideoAdCallBack callback, AdConfig config) {
        this.manager = manager;
        this.callback = callback;
        this.config = config;
    }

    /**
     * Errors never reach the callback; they only set the preference and log.
     */
    @Override
    public void onError(int code, String message) {
        //激励视频广告展示不成功则展示开屏广告
        SPUtils.getInstance().put("enableDisplaySplash",true);
        HsLogUtil.d("激励视频广告错误 code= " + code + "  msg=" + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        HsLogUtil.d("激励视频广告加載");
        if (ad != null) {
            // Each load replaces manager.rewardAd, and both listeners are bound to the new ad.
            manager.rewardAd = ad;
            manager.rewardAd.setRewardAdInteractionListener(new RewardInteractionListener(manager,callback, config));
            manager.rewardAd.setDownloadListener(new RewardDownloadListener( manager,callback, config));
            if (callback != null) {
                callback.onRewardVideoAdLoad(config);
            }
            //先重置 再回调缓存
            AdManager.setCanShow(manager,false);
        } else {
            // A null ad leaves manager.rewardAd and the show permission unchanged.
            HsLogUtil.d("ad ==== null");
        }
    }

    @Override
    public void onRewardVideoCached() {
        HsLogUtil.d("激励视频广告缓存");
        // Permission is granted before the callback; after a load and then a cache it is true, and
        // a new load sets it false until that ad is cached.
        AdManager.setCanShow(manager,true);
        if(callback != null){
            callback.onRewardVideoCached(config);
        }
    }
}
