/*
 * Shows a full-screen splash ad before launching the host app's main activity, whose class name
 * comes from the main_activity manifest metadata. onCreate checks connectivity and either requests
 * an ad through the ad SDK or goes straight on. The error, timeout, skip, countdown-end and
 * empty-view paths all lead to goToMainActivity. That method asks for the required permissions
 * first, and the permission result then calls startNext, which starts the main activity and
 * finishes this one. mForceGoMain is set in onStop, so a later onResume also leaves the splash
 * screen.
 */
package com.telrotia.smallgamesdk.toutiaosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.ParamsProvider;
import sdk.core.app.storage.db.AdEventRecorder;

import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telrotia.smallgamesdk.R;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;

/**
 * 开屏广告
 */
public class TTSplashActivity extends Activity {
    /**
     * 开屏广告加载超时时间
     */
    public static final int AD_TIME_OUT = 3000;

    public static final String TAG = "Primer";
    /**
     * Resolved by reflection in onCreate, which throws a RuntimeException when the named class
     * cannot be found, so startNext can rely on it.
     */
    public Class mainActivityClass;
    public FrameLayout mSplashContainer;
    /**
     * False until the first onStop. After that, every onResume calls goToMainActivity, so coming
     * back after the ad opened another screen, for example after a click, moves on instead of
     * staying here.
     */
    public boolean mForceGoMain;

    /**
     * Slot id read from the TTSplash_adid metadata. Event records also parse it with Long.valueOf,
     * so it has to hold a number.
     */
    public String mCodeId = "";
    /**
     * Picks the express size setter in getAdSlot. With the default false, the image size setter is
     * used.
     */
    public boolean mIsExpress = false;
    public boolean mIsHalfSize = false;
    public final int DELAY_TIME = 10000;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int CODE_PERMISSION = 6;   //权限请求码


