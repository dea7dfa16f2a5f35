/*
 * Connects a Cocos2d-x JavaScript game to the SDKPlatform ad, login, device and report services.
 * onCreate of the task's root activity adds a banner container and a hidden splash container to
 * the Cocos frame layout. It passes them, with the interstitial, info-flow, reward and full-screen
 * callbacks, to SDKPlatform.init and stores itself in the static app. JS calls the static methods,
 * usually with the name of a JS function; that name is kept in a static field per ad type, and
 * when the SDK later fires a callback, invokeJs evaluates the function with a result code on the
 * GL thread. Lifecycle events are forwarded to SDKWrapper, and resume, pause and destroy also go
 * to SDKPlatform.
 */
package com.telrotia.wdzktn;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdConfiguration;
import com.telrotia.smallgamesdk.model.HsSdkConfig;
import com.telrotia.smallgamesdk.report.ReportHelper;

import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppActivity extends Cocos2dxActivity {


    private static final String TAG = "HSTag";

    /**
     * Set only at the end of a root onCreate; while it is null every invokeJs overload drops its
     * call, and nativeVibrate needs it to reach the system service.
     */
    private static AppActivity app;

    /**
     * JS function names from the latest show call of each ad type; a second call before the first
     * ad closes overwrites the name, so all later results go to the newer function.
     */
    private static String sInsertAdCallbackName;
    private static String sRewardAdCallbackName;
    private static String sFullAdCallbackName;
    private static String sInfoFlownAdCallbackName;

    /**
     * Completion flags set by video-complete, skip or reward-verify events and read when the ad
     * closes; each close and each error resets its flag to false for the next ad.
     */
    private static boolean sInsertAdComplete;
    private static boolean sRewardAdComplete;
    private static boolean sFullAdComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the task's root instance initializes the SDKs and becomes app; a non-root instance
        // returns right after super and, through the same check in onDestroy, never tears them
        // down.
        if (!isTaskRoot()) {
            return;
        }

        // On the first root creation app is still null during both SDK inits, so any JS result
        // reported from inside them is dropped.
        initSmallGameSdk();

        SDKWrapper.getInstance().init(this);
        app = this;
    }

    private void initSmallGameSdk() {

        // Built on mFrameLayout, the layout inherited from Cocos2dxActivity; in a FrameLayout,
        // children added later draw over earlier ones, so the splash container sits above the
        // banner container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mBannerContain = new FrameLayout(this);
        mBannerContain.setLayoutParams(layoutParams);
        mFrameLayout.addView(mBannerContain);

        ViewGroup.LayoutParams splashLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashContain = new FrameLayout(this);
        mSplashContain.setLayoutParams(splashLayoutParams);
        mFrameLayout.addView(mSplashContain);
        // Starts GONE so the full-screen splash container does not cover the game until it is made
        // visible.
        mSplashContain.setVisibility(View.GONE);

        // The three instance-field callbacks are already assigned here because field initializers
        // run in the constructor, before onCreate; the banner callback is not part of this config
        // and is passed on each showBannerAd call instead.
        adCallbackConfig=new HsSdkConfig()
                .setDebug(false)
                .setCheckEmulator(true)
                .setSplashContain(mSplashContain)
                .setSplashOnResume(true)
                .setInterstitialAdCallBack(interstitialAdCallBack)
                .setInfoFlowAdCallBack(infoFlownAdCallback)
                .setRewardVideoAdCallBack(rewardVideoAdCallBack)
                .setFullScreenVideoAdCallBack(fullScreenVideoAdCallBack);
        SDKPlatform.getInstance().init(this, adCallbackConfig, 1);
        HsLogUtil.setEnableLog(false);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        SDKPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        SDKPlatform.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Same root check as onCreate, so only the instance that initialized the SDKs shuts them
        // down.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.getInstance().onDestroy();
        SDKPlatform.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // Forwarded before super so the wrapper sees the event before the default handling
        // finishes the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    public static void nativeVibrate() {
        // Vibrates for 80 ms, and only when the device reports vibrator hardware; JS reaches the
        // activity through the static app.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(80);
        }
    }

    public static String getDeviceInfo() {
        // Flattens the SDK's device map into one JSON object string, e.g. {os=android} becomes
        // {"os":"android"}; a null map gives "{}", and an entry whose put throws is logged and
        // skipped while the rest are kept.
        Map<String,String> infoMap = SDKPlatform.getInstance().getDeviceInfo();
        JSONObject json = new JSONObject();
        if (infoMap != null) {
            for (String key : infoMap.keySet()) {
                try {
                    json.put(key, infoMap.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "getDeviceInfo: " + json.toString());
        return json.toString();
    }

    public static void getLocalConfig() {
        System.out.println("初始化--------");
    }

    /**
     * Created in initSmallGameSdk, so null before a root onCreate; banner and info-flow ads both
     * use mBannerContain.
     */
    private static FrameLayout mBannerContain;
    private static FrameLayout mSplashContain;

    /**
     * Logs only; no banner event is passed on to JS.
     */
    private static BannerAdCallBack bannerAdCallBack = new BannerAdCallBack() {
        @Override
        public void onError(AdConfig adConfig, int code, String msg) {
            Log.d(TAG, "onError: ");
        }

        @Override
        public void onNativeAdLoad(AdConfig adConfig) {
            Log.d(TAG, "onNativeAdLoad: ");
        }

        @Override
        public void onRenderSuccess(AdConfig adConfig) {
            Log.d(TAG, "onRenderSuccess: ");
        }

        @Override
        public void onAdShow(AdConfig adConfig) {
            Log.d(TAG, "onAdShow: ");
        }

        @Override
        public void onAdClicked(AdConfig adConfig) {
            Log.d(TAG, "onAdClicked: ");
        }

        @Override
        public void onIdle(AdConfig adConfig) {
            Log.d(TAG, "onIdle: ");
        }
    };

    public static void showBannerAd() {
        AdConfiguration adConfiguration = new AdConfiguration();
        //底部居中展示
        adConfiguration.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL)
                .setExpress(true).setAdContainer(mBannerContain);
        // Express banner placed bottom-center in mBannerContain, with its events going to
        // bannerAdCallBack.
        SDKPlatform.getInstance().showBannerAd(adConfiguration,bannerAdCallBack);
    }

    public static void hideBanner() {
        SDKPlatform.getInstance().hideBannerAd();
    }

    /**
     * 插屏
     */
    private static InterstitialAdCallBack interstitialAdCallBack = new InterstitialAdCallBack() {
        @Override
        public void onError(AdConfig adConfig, int code, String msg) {
            // Errors report INSERT_AD_ERROR (0) at once to the last recorded JS name.
            sInsertAdComplete = false;
            invokeJs(AppActivity.sInsertAdCallbackName, JsCallbackResult.INSERT_AD_ERROR);
            Log.d(TAG, "onError: ");
        }

        @Override
        public void onAdClicked(AdConfig adConfig) {
            Log.d(TAG, "onAdClicked: ");
        }

        @Override
        public void onAdShow(AdConfig adConfig) {
            Log.d(TAG, "onAdShow: ");
        }

        @Override
        public void onNativeAdLoad(AdConfig adConfig) {
            Log.d(TAG, "onNativeAdLoad: ");
        }

        @Override
        public void onCached(AdConfig adConfig) {

        }

        @Override
        public void onAdClose(AdConfig adConfig) {
            // The flag is set true just before it is tested, so every close reports INSERT_AD_OK
            // (1), whether or not onVideoComplete or onSkippedVideo fired first.
            sInsertAdComplete = true;
            if (sInsertAdComplete)
                invokeJs(AppActivity.sInsertAdCallbackName, JsCallbackResult.INSERT_AD_OK);
            sInsertAdComplete = false;
        }

        @Override
        public void onVideoComplete(AdConfig adConfig) {
            sInsertAdComplete = true;
        }

        @Override
        public void onSkippedVideo(AdConfig adConfig) {
            sInsertAdComplete = true;
        }
    };


    public static void showInsertTableAd(String callback) {
        // The name is stored before the availability check so both the immediate error and later
        // SDK callbacks reach it; when enableShowInsertAd is false, the JS function gets
        // INSERT_AD_ERROR without any SDK show call.
        sInsertAdCallbackName = callback;
        if (SDKPlatform.getInstance().enableShowInsertAd()){
            SDKPlatform.getInstance().showInsertTableAd();
        }else {
            invokeJs(sInsertAdCallbackName, JsCallbackResult.INSERT_AD_ERROR);
        }
    }

    //预加载插屏广告
    public static void preloadInsertAd(){
        SDKPlatform.getInstance().preloadInsertAd();
    }

    //预加载激励视频广告
    public static void preloadRewardVideoAd(){
        LogUtils.aTag("Primer","-----preloadRewardVideoAd  = ");
        SDKPlatform.getInstance().preloadRewardVideoAd();
    }

    //预加载全屏广告
    public static void preloadFullScreenAd(){
        LogUtils.aTag("Primer","-----preloadFullScreenAd");
        SDKPlatform.getInstance().preloadFullScreenAd();
    }

    public static void loadRewardVideoAd(String callback) {
        LogUtils.aTag("Primer","-----loadRewardVideoAd");
        sRewardAdCallbackName = callback;
        // Shows the reward ad when the SDK allows it, otherwise reports REWARD_AD_ERROR (0) to the
        // new callback name right away; the final result comes from rewardVideoAdCallBack.
        if (SDKPlatform.getInstance().enableShowRewardAd()) {
            SDKPlatform.getInstance().showRewardAd();
        }else{
            invokeJs(sRewardAdCallbackName, JsCallbackResult.REWARD_AD_ERROR);
        }
    }

    public static void showFullScreenAd(String callback) {
        LogUtils.aTag("Primer","-----showFullScreenAd");
        sFullAdCallbackName = callback;
        // Same pattern as the reward ad, using enableShowFullAd and FULL_AD_ERROR, with results
        // from fullScreenVideoAdCallBack.
        if (SDKPlatform.getInstance().enableShowFullAd()) {
            SDKPlatform.getInstance().showFullScreenAd();
        }else{
            invokeJs(sFullAdCallbackName, JsCallbackResult.FULL_AD_ERROR);
        }
    }


    /**
     * Passed into the SDK config; every event only logs, so info-flow ads never report to JS.
     */
    private InfoFlownAdCallback infoFlownAdCallback = new InfoFlownAdCallback() {
        @Override
        public void onError(AdConfig adConfig, int code, String msg) {
            Log.d(TAG, "onError: ");
        }

        @Override
        public void onNativeExpressAdLoad(AdConfig adConfig) {
            Log.d(TAG, "onNativeExpressAdLoad: ");
        }

        @Override
        public void onAdClicked(AdConfig adConfig) {
            Log.d(TAG, "onAdClicked: ");
        }

        @Override
        public void onAdShow(AdConfig adConfig) {
            Log.d(TAG, "onAdShow: ");
        }

        @Override
        public void onRenderFail(AdConfig adConfig, int code, String msg) {
            Log.d(TAG, "onRenderFail: ");
        }

        @Override
        public void onRenderSuccess(AdConfig adConfig) {
            Log.d(TAG, "onRenderSuccess: ");
        }
    };

    /**
     * 全屏广告回调
     */
    private FullScreenVideoAdCallBack fullScreenVideoAdCallBack = new FullScreenVideoAdCallBack() {

        @Override
        public void onAdShow(AdConfig adConfig) {

        }

        @Override
        public void onAdVideoBarClick(AdConfig adConfig) {
            Log.d(TAG, "onAdVideoBarClick: ");
        }

        @Override
        public void onAdClose(AdConfig adConfig) {
            // As with the interstitial, the flag is forced true before the test, so every close
            // reports FULL_AD_OK (1) and then clears the flag.
            sFullAdComplete = true;
            if (sFullAdComplete)
                invokeJs(AppActivity.sFullAdCallbackName, JsCallbackResult.FULL_AD_OK);
            sFullAdComplete = false;
            Log.d(TAG, "onAdClose: ");
        }

        @Override
        public void onVideoComplete(AdConfig adConfig) {
            sFullAdComplete = true;
            Log.d(TAG, "onVideoComplete: ");
        }

        @Override
        public void onSkippedVideo(AdConfig adConfig) {
            sFullAdComplete = true;
            Log.d(TAG, "onSkippedVideo: ");
        }

        @Override
        public void onError(AdConfig adConfig, int code, String msg) {
            // Errors report FULL_AD_ERROR (0) immediately to the last recorded name.
            sFullAdComplete = false;
            invokeJs(AppActivity.sFullAdCallbackName, JsCallbackResult.FULL_AD_ERROR);
            Log.d(TAG, "onError----------: ");
        }

        @Override
        public void onCached(AdConfig adConfig) {
            Log.d(TAG, "onCached: ");
        }

        @Override
        public void onIdle(AdConfig adConfig) {
            Log.d(TAG, "onIdle: ");
        }

        @Override
        public void onLoadSuccess(AdConfig adConfig) {

        }
    };

    private RewardVideoAdCallBack rewardVideoAdCallBack = new RewardVideoAdCallBack() {
        @Override
        public void onAdShow(AdConfig adConfig) {
            Log.d(TAG, "onAdShow: ");
        }

        @Override
        public void onAdClose(AdConfig adConfig) {
            // Close reports REWARD_AD_OK once the video completed or the reward was verified,
            // REWARD_AD_ERROR before that, and resets the flag for the next ad.
            if (sRewardAdComplete)
                invokeJs(AppActivity.sRewardAdCallbackName, JsCallbackResult.REWARD_AD_OK);
            else
                invokeJs(AppActivity.sRewardAdCallbackName, JsCallbackResult.REWARD_AD_ERROR);
            sRewardAdComplete = false;
            Log.d(TAG, "onAdClose: ");
        }

        @Override
        public void onVideoComplete(AdConfig adConfig) {
            // Any of video complete, skip or reward verify makes the next close report
            // REWARD_AD_OK; e.g. skip then close gives 1, while a close with none of them first
            // gives 0.
            sRewardAdComplete = true;
            Log.d(TAG, "onVideoComplete: ");
        }

        @Override
        public void onLoadError(AdConfig adConfig, int code, String msg) {
            // Load and video errors report REWARD_AD_ERROR (0) at once and clear the flag, so a
            // close that follows without a new completion event reports 0 again.
            sRewardAdComplete = false;
            invokeJs(AppActivity.sRewardAdCallbackName, JsCallbackResult.REWARD_AD_ERROR);
            Log.d(TAG, "onLoadError: ");
        }

        @Override
        public void onVideoError(AdConfig adConfig) {
            sRewardAdComplete = false;
            invokeJs(AppActivity.sRewardAdCallbackName, JsCallbackResult.REWARD_AD_ERROR);
            Log.d(TAG, "onVideoError: ");
        }

        @Override
        public void onSkippedVideo(AdConfig adConfig) {
            sRewardAdComplete = true;
            Log.d(TAG, "onSkippedVideo: ");
        }

        @Override
        public void onRewardVerify(AdConfig adConfig, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // Sets the flag regardless of rewardVerify, rewardAmount or errorCode, so a verify
            // event with rewardVerify false still leads to REWARD_AD_OK on close.
            sRewardAdComplete = true;
            Log.d(TAG, "onRewardVerify: ");
        }

        @Override
        public void onRewardVideoCached(AdConfig adConfig) {
            Log.d(TAG, "onRewardVideoCached: ");
        }

        @Override
        public void onRewardVideoAdLoad(AdConfig adConfig) {
            Log.d(TAG, "onRewardVideoAdLoad: ");
        }

        @Override
        public void onAdVideoBarClick(AdConfig adConfig) {
            Log.d(TAG, "onAdVideoBarClick: ");
        }

        @Override
        public void onIdle(AdConfig adConfig) {
            Log.d(TAG, "onIdle: ");
        }
    };

    private static HsSdkConfig adCallbackConfig;

    public static void showInfoFlownAd() {
        AdConfiguration adConfiguration = new AdConfiguration();
        //底部居中展示
        adConfiguration.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL)
                .setAdContainer(mBannerContain);
        // Placed bottom-center in the same container as banners, without the express flag and
        // without a per-call callback; its events reach infoFlownAdCallback from the config.
        SDKPlatform.getInstance().showInfoFlownAd(adConfiguration);
    }

    //微信登录
    public static void weChatLogin(final String msg) {
        LogUtils.aTag("Primer","-----weChatLogin");
        // msg is the JS function name; each outcome calls msg(code, payload), where payload is
        // already a JS literal: success passes the result through toJsonLiteral, fail and other
        // errors quote the error text, and cancel and denied send fixed quoted messages.
        SDKPlatform.getInstance().weChatLogin(new CallBack() {
            @Override
            public void onSuc(String result) {

                //登录成功回调
                Log.e("Primer",msg+"--------------微信登录成功 ="+result);

                invokeJs(msg, JsCallbackResult.WECHAT_LOGON_SUC, toJsonLiteral(result));
            }

            @Override
            public void onFail(String error) {
                //登录失败回调,失败信息

                Log.e("Primer","---------------微信登录失败 name="+msg+"    s="+error);

                invokeJs(msg, JsCallbackResult.WECHAT_LOGON_FAIL, JSONObject.quote(error));
            }

            @Override
            public void onCancel() {
                //登录取消回调
                Log.e("Primer","---------------微信登录取消"+msg);
                // Wraps the fixed text in double quotes to form a JS string literal; this matches
                // real quoting only because the text has no quotes or backslashes.
                StringBuilder jsonBuilder = new StringBuilder("取消登陆");
                jsonBuilder.insert(0, '"');
                jsonBuilder.insert(jsonBuilder.length(), '"');

                invokeJs(msg, JsCallbackResult.WECHAT_LOGON_CANCEL, jsonBuilder.toString());
            }

            @Override
            public void onDenied() {
                Log.e("Primer","---------------微信登录失败拒绝授权"+msg);
                StringBuilder jsonBuilder = new StringBuilder("拒绝授权");
                jsonBuilder.insert(0, '"');
                jsonBuilder.insert(jsonBuilder.length(), '"');

                invokeJs(msg, JsCallbackResult.WECHAT_LOGON_DENIED, jsonBuilder.toString());
            }

            @Override
            public void onOtherError(String error) {
                Log.e("Primer","---------------微信登录其他错误 name="+msg+"   s="+error);
                invokeJs(msg, JsCallbackResult.WECHAT_LOGON_OTHER_ERROR, JSONObject.quote(error));
            }
        });
    }


    //隐藏信息流广告
    public  static void HideInfoFlownAd() {
        SDKPlatform.getInstance().hideInfoFlownAd();
    }

    /**
     * 数据上报
     */
    public static void updateLevelData(String arg0, String arg1) {

        // Passed straight to ReportHelper; nothing is returned to JS.
        ReportHelper.getInstance().updateLevelData(arg0,arg1);
    }

    public static void trackLevelData(String arg0, String arg1,String arg2) {
        Log.e("trackLevelData","--------------关卡数据上报");

        ReportHelper.getInstance().trackLevelData(arg0,arg1,arg2);
    }


    public  static  void  md5_Key(String arg){
        Log.e("md5_Key","--------------获取私钥");
        // Fetches the SDK key synchronously and hands it to the JS function named by arg as a
        // quoted string literal.
        String imd5Key=  SDKPlatform.getInstance().getSmallKey();
        Log.e("getSmallPublicKey","--------------获取公钥  =="+imd5Key+"     msg="+arg);
        invokeJs(arg,imd5Key);
    }

    public  static  void  getSmallPublicKey(String arg){
        Log.e("getSmallPublicKey","--------------获取公钥");
        // Same flow as md5_Key, but with the value from getSmallPublicKey.
        String  smallPublicKey=  SDKPlatform.getInstance().getSmallPublicKey();
        Log.e("getSmallPublicKey","--------------获取公钥  ==="+smallPublicKey+"   msg="+arg);
        invokeJs(arg,smallPublicKey);
    }

    public static void isEmulate(String callback){
        Log.e("isEmulate","--------------判断是否是模拟器");
        boolean emulator = SDKPlatform.getInstance().isEmulator();
        // Reports 1 for an emulator and 0 otherwise to the JS function named by callback.
        invokeJs(callback, emulator ? 1 : 0);
    }


    private static void invokeJs(String callback, int code) {
        if (app != null) {
            // Builds the JS source "callback(code)", e.g. "onReward" and 1 give "onReward(1)", and
            // runs it on the GL thread, where the Cocos JS engine runs; the name is inserted
            // unchanged, so it must be a callable JS expression.
            app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(callback + "(" + code + ")"));
        }
    }

    private static void invokeJs(String callback, int code, String msg) {
        if (app != null) {
            // msg is inserted without quoting, so callers must pass a JS literal; e.g. callback
            // cb, code 1 and msg {"id":5} evaluate cb(1,{"id":5}).
            app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(callback + "(" + code + "," + msg + ")"));
        }
    }

    private static void invokeJs(String callback, String msg) {
        if (app != null) {
            // Quoted on the calling thread before the lambda is built, so the text always arrives
            // as one JS string argument.
            String quoted = JSONObject.quote(msg);

            app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(callback + "(" + quoted + ")"));
        }
    }

    private static String toJsonLiteral(String text) {
        if (text != null) {
            try {
                // Reads only the first JSON value of text: objects, arrays and booleans are
                // re-serialized, numbers are formatted by numberToString (e.g. "42" gives 42), and
                // anything else is quoted, so "abc" gives "\"abc\"", and "null" becomes the string
                // "null" because JSONObject.NULL matches none of the checks.
                Object value = new JSONTokener(text).nextValue();
                if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Boolean) {
                    return value.toString();
                }
                if (value instanceof Number) {
                    return JSONObject.numberToString((Number) value);
                }
            } catch (JSONException e) {
                // Malformed input such as "{" is logged here and then falls through to be quoted
                // as a plain string.
                e.printStackTrace();
            }
        }
        return JSONObject.quote(text);
    }
}
