/*
 * Wraps an ad SDK, device identification and two login servers behind one lazily created singleton
 * that a game activity drives. adInit starts the ad SDK once per process and resolves a device
 * identifier, writing an oaid preference that init reads later. init records the activity and
 * config, requests the ad configuration, signs and sends either a token refresh or a guest login,
 * sends a second guest login to another router, and may end the process on an emulator. Lifecycle
 * hooks, preloads and WeChat login return at once until init succeeded, while the show and hide
 * calls act only when the channel type given to init is 1. Ad readiness is read from cached ad
 * objects in AdManager, which onPause partly clears.
 */
package com.telrotia.smallgamesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import sdk.core.ActivationCallback;
import sdk.core.AdConfigCallback;
import sdk.core.AdInitCallback;
import sdk.core.LoginCallback;
import sdk.core.RewardVideoAdRunnable;
import sdk.core.SdkManager;
import sdk.core.TokenRefreshCallback;
import sdk.smallgame.core.util.CryptoHelper;
import sdk.smallgame.core.util.SignUtil;
import sdk.core.app.storage.db.AdEventRecorder;
import app.net.ApiClient;
import app.ad.AdManager;
import app.ad.ParamsProvider;
import app.ad.SplashLoadListener;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.HsRouter;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdConfiguration;
import com.telrotia.smallgamesdk.model.AdParameter;
import com.telrotia.smallgamesdk.model.Constants;
import com.telrotia.smallgamesdk.model.HsSdkConfig;
import com.telrotia.smallgamesdk.report.HSReporter;
import com.telrotia.smallgamesdk.toutiaosdk.TTSplashActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * T is used only by showBannerAd, where the argument is cast to BannerAdCallBack, so any other
 * type fails with ClassCastException when the channel type is 1.
 */
public class SDKPlatform<T> {
    /**
     * Set true by init only when both the activity and the config are non-null; the guarded
     * methods return immediately while it is false, and isEmulator throws.
     */
    public boolean isInit;
    /**
     * Holds the activity's base context from init, not the activity itself, and is what isEmulator
     * passes to the environment check.
     */
    public Context mContext;
    public Activity mActivity;
    /**
     * Only the value 1 triggers any show or hide behaviour; it stays 0 until init sets it, so
     * those calls do nothing before init.
     */
    public int mChannelType;
    /**
     * Supplies the splash flag and container and the reward and full-screen callbacks read by the
     * lifecycle and preload methods.
     */
    public HsSdkConfig mHsConfig;

    /**
     * Shared manager that receives contexts, the downloaded adParameter, the WeChat API and the
     * login callback; methods here read its state rather than keeping their own copies.
     */
    public SdkManager mSmallGameSdk = SdkManager.getInstance();


    /**
     * Public and static, so it can also be assigned directly instead of through getInstance.
     */
    public static SDKPlatform sInstance;


    // 获取 Context
    public Context getContext() {
        return mContext;
    }

    // 设置 Context
    public void setContext(Context context) {
        this.mContext = context;
    }

    // 获取当前 Activity
    public Activity getActivity() {
        return mActivity;
    }

    // 设置当前 Activity
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    // 获取广告回调配置
    public HsSdkConfig getAdCallbackConfig() {
        return mHsConfig;
    }

    // 设置广告回调配置
    public void setAdCallbackConfig(HsSdkConfig hsSdkConfig) {
        this.mHsConfig = hsSdkConfig;
    }