    /**
     * Built in onCreate from the shared ad manager. requestSplashAd treats null as a load error.
     */
    public TTAdNative mTTAdNative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_tt);

        String mainActivityName = ParamsProvider.getMetaData(this, "main_activity");
        HsLogUtil.d(mainActivityName);
        try {
            mainActivityClass = Class.forName(mainActivityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("MainActivity not found , please check.");
        }
        mSplashContainer = findViewById(R.id.splash_container);
        //创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = ParamsProvider.getAdManager().createAdNative(this);
        mCodeId = ParamsProvider.getMetaData(TTSplashActivity.this, "TTSplash_adid");
        //判断网络状态
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only an active network that reports itself available counts. With no active network the
        // info is null and no ad is requested at all.
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable();
        if (isConnected) {
            HsLogUtil.e(TAG, "开屏 联网状态");
            loadSplashAd();
        } else {
            HsLogUtil.e(TAG, "开屏 无网状态");
            goToMainActivity();
        }
    }


    private void addSplashView(TTSplashAd ad, View view) {
        // isFinishing covers an ad that arrives after the activity is already leaving. A null view
        // also sends the user on instead of leaving an empty screen.
        if (view == null || mSplashContainer == null || isFinishing()) {
            goToMainActivity();
            return;
        }
        mSplashContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a single splash view in the container if this runs more than once.
        mSplashContainer.removeAllViews();
        //把图片广告放在ViewGroup中
        mSplashContainer.addView(view);
    }

    /**
     * 创建开屏广告请求参数AdSlot
     */
    private AdSlot getAdSlot() {
        AdSlot adSlot;
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setExpressViewAcceptedSize(ParamsProvider.getScreenWidth(this), ParamsProvider.getScreenHeight(this))
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setImageAcceptedSize(ParamsProvider.getScreenWidth(this), ParamsProvider.getScreenHeight(this))
                    .build();
        }
        return adSlot;
    }

    /**
     * 跳转到主页面，缺少必要权限时先申请权限
     */
    private void goToMainActivity() {
        // When any required permission is missing, the main activity is not started here.
        // onRequestPermissionsResult continues with startNext once the dialog closes.
        if (!PermissionUtils.isGranted(Const.PERMISSION_MUST)) {
            ActivityCompat.requestPermissions(this, Const.PERMISSION_MUST, CODE_PERMISSION);
            HsLogUtil.w("闪屏权限申请");
        }else {
            startNext();
        }

    }

    private void startNext(){
        // Clears the ad view and then finishes, so back navigation does not return to the splash.
        Intent intent = new Intent(TTSplashActivity.this, mainActivityClass);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        AdSlot adSlot = getAdSlot();
        requestSplashAd(adSlot);
    }

    /**
     * 请求广告
     *
     * @param adSlot 广告参数
     */
    private void requestSplashAd(AdSlot adSlot) {
        //在主线程中请求广告
        if (mTTAdNative == null) {
            // A missing ad client is recorded as an onError event with count 1 and a time in
            // seconds. For example, 12345 ms becomes 12.
            AdBean record = new AdBean(Long.valueOf(mCodeId), "splash", "onError", 1, System.currentTimeMillis() / 1000);
            AdEventRecorder.getInstance(this).record(record);
            goToMainActivity();
            return;
        }
        // The last argument sets the load timeout to AD_TIME_OUT (3000 ms). Past that, onTimeout
        // fires and the app moves on.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                HsLogUtil.d("开屏广告" + "  code=" + code + "   msg=" + message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                HsLogUtil.d("开屏广告加载超时");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                HsLogUtil.d( "开屏广告请求成功");
                // A null ad shows nothing and does not move on from here.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                //防止 SplashView 为空
                addSplashView(ad, view);
                //设置交互监听
                setSplashListener(ad);
                //设置下载监听
                setSplashDownloadListener(ad);
            }
        }, AD_TIME_OUT);
    }

    /**
     * 设置下载监听
     *
     * @param ad 广告
     */
    private void setSplashDownloadListener(TTSplashAd ad) {

        //设置下载监听
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Download progress is reported only for ads whose interaction type is an app
            // download. Other types get no download listener.
            ad.setDownloadListener(new TTAppDownloadListener() {
                // Set on the first onDownloadActive, so repeated progress callbacks log only once
                // per listener.
                public boolean hasLoggedDownloading = false;
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!hasLoggedDownloading) {
                        hasLoggedDownloading = true;
                        HsLogUtil.d("下载中。。。");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    HsLogUtil.d("暂停。。。");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    HsLogUtil.d("开屏广告下载失败。。。");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    HsLogUtil.d("下载完成。。。");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    HsLogUtil.d("下载完成。。。");
                }
            });
        }
    }

    /**
     * 设置交互监听
     *
     * @param ad 广告
     */
    private void setSplashListener(TTSplashAd ad) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                HsLogUtil.d("开屏 onAdClicked");
                // Clicks and shows are recorded as splash events keyed by the numeric slot id.
                // They do not change navigation.
                AdBean record = new AdBean(Long.valueOf(mCodeId), "splash", "onAdClicked", 1, System.currentTimeMillis() / 1000);
                AdEventRecorder.getInstance(TTSplashActivity.this).record(record);
            }

            @Override
            public void onAdShow(View view, int type) {
                HsLogUtil.d("开屏 onAdShow");
                AdBean record = new AdBean(Long.valueOf(mCodeId), "splash", "onAdShow", 1, System.currentTimeMillis() / 1000);
                AdEventRecorder.getInstance(TTSplashActivity.this).record(record);
            }

            @Override
            public void onAdSkip() {
                HsLogUtil.d("开屏 onAdSkip");
                // Skip and countdown end are the normal ways a shown ad finishes, and both leave
                // through goToMainActivity.
                goToMainActivity();
            }

            @Override
            public void onAdTimeOver() {
                HsLogUtil.d("开屏 onAdTimeOver");
                goToMainActivity();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_PERMISSION:
                // Runs for this request code whatever grantResults holds, so the main activity
                // opens even if a permission was denied.
                startNext();
                break;
        }
    }

    @Override
    public void onResume() {
        // Checked before super.onResume. On the first resume the flag is still false.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

}
