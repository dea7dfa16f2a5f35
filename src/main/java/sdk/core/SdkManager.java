/*
 * Central entry point of the SDK, used as a lazily created singleton. It holds the AdParameter
 * fetched at init, which the banner, info-flow and full-screen loaders read to fill missing code
 * ids. It turns AdConfig requests into ByteDance ad-slot loads on the UI thread, handing rendering
 * to listeners that share AdManager's containers and its cached banner ad. It also fetches the
 * device OAID, runs layered environment checks, and performs the guest login whose token is kept
 * in SPUtils under "small_token".
 */
package sdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.AdManager;
import app.ad.BannerLoadListener;
import app.ad.FullScreenVideoLoadListener;
import app.ad.InfoFlowLoadListener;
import app.ad.ParamsProvider;
import app.net.ApiClient;
import app.sdk.core.security.EnvChecker;
import sdk.smallgame.core.util.CryptoHelper;

import com.blankj.utilcode.util.SPUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdParameter;
import com.telrotia.smallgamesdk.model.Constants;
import com.telrotia.smallgamesdk.model.SmallPlatformLoginModel;
import com.telrotia.smallgamesdk.report.TimingExecutor;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class SdkManager {
    public Context context;
    public CallBack callback;

    public static SdkManager instance = null;
    public TimingExecutor timingExecutor = new TimingExecutor(context);
    public IWXAPI wxApi;

    public int retryCount = 0;
    public int resumeCount = 0;

    public static String defaultAppKey = "";
    public static String encryptedKey = "";
    public static String encryptedPublicKey = "";

    /**
     * Set by AdInitCallback and null until the init request succeeds. It must be non-null before
     * any loader runs with a missing code id, since the loaders dereference it to read the
     * configured ids.
     */
    public AdParameter adParameter;

    /**
     * Written by ActivationCallback when activation succeeds.
     */
    public static String sdkToken;


    /**
     * Decrypts the static encryptedKey with the Const.SIGN_KEY_ALIAS alias on every call; the
     * result is not cached.
     */
    public String getSecretKey() {
        return CryptoHelper.sInstance.decrypt(encryptedKey, Const.SIGN_KEY_ALIAS);
    }


    public static SdkManager getInstance() {

        // Double-checked locking: the first check avoids taking the lock once the instance exists.
        // The second check, inside the lock, keeps two racing threads from each constructing an
        // instance.
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hides AdManager.infoFlowContainer on the UI thread. A null activity is ignored.
     */
    public void hideFeedAd(Activity context){

        if (null == context){
            return;
        }
        // The visibility change is posted to the UI thread because Android views may only be
        // modified there.
        context.runOnUiThread(()->{
            FrameLayout feedContainer = AdManager.getInstance().infoFlowContainer;
            if (feedContainer !=null){
                feedContainer.setVisibility(View.GONE);
            }
        });

    }

    public void hideBanner(Activity context) {
        if (null == context) {
            return;
        }
        context.runOnUiThread(() -> {
            AdManager manager = AdManager.getInstance();
            FrameLayout bannerContainer = manager.bannerContainer;
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
                // Also clears the clickable flag, which loadBannerAd sets back to true when it
                // shows a cached banner.
                manager.bannerContainer.setClickable(false);
            }
        });
    }

    public void showBannerAd(final AdConfig config, final BannerAdCallBack callback) {
        // Loading is posted to the activity's UI thread because the cached-banner path below adds
        // views to the container directly.
        config.getContext().runOnUiThread(() -> loadBannerAd(config, callback));
    }

    public final void showInfoFlowAd(final AdConfig config, final InfoFlownAdCallback callback) {
        config.getContext().runOnUiThread(() -> loadInfoFlowAd(config, callback));
    }

    private void loadBannerAd(final AdConfig config, final BannerAdCallBack callback) {
        if (config.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {

            // A code id that is null, empty or one character long counts as missing and is
            // replaced by the banner id from adParameter.
            if (config.getCodeId() == null || config.getCodeId().length() <= 1) {
                config.setCodeId(adParameter.getBanner_ad_id().getValue());
            }
            AdManager manager = AdManager.getInstance();

            // When AdManager already holds an express ad, its view is reused in this config's
            // container. A new request is made only when expressAd is null.
            if (manager.expressAd != null) {
                View expressView = manager.expressAd.getExpressAdView();//利用当前的广告view 刷新广告
                // The container from this config replaces the stored one, so later hideBanner
                // calls act on it.
                manager.bannerContainer = config.getAdContainer();
                String msg;
                if (manager.bannerContainer != null && expressView != null) {
                    // The container is cleared first so repeated shows hold only one banner view.
                    manager.bannerContainer.removeAllViews();
                    manager.bannerContainer.setVisibility(View.VISIBLE);
                    manager.bannerContainer.setClickable(true);
                    manager.bannerContainer.setBackgroundColor(Color.TRANSPARENT);
                    manager.bannerContainer.addView(expressView);
                    msg = "banner 广告大小：h = " + expressView.getHeight() + "    w = " + expressView.getWidth();
                } else {
                    msg = "使用缓存的的的 banner mBannerContainer == null";
                }
                HsLogUtil.d(msg);
                HsLogUtil.d("使用缓存的的的 banner");
            } else {

                HsLogUtil.d("请求新的的的 banner");
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.getCodeId())
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(config.getExpressW(), config.getExpressH())
                        .build();
                HsLogUtil.d("请求 banner 广告大小：h = " + config.getExpressH() + "    w = " + config.getExpressW());
                TTAdNative mTTAdNative = ParamsProvider.getAdManager().createAdNative(config.getContext());

                String bannerId = getInstance().adParameter.getBanner_ad_id().getValue();
                mTTAdNative.loadBannerExpressAd(adSlot, new BannerLoadListener(manager, callback, config));
            }
        }
    }

    /**
     * Same pattern as the banner request, but it uses the information-flow id and always issues a
     * new request; there is no cached-ad reuse.
     */
    private void loadInfoFlowAd(final AdConfig config, InfoFlownAdCallback callback) {
        if (config.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {
            if (config.getCodeId() == null || config.getCodeId().length() <= 1) {
                config.setCodeId(adParameter.getInformation_flow_ad_id().getValue());
            }
            AdManager manager = AdManager.getInstance();
            HsLogUtil.d("信息流广告id：" + config.getCodeId());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(config.getCodeId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(config.getExpressW(), config.getExpressH())
                    .build();

            TTAdNative mTTAdNative = ParamsProvider.getAdManager().createAdNative(config.getContext());
            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadNativeExpressAd(adSlot, new InfoFlowLoadListener(manager, config, callback));

        }
    }


    /**
     * Uses the video ad id as the fallback code id and leaves slot construction to
     * AdManager.buildAdSlot, as the rewarded-video path does.
     */
    private void loadFullScreenAd(final AdConfig config, final FullScreenVideoAdCallBack callback) {
        if (config.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {

            if (config.getCodeId() == null || config.getCodeId().length() <= 1) {
                config.setCodeId(adParameter.getVideo_ad_id().getValue());
            }
            AdManager manager = AdManager.getInstance();

            AdSlot adSlot = manager.buildAdSlot(config);
            TTAdNative mTTAdNative = ParamsProvider.getAdManager().createAdNative(config.getContext());
            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoLoadListener(manager, callback, config));
        }
    }


    /**
     * Requires a registered InterstitialAdCallBack and throws IllegalArgumentException without
     * one, even before init. It returns silently when adParameter is still null.
     */
    public void showInterstitialAd(Activity context) {
        InterstitialAdCallBack callback = SDKPlatform.getInstance().getAdCallbackConfig().getInterstitialAdCallBack();
        if (callback == null) {
            throw new IllegalArgumentException("InterstitialAdCallBack must not be null");
        }
        if (adParameter == null) {
            return;
        }
        String codeId = adParameter.getInterstitial_ad_id().getValue();
        HsLogUtil.d("interstitia codeid = " + codeId);
        String width = SdkManager.getInstance().adParameter.getInterstitial_ad_id().getWidth();
        String height = SdkManager.getInstance().adParameter.getInterstitial_ad_id().getHeight();

        AdConfig config = new AdConfig();
        config.setContext(context)
                .setCodeId(codeId)
                .setExpressW(TextUtils.isEmpty(width) ? 350 : Integer.valueOf(width))
                .setExpressH(TextUtils.isEmpty(height) ? 200 : Integer.valueOf(height))
                .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
        if (config.getCodeId() == null || config.getCodeId().length() <= 1) {
            config.setCodeId(adParameter.getInterstitial_ad_id().getValue());
        }

        // The load runs later on the activity's UI thread, not within this call.
        config.getContext().runOnUiThread(new InterstitialAdRunnable(this, config, callback));
    }

    public final void showFullScreenAd(final AdConfig config, final FullScreenVideoAdCallBack callback) {
        config.getContext().runOnUiThread(() -> loadFullScreenAd(config, callback));
    }

    /**
     * Asks MdidSdkHelper for the OAID through a listener. The id is read only when the supplier is
     * supported and READ_PHONE_STATE is granted; otherwise the fixed zero-filled string is used.
     * The result is stored in SPUtils under "oaid" and in Constants.UUID before callback.onSuc, so
     * callback must be non-null.
     */
    public final void fetchOaid(final Context context, final CallBack callback) {
        MdidSdkHelper.InitSdk(context, true, (support, supplier) -> {
            String oaid = null;
            if (supplier != null && supplier.isSupported()) {
                boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    oaid = supplier.getOAID();
                }

            } else {
                HsLogUtil.d("support oaid = false");
                oaid = "00000000-0000-0000-0000-000000000000";
            }
            // Covers the supported-but-not-granted case, where oaid is still null, and a supplier
            // that returns an empty string.
            if (null == oaid || oaid.equals("")) {
                oaid = "00000000-0000-0000-0000-000000000000";
            }


            HsLogUtil.d("oaid = " + oaid);
            SPUtils.getInstance().put("oaid", oaid);

            Constants.UUID = oaid;
            callback.onSuc(oaid);
        });
    }

    /**
     * 检查运行环境，{@code true} 表示检测到异常环境，{@code false} 表示未检测到
     *
     * @param context 上下文
     * @return true false
     */
    public boolean checkEnvironment(Context context) {
        // Stays false unless a stage finds something. An exception thrown anywhere is printed and
        // yields false, because the flag is set only after every stage has run.
        boolean flag = false;
        try {
            List<Integer> indexes = EnvChecker.checkDevice(context);
            if (indexes.size() == 0) {
                // 第一个路径不存在、其余路径存在时记录下标
                for (int i = 0; i < EnvChecker.paths.length; i++) {
                    if (i == 0) {
                        if (!new File(EnvChecker.paths[i]).exists()) {
                            indexes.add(i);
                        }
                    } else {
                        if (new File(EnvChecker.paths[i]).exists()) {
                            indexes.add(i);
                        }
                    }
                }
            }
            if (indexes.size() == 0) {
                // The system check is the last stage and runs only when the first two stages found
                // nothing.
                indexes = EnvChecker.checkSystem(context);
            }
            if (indexes.size() != 0) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Posts a guest-login form to the LOGIN route. Null arguments are sent as empty strings, and
     * the imei is read through the instance context field. On success the returned token is stored
     * under "small_token", the same key TokenRefreshCallback updates.
     */
    public final void loginGuest(String gameId, String channelId, String mac, String oaid, String androidId, String time, String md5) {
        String url = SmallRouter.getUrl(SmallRouter.Cmd.LOGIN);

        ApiClient apiClient = ApiClient.withBaseUrl(url);

        if (null != apiClient.params) {
            // Clears any entries the client already holds so the form contains only the fields
            // added below.
            apiClient.params.clear();
        }

        apiClient.params.put("game_id", gameId == null ? "" : gameId);
        apiClient.params.put("channel_id", channelId == null ? "" : channelId);
        apiClient.params.put("mac", mac == null ? "" : mac);
        apiClient.params.put("oaid", oaid == null ? "" : oaid);
        String imei = ParamsProvider.getImei(context);
        apiClient.params.put("imei", imei == null ? "" : imei);
        apiClient.params.put("android_id", androidId == null ? "" : androidId);
        apiClient.params.put("timestamp", time == null ? "" : time);
        apiClient.params.put("sign", md5 == null ? "" : md5);

        ApiClient.ResultListener listener = new ApiClient.ResultListener() {
            @Override
            public void onFail(String msg) {
                HsLogUtil.d("小游戏平台游客登录失败：" + msg);
            }

            @Override
            public void onSuc(String result) {
                HsLogUtil.d("小游戏平台游客登录成功---：" + result);
                SmallPlatformLoginModel smallPlatformLoginModel = ParamsProvider.fromJson(result, SmallPlatformLoginModel.class);
                // The token must be present under data in the response, since getData() is
                // dereferenced directly.
                SPUtils.getInstance().put("small_token", smallPlatformLoginModel.getData().getToken());

                HsLogUtil.d("小游戏平台游客登录成功：model=" + smallPlatformLoginModel.toString());
            }
        };

        FormBody.Builder builder = new FormBody.Builder();
        // Every params entry becomes a form field, in the map's iteration order.
        for (String key : apiClient.params.keySet()) {
            builder.add(key, apiClient.params.get(key));
        }
        // The request is sent with an empty token header.
        apiClient.sendRequest(new Request.Builder().url(apiClient.baseUrl).post(builder.build()).header("token", "").build(), listener);
    }

}
