/*
 * Lets the game follow an interstitial ad; InterstitialLoadListener calls onNativeAdLoad when an
 * ad arrives and onCached once its video is cached, passing the request's AdConfig.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

public interface InterstitialAdCallBack {
    void onError(AdConfig adConfig, int code, String msg);

    void onAdClicked(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);

    void onNativeAdLoad(AdConfig adConfig);

    void onCached(AdConfig adConfig);

    void onAdClose(AdConfig adConfig);

    void onVideoComplete(AdConfig adConfig);

    void onSkippedVideo(AdConfig adConfig);
}
