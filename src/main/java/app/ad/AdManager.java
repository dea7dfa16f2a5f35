/*
 * Holds the process-wide ad state that the listener classes share: the loaded full-screen, pending
 * and reward ads, the banner and info-flow containers, and the flags that gate display. Each show
 * method posts its work to the UI thread with runOnUiThread and checks the stored ad there. A load
 * listener must therefore store the ad and set fullScreenReady before showFullScreenAd can display
 * it instead of delegating to SdkManager.showInterstitialAd. Info-flow display either reattaches
 * the cached expressAds or builds an AdConfig from SdkManager's adParameter and passes it to
 * SdkManager.showInfoFlowAd.
 */
package app.ad;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdConfiguration;
import com.telrotia.smallgamesdk.model.AdParameter;

import java.lang.ref.WeakReference;
import java.util.List;

import sdk.core.SdkManager;

public class AdManager {

    public static AdManager instance;
    public static final Object lock = new Object();

    /**
     * Created lazily on the first call. The lock is taken only while instance is still null, and
     * the second check inside it stops two racing callers from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }
    public TTAdNative adNative;
    public boolean loadFlag = false;

    //开屏广告
    public TTSplashAd splashAd;

    public FrameLayout bannerContainer;
    public FrameLayout infoFlowContainer;
    public TTNativeExpressAd expressAd;

    /**
     * Cached info-flow ads; when this and infoFlowContainer are both set, loadInfoFlow reattaches
     * them instead of requesting new ones.
     */
    public List<TTNativeExpressAd> expressAds;

    /**
     * BannerAdListener sets this only on the first successful render, so it keeps pointing at that
     * first banner view, and the weak reference does not keep the view alive.
     */
    public WeakReference<View> bannerView;
    //全屏广告
    public TTFullScreenVideoAd fullScreenAd;             //全屏广告

    /**
     * Shown once by showPendingFullScreen and then cleared; it stays stored while canShow is
     * false.
     */
    public TTFullScreenVideoAd pendingFullScreenAd;      //待展示广告

    public TTRewardVideoAd rewardAd;

    public boolean fullScreenReady;        //全屏广告是否加载完成
    /**
     * Gates showPendingFullScreen and showRewardVideo; while it is false those calls do nothing
     * and the ads stay stored.
     */
    public boolean canShow = false;



    public static void setCanShow(AdManager manager, boolean canShow) {
        manager.canShow = canShow;
    }

    /**
     * Drops the splash ad and hides the splash container from SDKPlatform's callback config when
     * one is set.
     */
    public static void clearSplash(AdManager manager) {
        manager.splashAd = null;
        FrameLayout splashContain = SDKPlatform.getInstance().getAdCallbackConfig().getSplashContain();
        if (splashContain != null) splashContain.setVisibility(View.GONE);
    }

    public void loadInfoFlow(Activity activity, AdConfiguration configuration) {
        if (activity == null) {
            return;
        }
        // The cache path needs both the ads and a container; otherwise a new load is built, and a
        // missing callback throws IllegalArgumentException before any request is made.
        if (expressAds != null && infoFlowContainer != null) {
            activity.runOnUiThread(() -> showCachedExpressAds());
            HsLogUtil.d("信息流  使用缓存");
        } else {
            HsLogUtil.d("信息流  新加载 == null");
            SdkManager manager = SdkManager.getInstance();
            InfoFlownAdCallback mInteractionCallback = SDKPlatform.getInstance().getAdCallbackConfig().getInfoFlowAdCallBack();
            if (mInteractionCallback == null) {
                throw new IllegalArgumentException("InfoFlownAdCallback must not be null");
            }
            AdParameter adParameter = manager.adParameter;
            // With no adParameter nothing is loaded and no callback fires.
            if (adParameter != null) {//广告
                String value = adParameter.getInformation_flow_ad_id().getValue();
                HsLogUtil.d("info flown codeid = " + value);
                String w = SdkManager.getInstance().adParameter.getInformation_flow_ad_id().getWidth();
                String h = SdkManager.getInstance().adParameter.getInformation_flow_ad_id().getHeight();

                // Null or empty size strings default to width 1080 and height 0; non-numeric
                // strings make Integer.valueOf throw NumberFormatException.
                AdConfig adConfig = new AdConfig();
                adConfig.setContext(activity)
                        .setCodeId(value)
                        .setExpress(true)
                        .setGravity(configuration.getGravity())
                        .setAdContainer(configuration.getAdContainer())
                        .setExpressH((TextUtils.isEmpty(h)) ? 0 : Integer.valueOf(h))
                        .setExpressW((TextUtils.isEmpty(w)) ? 1080 : Integer.valueOf(w))
                        .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
                HsLogUtil.d("height = " + h + "   width =" + w);
                manager.showInfoFlowAd(adConfig, mInteractionCallback);
            }
        }
    }

