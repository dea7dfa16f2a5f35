/*
 * Collects the game's start-up choices through chained setters that each return this, and exposes
 * them through plain getters: three switches, the splash container, and four ad callbacks
 * (interstitial, info-flow, reward video and full-screen video). Nothing is checked or copied when
 * a value is set, so the last value set wins, and a field that is never set stays false or null.
 */
package com.telrotia.smallgamesdk.model;

import android.widget.FrameLayout;

import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;

/**
 * What the game hands the SDK at init: switches, the splash container and the ad callbacks.
 */
public class HsSdkConfig {
    /**
     * debug, checkEmulator and splashOnResume all default to false, so each stays off unless the
     * game sets it.
     */
    private boolean debug;
    private boolean checkEmulator;
    private boolean splashOnResume;
    /**
     * The container is held as given and stays null when the game sets none.
     */
    private FrameLayout splashContain;
    /**
     * Any of these callbacks may be null; InterstitialLoadListener checks its callback for null
     * before each call, and other code that reads these getters must allow for null too.
     */
    private InterstitialAdCallBack interstitialAdCallBack;
    private InfoFlownAdCallback infoFlowAdCallBack;
    private RewardVideoAdCallBack rewardVideoAdCallBack;
    private FullScreenVideoAdCallBack fullScreenVideoAdCallBack;

    public boolean isDebug() {
        return debug;
    }

    public HsSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isCheckEmulator() {
        return checkEmulator;
    }

    public HsSdkConfig setCheckEmulator(boolean checkEmulator) {
        this.checkEmulator = checkEmulator;
        return this;
    }

    public boolean isSplashOnResume() {
        return splashOnResume;
    }

    public HsSdkConfig setSplashOnResume(boolean splashOnResume) {
        this.splashOnResume = splashOnResume;
        return this;
    }

    public FrameLayout getSplashContain() {
        return splashContain;
    }

    public HsSdkConfig setSplashContain(FrameLayout splashContain) {
        this.splashContain = splashContain;
        return this;
    }

    public InterstitialAdCallBack getInterstitialAdCallBack() {
        return interstitialAdCallBack;
    }

    public HsSdkConfig setInterstitialAdCallBack(InterstitialAdCallBack interstitialAdCallBack) {
        this.interstitialAdCallBack = interstitialAdCallBack;
        return this;
    }

    public InfoFlownAdCallback getInfoFlowAdCallBack() {
        return infoFlowAdCallBack;
    }

    public HsSdkConfig setInfoFlowAdCallBack(InfoFlownAdCallback infoFlowAdCallBack) {
        this.infoFlowAdCallBack = infoFlowAdCallBack;
        return this;
    }

    public RewardVideoAdCallBack getRewardVideoAdCallBack() {
        return rewardVideoAdCallBack;
    }

    public HsSdkConfig setRewardVideoAdCallBack(RewardVideoAdCallBack rewardVideoAdCallBack) {
        this.rewardVideoAdCallBack = rewardVideoAdCallBack;
        return this;
    }

    public FullScreenVideoAdCallBack getFullScreenVideoAdCallBack() {
        return fullScreenVideoAdCallBack;
    }

    public HsSdkConfig setFullScreenVideoAdCallBack(FullScreenVideoAdCallBack fullScreenVideoAdCallBack) {
        this.fullScreenVideoAdCallBack = fullScreenVideoAdCallBack;
        return this;
    }
}
