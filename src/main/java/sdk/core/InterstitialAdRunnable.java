/*
 * Runnable that SdkManager.showInterstitialAd posts to the UI thread. For a TOUTIAO-type config it
 * builds an AdSlot from the AdConfig and requests the ad through the ByteDance ad SDK. The loaded
 * ad goes to InterstitialLoadListener, together with the shared AdManager and the caller's
 * callback. Configs of any other sdk type do nothing.
 */
package sdk.core;

import app.ad.AdManager;
import app.ad.InterstitialLoadListener;
import app.ad.ParamsProvider;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.model.AdConfig;

public class InterstitialAdRunnable implements Runnable {
    public final AdConfig config;
    public final InterstitialAdCallBack callback;

    public InterstitialAdRunnable(SdkManager sdk, AdConfig config, InterstitialAdCallBack callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (config.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {

            AdManager manager = AdManager.getInstance();

            Glide.with(config.getContext());

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(config.getCodeId())
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    // 未设置宽高时使用默认尺寸 350x300
                    .setExpressViewAcceptedSize(config.getExpressW() == 0 ? 350 : config.getExpressW(), config.getExpressH() == 0 ? 300 : config.getExpressH())
                    .build();
            TTAdNative mTTAdNative = ParamsProvider.getAdManager().createAdNative(config.getContext());

            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadFullScreenVideoAd(adSlot, new InterstitialLoadListener(manager, callback, config));

        }
    }
}