    /**
     * 获取 SDKPlatform 的单例
     */
    public static SDKPlatform getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (SDKPlatform.class) {
                if (sInstance == null) {
                    sInstance = new SDKPlatform<>();
                }
            }
        }
        return sInstance;
    }


    /**
     * 广告初始化
     */
    public void adInit(Context context) {
        if (context == null) {
            throw new RuntimeException("context not be null");
        }
        SdkManager sdkManager = SdkManager.getInstance();
        String ttAppId = ParamsProvider.getMetaData(context, "tt_appid");
        AdManager adManager = AdManager.getInstance();
        // The static flag makes the ad SDK initialise once per process; later calls only refresh
        // the native loader and report the device id again.
        if (!ParamsProvider.adSdkInitialized) {
            // 清单中未配置时使用服务端下发的头条广告 appid
            if (TextUtils.isEmpty(ttAppId)) {
                // An empty appid is used when the server config has not arrived yet; because the
                // flag is set right after, a later call does not re-initialise with the downloaded
                // value.
                if (SdkManager.getInstance().adParameter == null) {
                    ttAppId = "";
                } else {
                    ttAppId = SdkManager.getInstance().adParameter.getToutiao_ad_appid();
                }
            }
            TTAdSdk.init(context,
                    new TTAdConfig.Builder().appId(ttAppId).useTextureView(true).allowShowNotify(true)
                    .directDownloadNetworkType(4, 3, 5).supportMultiProcess(false).needClearTaskReset().build());
            ParamsProvider.adSdkInitialized = true;
        }
        // Recreated on every call so AdManager's loader is bound to the latest context; onPause
        // uses it to preload the splash ad.
        adManager.adNative = ParamsProvider.getAdManager().createAdNative(context);
        CallBack deviceIdCallBack = new ActivationCallback(sdkManager, context);
        // Resolution order: a non-empty Constants.UUID is reported straight to the activation
        // callback; otherwise the IMEI; with no IMEI an OAID lookup runs only when
        // READ_PHONE_STATE is granted, else nothing is reported and only the oaid preference is
        // written.
        String oaid = Constants.UUID;
        String deviceId;
        if (oaid != null && oaid.length() > 0) {
            deviceId = Constants.UUID;
            deviceIdCallBack.onSuc(deviceId);
        } else {
            deviceId = ParamsProvider.getImei(context);
            if (deviceId == null || deviceId.isEmpty()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    sdkManager.fetchOaid(context, deviceIdCallBack);
                } else {
                    SPUtils.getInstance().put("oaid", "00000000-0000-0000-0000-000000000000");
                }
            } else {
                // With an IMEI available the oaid preference is overwritten with the fixed value
                // before the IMEI is reported, so init's oaid-based branches see that value.
                SPUtils.getInstance().put("oaid", "00000000-0000-0000-0000-000000000000");
                deviceIdCallBack.onSuc(deviceId);
            }
        }
        // Assigned last; the callbacks above were given the context directly.
        sdkManager.context = context;
    }

    public void init(Activity activity, HsSdkConfig hsSdkConfig, int adChannelType) {
        // A missing activity or config leaves isInit false, turning every guarded method into a
        // no-op instead of failing later.
        if (activity == null || hsSdkConfig == null) {
            this.isInit = false;
            return;
        }
        this.isInit = true;
        Context baseContext = activity.getBaseContext();
        this.mContext = baseContext;
        this.mActivity = activity;
        mChannelType = adChannelType;
        mHsConfig = hsSdkConfig;

        // The crypto helper singleton needs its context and certificate subject before the encrypt
        // calls below and before getSmallKey decrypts.
        CryptoHelper cryptoHelper = CryptoHelper.sInstance;
        cryptoHelper.context = baseContext;
        cryptoHelper.certSubject = "CN=MyKey, O=Android Authority";
        AdConfigCallback configLoadedCallback = new AdConfigCallback(mSmallGameSdk);
        mSmallGameSdk.context = baseContext;

        // 请求广告配置
        String gameId = ParamsProvider.getMetaData(baseContext, "game_id");
        String appId = ParamsProvider.getMetaData(baseContext, "appid");
        String channelId = ParamsProvider.getMetaData(baseContext, "channel_id");
        ApiClient configRequest = ApiClient.withBaseUrl(SmallRouter.getUrl(SmallRouter.Cmd.ANDROID_CONFIG));
        // Absent meta-data is sent as an empty query value rather than omitted.
        configRequest.params.put("game_id", gameId == null ? "" : gameId);
        configRequest.params.put("channel_id", channelId == null ? "" : channelId);
        configRequest.params.put("appid", appId == null ? "" : appId);
        // The response is handled by AdInitCallback, which also receives the AdConfigCallback
        // built above.
        AdInitCallback adConfigCallback = new AdInitCallback(mSmallGameSdk, configLoadedCallback);
        Request.Builder requestBuilder = new Request.Builder().get();
        // Query parameters are appended in the map's iteration order and encoded by HttpUrl;
        // HttpUrl.parse returns null for a malformed base URL, which would make newBuilder throw.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(configRequest.baseUrl).newBuilder();
        for (Map.Entry<String, String> entry : configRequest.params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // The token header carries whatever hs_token is stored in preferences.
        String token = SPUtils.getInstance().getString("hs_token");
        requestBuilder.url(urlBuilder.build()).header("token", token);
        configRequest.sendRequest(requestBuilder.build(), adConfigCallback);

        // 组装登录参数并签名
        String loginGameId = ParamsProvider.getMetaData(mSmallGameSdk.context, "game_id");
        String loginChannelId = ParamsProvider.getMetaData(mSmallGameSdk.context, "channel_id");
        String macAddress = DeviceUtils.getMacAddress();
        // Read from preferences, so it reflects what adInit wrote if adInit ran before this call.
        String oaid = SPUtils.getInstance().getString("oaid");
        String androidId = DeviceUtils.getAndroidID();
        // Seconds rather than milliseconds: 1234567890123 ms becomes "1234567890".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // The TreeMap sorts keys, so values are joined as android_id, channel_id, game_id, imei,
        // mac, oaid, timestamp with no separators, whatever the insertion order.
        TreeMap<String, String> signParams = new TreeMap<>();
        signParams.put("game_id", loginGameId);
        signParams.put("channel_id", loginChannelId);
        signParams.put("mac", macAddress);
        signParams.put("oaid", oaid);
        signParams.put("imei", ParamsProvider.getImei(mSmallGameSdk.context));
        signParams.put("android_id", androidId);
        signParams.put("timestamp", timestamp);
        StringBuilder signBuilder = new StringBuilder();
        for (String key : signParams.keySet()) {
            HsLogUtil.d(key + "=" + signParams.get(key));
            signBuilder.append(signParams.get(key));
        }
        // Both values are encrypted under key aliases and kept on static SdkManager fields;
        // getSmallKey later decrypts the second with the same alias.
        SdkManager.encryptedKey = CryptoHelper.sInstance.encrypt("YOUR_SIGN_KEY", Const.SIGN_KEY_ALIAS);
        SdkManager.encryptedPublicKey = CryptoHelper.sInstance.encrypt("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAttXjcI7qSevfz08RGeCRag++1ZEqreJMFDf0CTkh7+0zFi4RLxjDUbq4Md4pakxmvv4/y8d5HKURhqieWRrLECVextLNeK6E9JyIIOqWI5AfYhenDphLSHwvG/oc2jit0Z1ogseEvpOiRAbqpqDCLEcFznLQnTFNBVri7JxCJoJm1pNXKHOWOitxntPGxWf27e66nwUHhLwVxYALN1m4kkbBtpgxwG3kWg7HfgTTqbCCqkhO8qMYhbs3U7mrZLos0jETN6Lvjwz2F5TNW26F/pY6haJtFSzLVxQ7uyyZmMj/Gzk/K6aTmFxIqhGdtjoK9fOwM2RCxKpOynHCuhZsrwIDAQAB",
                Const.PUBLIC_KEY_ALIAS);
        // The sign covers the seven joined values plus the manager's secret key appended last;
        // putting sign into the map afterwards does not change it.
        String sign = SignUtil.sign(signBuilder.append(mSmallGameSdk.getSecretKey()).toString());
        signParams.put("sign", sign);
        // A stored small_token selects a token refresh carrying the same signed fields; without
        // one a guest login is sent directly.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("small_token"))) {
            ApiClient.withBaseUrl(SmallRouter.getUrl(SmallRouter.Cmd.REFRESH_TOKEN))
                    .submit(new TokenRefreshCallback(mSmallGameSdk, loginGameId, loginChannelId, macAddress, oaid, androidId, timestamp, sign));
        } else {
            mSmallGameSdk.loginGuest(loginGameId, loginChannelId, macAddress, oaid, androidId, timestamp, sign);
        }

        // 游客登录：账号由设备标识与 game_id 生成
        String account = "";
        String password = "";
        String deviceId;
        // Identifier priority: MAC address, then the oaid preference unless it holds only zeros
        // and hyphens (the regex also matches an empty string), then IMEI, then Android ID; if all
        // are empty, account and password stay empty.
        if (DeviceUtils.getMacAddress().equals("")) {
            // An all-zero oaid is the placeholder stored when there is none, so it names no device.
            if (SPUtils.getInstance().getString("oaid").matches("[0-]*")) {
                if (ParamsProvider.getImei(baseContext).equals("")) {
                    if (!DeviceUtils.getAndroidID().equals("")) {
                        deviceId = DeviceUtils.getAndroidID();
                        // The account is the lowercase hex MD5 of the identifier followed by the
                        // game_id meta-data.
                        account = EncryptUtils.encryptMD5ToString(deviceId + ParamsProvider.getMetaData(baseContext, "game_id")).toLowerCase();
                    }
                } else {
                    deviceId = ParamsProvider.getImei(baseContext);
                    account = EncryptUtils.encryptMD5ToString(deviceId + ParamsProvider.getMetaData(baseContext, "game_id")).toLowerCase();
                }
            } else {
                deviceId = SPUtils.getInstance().getString("oaid");
                account = EncryptUtils.encryptMD5ToString(deviceId + ParamsProvider.getMetaData(baseContext, "game_id")).toLowerCase();
            }
        } else {
            deviceId = DeviceUtils.getMacAddress();
            account = EncryptUtils.encryptMD5ToString(deviceId + ParamsProvider.getMetaData(baseContext, "game_id")).toLowerCase();
        }
        // A 32-character digest such as 5d41402abc4b2a76b9719d911017c592 gives password 5d41402;
        // an empty account leaves the password empty.
        if (account.length() > 7) {
            password = account.substring(0, 7);
        }
        HsLogUtil.d("anyLogin username = " + account);
        long currentTimeMillis = System.currentTimeMillis();
        // Sign source order is account, mid (empty if absent), password, game_id, the millisecond
        // timestamp and the app secret; the same currentTimeMillis is sent as ts so both match.
        String loginSignSource = account + Objects.toString(ParamsProvider.getMetaData(baseContext, "mid"), "") + password
                + ParamsProvider.getMetaData(baseContext, "game_id") + currentTimeMillis + "YOUR_APP_SECRET";
        ApiClient loginRequest = ApiClient.withBaseUrl(HsRouter.getUrl(HsRouter.Cmd.GUEST_LOGIN));
        String device = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel();
        loginRequest.params.put("device", device == null ? "" : device);
        loginRequest.params.put("account", account);
        loginRequest.params.put("regType", "0");
        String loginAppId = ParamsProvider.getMetaData(baseContext, "appid");
        loginRequest.params.put("appid", loginAppId == null ? "" : loginAppId);
        String packageName = baseContext.getPackageName();
        loginRequest.params.put("package", packageName == null ? "" : packageName);
        String guestGameId = ParamsProvider.getMetaData(baseContext, "game_id");
        loginRequest.params.put("game_id", guestGameId == null ? "" : guestGameId);
        // game_id is sent under both game_id and gid, and mid under both mid and member.
        String gid = ParamsProvider.getMetaData(baseContext, "game_id");
        loginRequest.params.put("gid", gid == null ? "" : gid);
        String mid = ParamsProvider.getMetaData(baseContext, "mid");
        loginRequest.params.put("mid", mid == null ? "" : mid);
        String member = ParamsProvider.getMetaData(baseContext, "mid");
        loginRequest.params.put("member", member == null ? "" : member);
        String ts = String.valueOf(currentTimeMillis);
        loginRequest.params.put("ts", ts == null ? "" : ts);
        loginRequest.params.put("password", password == null ? "" : password);
        // Lowercase hex MD5 of the source built above.
        String loginSign = EncryptUtils.encryptMD5ToString(loginSignSource).toLowerCase();
        loginRequest.params.put("sign", loginSign == null ? "" : loginSign);
        // Posted unconditionally with LoginCallback, in addition to the refresh or guest login
        // sent earlier.
        loginRequest.postToUrl(new LoginCallback(mSmallGameSdk), HsRouter.getUrl(HsRouter.Cmd.GUEST_LOGIN));

        // 检查当前是否运行在模拟器中
        checkEmulator();
    }

    private void checkEmulator() {
        // Runs only when the config enables it; isEmulator cannot throw here because init already
        // set isInit.
        if (mHsConfig.isCheckEmulator()) {
            if (isEmulator()) {
                //提示用户禁止在模拟器中运行
                Toast.makeText(mActivity, "禁止模拟器运行，请在手机畅玩", Toast.LENGTH_SHORT).show();
                //结束应用程序
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Posted to the main looper with a 3000 ms delay so the toast is shown before
                    // the process kills itself.
                    android.os.Process.killProcess(android.os.Process.myPid());  // 强制关闭当前app
                }, 3000L);
            }
        }
    }


    public void onPause() {
        if (!isInit) return;

        // Stops the manager's timer, which onResume restarts.
        mSmallGameSdk.timingExecutor.stop();
        // 首次暂停时上报激活
        if (!SPUtils.getInstance().getBoolean("activation", false)) {
            HSReporter.trackActivation(mSmallGameSdk.context);
            // Persisting the flag limits activation reporting to the first pause recorded in these
            // preferences.
            SPUtils.getInstance().put("activation", true);
        }
        Activity activity = getInstance().getActivity();
        boolean splashOnResume = getInstance().getAdCallbackConfig().isSplashOnResume();
        HsLogUtil.e("\u662f\u5426\u5f00\u542f onpause \u52a0\u8f7d= " + splashOnResume);
        // When splash-on-resume is enabled a splash ad is loaded now so onResume can show
        // AdManager.splashAd; the load is skipped if adInit never created the loader.
        if (splashOnResume) {
            HsLogUtil.d("onPause \u5f00\u5c4f\u5e7f\u544a\u9884\u52a0\u8f7d");
            String splashCodeId = ParamsProvider.getMetaData(activity, "TTSplash_adid");
            AdSlot adSlot = new AdSlot.Builder().setCodeId(splashCodeId)
                    .setImageAcceptedSize(ParamsProvider.getScreenWidth(activity), ParamsProvider.getScreenHeight(activity))
                    .build();
            AdManager adManager = AdManager.getInstance();
            TTAdNative adNative = adManager.adNative;
            if (adNative != null) {
                adNative.loadSplashAd(adSlot, new SplashLoadListener(adManager, activity, splashCodeId), TTSplashActivity.AD_TIME_OUT);
            }
        }
        // Clearing the banner ad makes enableShowBannerAd return false after a pause.
        AdManager.getInstance().expressAd = null;
        HSReporter.trackOnPause(mSmallGameSdk.context);
        // Pairs with ONLINE_TIME_BEGIN in onResume to bracket online time.
        HSReporter.trackOnlineTime(Const.ONLINE_TIME_END);
    }

    public void onResume() {
        if (!isInit) return;

        mSmallGameSdk.timingExecutor.start();
        HSReporter.trackOnResume(mSmallGameSdk.context);
        boolean splashOnResume = getInstance().getAdCallbackConfig().isSplashOnResume();
        HsLogUtil.e("\u662f\u5426\u5f00\u542f onresume \u52a0\u8f7d= " + splashOnResume);
        if (splashOnResume) {
            // The first resume only sets enableDisplaySplash; while wechat_login is true,
            // including when never stored, resumes are counted with no splash until the count
            // reaches exactly 2, which clears the flag and resets the count; otherwise the
            // preloaded splash is shown.
            if (!SPUtils.getInstance().getBoolean("enableDisplaySplash")) {
                SPUtils.getInstance().put("enableDisplaySplash", true);
            } else if (SPUtils.getInstance().getBoolean("wechat_login", true)) {
                // 微信登录跳转返回时不展示开屏广告
                if (++mSmallGameSdk.resumeCount == 2) {
                    SPUtils.getInstance().put("wechat_login", false);
                    mSmallGameSdk.resumeCount = 0;
                }
            } else {
                AdManager adManager = AdManager.getInstance();
                FrameLayout splashContain = getInstance().getAdCallbackConfig().getSplashContain();
                // Both a container and a loaded splash ad are needed; otherwise the cached ad is
                // dropped and the container hidden so no stale view stays visible.
                if (splashContain != null && adManager.splashAd != null) {
                    HsLogUtil.d("onresume \u663e\u793a\u5f00\u5c4f\u5e7f\u544a");
                    splashContain.setVisibility(View.VISIBLE);
                    // Removing old children first keeps one splash view in the container across
                    // repeated resumes.
                    splashContain.removeAllViews();
                    splashContain.addView(adManager.splashAd.getSplashView());
                } else {
                    adManager.splashAd = null;
                    FrameLayout container = getInstance().getAdCallbackConfig().getSplashContain();
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                }
            }
        }
        HSReporter.trackOnlineTime(Const.ONLINE_TIME_BEGIN);
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isInit) return;

        // Only the first result is checked, an empty array counts as failure, and the outcome is
        // only logged.
        if (requestCode == Const.PERMISSION) {
            HsLogUtil.w(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "\u6743\u9650\u7533\u8bf7\u6210\u529f"
                    : "\u6743\u9650\u7533\u8bf7\u5931\u8d25");
        }
    }


    public void onDestroy() {
        if (!isInit) return;

        //关闭数据库
        AdEventRecorder.getInstance(mSmallGameSdk.context);
        SQLiteOpenHelper helper = AdEventRecorder.dbHelper;
        // Closes both database handles from the recorder's static helper; nothing happens if that
        // helper was never created.
        if (helper != null) {
            helper.getReadableDatabase().close();
            AdEventRecorder.dbHelper.getWritableDatabase().close();
        }
    }


    //banner view 操作
    public void showBannerAd(AdConfiguration adConfiguration, T t) {
        // Other channel values ignore the call and never invoke the callback.
        switch (mChannelType) {
            case 1:
                BannerAdCallBack bannerAdCallBack = (BannerAdCallBack) t;
                AdParameter adParameter = mSmallGameSdk.adParameter;
                // Without downloaded ad parameters nothing is shown and the callback is not
                // called.
                if (adParameter != null) {
                    String codeId = adParameter.getBanner_ad_id().getValue();
                    HsLogUtil.d("banner codeid = " + codeId);
                    String width = SdkManager.getInstance().adParameter.getBanner_ad_id().getWidth();
                    String height = SdkManager.getInstance().adParameter.getBanner_ad_id().getHeight();
                    HsLogUtil.d("banner width = " + width + "   height=" + height);
                    AdConfig adConfig = new AdConfig();
                    // An empty width or height becomes 0, while a non-numeric one makes
                    // Integer.valueOf throw NumberFormatException; gravity and container come from
                    // the caller's configuration.
                    adConfig.setContext(mActivity).setCodeId(codeId).setExpress(true)
                            .setExpressH(TextUtils.isEmpty(height) ? 0 : Integer.valueOf(height))
                            .setExpressW(!TextUtils.isEmpty(width) ? Integer.valueOf(width) : 0)
                            .setGravity(adConfiguration.getGravity()).setAdContainer(adConfiguration.getAdContainer())
                            .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
                    mSmallGameSdk.showBannerAd(adConfig, bannerAdCallBack);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏BannerAd
     */
    public void hideBannerAd() {
        switch (mChannelType) {
            case 1:
                SdkManager.getInstance().hideBanner(mActivity);
                break;
            default:
                break;
        }
    }

    //激励视频广告
    public void showRewardAd() {
        switch (mChannelType) {
            case 1:
                AdManager.getInstance().showRewardAd(mActivity);
                break;
            default:
                break;
        }
    }

    //激励视频预加载
    public void preloadRewardVideoAd() {
        // Ignores the channel type; it needs init and a reward callback in the config, throwing
        // IllegalArgumentException for a missing callback even when no ad parameters have arrived.
        if (!isInit) return;
        SdkManager sdkManager = SdkManager.getInstance();
        Activity activity = this.mActivity;
        RewardVideoAdCallBack rewardVideoAdCallBack = getInstance().getAdCallbackConfig().getRewardVideoAdCallBack();
        if (rewardVideoAdCallBack == null) {
            throw new IllegalArgumentException("RewardVideoAdCallBack must not be null");
        }
        AdParameter adParameter = sdkManager.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getReward_video_ad_id().getValue();
            HsLogUtil.d("reward video codeid = " + codeId);
            String width = SdkManager.getInstance().adParameter.getReward_video_ad_id().getWidth();
            String height = SdkManager.getInstance().adParameter.getReward_video_ad_id().getHeight();
            AdConfig adConfig = new AdConfig();
            // Missing sizes default to 500 by 500 here, not 0 as for the banner.
            adConfig.setContext(activity).setCodeId(codeId).setExpress(true)
                    .setExpressH(TextUtils.isEmpty(height) ? 500 : Integer.valueOf(height))
                    .setExpressW(!TextUtils.isEmpty(width) ? Integer.valueOf(width) : 500)
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            // Posted through RewardVideoAdRunnable so the ad load runs on the UI thread whichever
            // thread calls this.
            adConfig.getContext().runOnUiThread(new RewardVideoAdRunnable(sdkManager, adConfig, rewardVideoAdCallBack));
        }
    }

    //插屏广告
    public void showInsertTableAd() {
        switch (mChannelType) {
            case 1:
                AdManager.getInstance().showFullScreenAd(mActivity);
                break;
            default:
                break;
        }
    }

    //全屏视频广告
    public void showFullScreenAd() {
        // Returns with only a log while ad parameters are still null; the channel is checked only
        // after that.
        if (mSmallGameSdk.adParameter == null) {
            HsLogUtil.d("mSmallGameSdk.getAdConfig() == null");
            return;
        }
        switch (mChannelType) {
            case 1:
                AdManager.getInstance().showPendingAd(mActivity);
                break;
            default:
                break;
        }
    }

    //信息流广告
    public void showInfoFlownAd(AdConfiguration adConfiguration) {
        if (mSmallGameSdk.adParameter == null) {
            HsLogUtil.d("mSmallGameSdk.getAdConfig() == null");
            return;
        }
        switch (mChannelType) {
            case 1:
                AdManager.getInstance().loadInfoFlow(mActivity, adConfiguration);
                break;
            default:
                break;
        }
    }

    //隐藏信息流广告
    public void hideInfoFlownAd() {
        switch (mChannelType) {
            case 1:
                SdkManager.getInstance().hideFeedAd(mActivity);
                break;
            default:
                break;
        }
    }

    //全屏视频预加载
    public void preloadFullScreenAd() {
        if (!isInit) return;
        SdkManager sdkManager = SdkManager.getInstance();
        Activity activity = this.mActivity;
        FullScreenVideoAdCallBack fullScreenVideoAdCallBack = getInstance().getAdCallbackConfig().getFullScreenVideoAdCallBack();
        // Fails with IllegalArgumentException before the ad parameters are checked.
        if (fullScreenVideoAdCallBack == null) {
            throw new IllegalArgumentException("FullScreenVideoAdCallBack must not be null");
        }
        AdParameter adParameter = sdkManager.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getVideo_ad_id().getValue();
            HsLogUtil.d("fullscreen codeid = " + codeId);
            AdConfig adConfig = new AdConfig();
            // Express size is the activity's full screen size.
            adConfig.setContext(activity).setCodeId(codeId).setExpress(true).setExpressW(ParamsProvider.getScreenWidth(activity))
                    .setExpressH(ParamsProvider.getScreenHeight(activity)).setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            sdkManager.showFullScreenAd(adConfig, fullScreenVideoAdCallBack);
        }
    }

    //插屏广告预加载
    public void preloadInsertAd() {
        if (!isInit) return;
        // Needs init but ignores the channel type.
        SdkManager.getInstance().showInterstitialAd(mActivity);
    }

    /**
     * Readiness checks only test whether AdManager holds a cached ad object; they check neither
     * init nor the channel type.
     */
    public boolean enableShowFullAd() {
        return AdManager.getInstance().pendingFullScreenAd != null;
    }

    public boolean enableShowInfoFlowAd() {
        AdManager adManager = AdManager.getInstance();
        return adManager.expressAds != null && adManager.infoFlowContainer != null;
    }

    public boolean enableShowBannerAd() {
        AdManager adManager = AdManager.getInstance();
        TTNativeExpressAd bannerAd = adManager.expressAd;
        // A banner counts as ready only with the ad, its view and a container; since onPause
        // clears the ad, this is false after a pause until a new banner loads.
        return bannerAd != null && bannerAd.getExpressAdView() != null
                && adManager.bannerContainer != null;
    }

    public boolean enableShowInsertAd() {
        return AdManager.getInstance().fullScreenAd != null;
    }

    public boolean enableShowRewardAd() {
        return AdManager.getInstance().rewardAd != null;
    }

    //微信登录
    public void weChatLogin(CallBack callBack) {
        // Returns silently before init, but a null callback throws RuntimeException.
        if (!isInit) return;
        SdkManager sdkManager = this.mSmallGameSdk;
        Activity activity = this.mActivity;
        if (callBack == null) {
            throw new RuntimeException("CallBack is null, please check.");
        }
        // Stored on the shared manager, which keeps only the most recent callback.
        sdkManager.callback = callBack;
        String wxAppId = ParamsProvider.getMetaData(activity, "wxappid");
        HsLogUtil.d("wxAppid=" + wxAppId);
        // The API object is recreated and registered with the manifest wxappid on every call.
        sdkManager.wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, false);
        sdkManager.wxApi.registerApp(wxAppId);
        if (sdkManager.wxApi.isWXAppInstalled()) {
            // Set before the request so onResume skips the splash ad on the resumes that follow
            // the return from the WeChat client.
            SPUtils.getInstance().put("wechat_login", true);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            sdkManager.wxApi.sendReq(req);
        } else {
            Toast.makeText(activity, "\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    public Map<String, String> getDeviceInfo() {
        // Screen size is added only when an activity is set; the entries are put into the map
        // commonParams returns.
        Map<String, String> deviceInfo = ParamsProvider.commonParams();
        if (mActivity != null) {
            deviceInfo.put("screenWidth", String.valueOf(ParamsProvider.getScreenWidth(mActivity)));
            deviceInfo.put("screenHeight", String.valueOf(ParamsProvider.getScreenHeight(mActivity)));
        }
        return deviceInfo;
    }


    /**
     * Decrypts the value init encrypted under PUBLIC_KEY_ALIAS, so it depends on init having run
     * in this process.
     */
    public String getSmallKey() {
        return CryptoHelper.sInstance.decrypt(SdkManager.encryptedPublicKey, Const.PUBLIC_KEY_ALIAS);
    }

    /**
     * Returns the manager's secret key, the same value appended to the sign in init.
     */
    public String getSmallPublicKey() {
        return SdkManager.getInstance().getSecretKey();
    }

    /**
     * Throws when init did not succeed; otherwise delegates to the manager's environment check
     * with the base context.
     */
    public boolean isEmulator() {
        if (isInit) {
            return mSmallGameSdk.checkEnvironment(mContext);
        } else {
            throw new RuntimeException("not init");
        }
    }
}
