/*
 * Runnable that loads a rewarded video ad for a TOUTIAO-type config. It fills a missing code id
 * from the shared AdParameter and builds the slot through AdManager.buildAdSlot. The loaded ad
 * goes to RewardVideoLoadListener with the caller's callback. Other sdk types do nothing.
 */
package sdk.core;

import app.ad.AdManager;
import app.ad.ParamsProvider;
import app.ad.RewardVideoLoadListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.model.AdConfig;

public class RewardVideoAdRunnable implements Runnable {
    public final SdkManager sdk;
    public final AdConfig config;
    public final RewardVideoAdCallBack callback;

    public RewardVideoAdRunnable(SdkManager sdk, AdConfig config, RewardVideoAdCallBack callback) {
        this.sdk = sdk;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (config.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {
            // A code id that is null, empty or one character long counts as missing. Filling it
            // dereferences sdk.adParameter, which must already be set by AdInitCallback.
            if (config.getCodeId() == null || config.getCodeId().length() <= 1) {
                config.setCodeId(sdk.adParameter.getReward_video_ad_id().getValue());
            }
            AdManager manager = AdManager.getInstance();

            AdSlot adSlot = manager.buildAdSlot(config);
            TTAdNative mTTAdNative = ParamsProvider.getAdManager().createAdNative(config.getContext());
            //请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(manager, callback, config));
        }
    }
}
