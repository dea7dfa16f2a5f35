/*
 * Lets the game follow a banner ad from load and render to show, click, idle or error, each call
 * carrying the AdConfig of that request.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

public interface BannerAdCallBack {
    void onError(AdConfig adConfig, int code, String msg);

    void onNativeAdLoad(AdConfig adConfig);

    void onRenderSuccess(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);

    void onAdClicked(AdConfig adConfig);

    void onIdle(AdConfig adConfig);
}
