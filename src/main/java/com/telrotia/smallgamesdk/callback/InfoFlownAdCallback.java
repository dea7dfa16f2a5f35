/*
 * Lets the game follow an info-flow ad through load, render success or failure, show, click and
 * errors, each tied to its AdConfig.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

public interface InfoFlownAdCallback {
    void onError(AdConfig adConfig, int code, String msg);

    void onNativeExpressAdLoad(AdConfig adConfig);

    void onAdClicked(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);

    void onRenderFail(AdConfig adConfig, int code, String msg);

    void onRenderSuccess(AdConfig adConfig);
}
