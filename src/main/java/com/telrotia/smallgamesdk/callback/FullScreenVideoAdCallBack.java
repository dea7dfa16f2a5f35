/*
 * Lets the game follow a full-screen video ad through load, cache, show, bar click, skip,
 * completion, close, idle and errors, each with its request's AdConfig.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

public interface FullScreenVideoAdCallBack {
    void onAdShow(AdConfig adConfig);

    void onAdVideoBarClick(AdConfig adConfig);

    void onAdClose(AdConfig adConfig);

    void onVideoComplete(AdConfig adConfig);

    void onSkippedVideo(AdConfig adConfig);

    void onError(AdConfig adConfig, int code, String msg);

    void onCached(AdConfig adConfig);

    void onIdle(AdConfig adConfig);

    void onLoadSuccess(AdConfig adConfig);
}