    /**
     * Runs on the UI thread. The container is emptied on each pass, so with several cached ads
     * only the last one in the list remains attached.
     */
    private void showCachedExpressAds() {
        for (TTNativeExpressAd ad : expressAds) {
            View expressAdView = ad.getExpressAdView();
            //每次添加的时候都清除
            infoFlowContainer.removeAllViews();

            infoFlowContainer.setVisibility(View.VISIBLE);
            infoFlowContainer.setBackgroundColor(Color.WHITE);

            infoFlowContainer.addView(expressAdView);
        }
    }

    /**
     * The banner container spans the parent width and wraps its content height, with margins and
     * gravity taken from the config.
     */
    public final ViewGroup.LayoutParams createBannerLayoutParams(AdConfig config) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = config.getToTop();
        params.leftMargin = config.getToLeft();
        params.rightMargin = config.getToRight();
        params.bottomMargin = config.getToBottom();
        params.gravity = config.getGravity();
        return params;
    }

    /**
     * For express slots a zero width or height becomes 500, so width 0 and height 300 request 500
     * by 300; non-express slots carry only the code id.
     */
    public final AdSlot buildAdSlot(AdConfig config) {
        return (config.isExpress()
                ? new AdSlot.Builder().setCodeId(config.getCodeId())
                        .setExpressViewAcceptedSize(config.getExpressW() == 0 ? 500.0F : config.getExpressW(),
                                config.getExpressH() != 0 ? config.getExpressH() : 500.0F)
                : new AdSlot.Builder().setCodeId(config.getCodeId())).build();
    }

    public void showPendingAd(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> showPendingFullScreen(activity));
    }

    /**
     * Runs on the UI thread; clearing the field after the show means each pending ad is displayed
     * at most once.
     */
    private void showPendingFullScreen(Activity context) {
        if (pendingFullScreenAd != null && canShow) {
            pendingFullScreenAd.showFullScreenVideoAd(context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            pendingFullScreenAd = null;
        }
    }

    /**
     * The fallback runs on the calling thread; only the direct display is posted to the UI thread.
     */
    public void showFullScreenAd(Activity activity) {
        if (activity == null) return;
        if (fullScreenAd == null || !fullScreenReady) {
            SdkManager.getInstance().showInterstitialAd(activity);
            return;
        }
        activity.runOnUiThread(() -> showFullScreen(activity));
    }

    private void showFullScreen(Activity context) {
        // A second call posted before the first one ran finds the ad already shown.
        if (fullScreenAd == null) return;
        fullScreenAd.showFullScreenVideoAd(context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        // Cleared so each loaded ad shows once. fullScreenReady stays true, so the null check
        // in showFullScreenAd is what sends the next call to the fallback.
        fullScreenAd = null;
    }

    public void showRewardAd(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            showRewardVideo(activity);
        });
    }

    /**
     * rewardAd is left in place after showing, so each call with canShow true passes the same
     * loaded ad object to showRewardVideoAd again.
     */
    private void showRewardVideo(Activity activity) {
        if (rewardAd != null && canShow) {
            rewardAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }
}
