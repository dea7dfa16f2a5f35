/*
 * Lets the game follow a reward video ad through load, cache, show, bar click, skip, completion,
 * close and errors; onRewardVerify passes whether the reward was verified, its amount and name,
 * and an error code and message.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

public interface RewardVideoAdCallBack {
    void onAdShow(AdConfig adConfig);

    void onAdClose(AdConfig adConfig);

    void onVideoComplete(AdConfig adConfig);

    void onLoadError(AdConfig adConfig, int code, String msg);

    void onVideoError(AdConfig adConfig);

    void onSkippedVideo(AdConfig adConfig);

    void onRewardVerify(AdConfig adConfig, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onRewardVideoCached(AdConfig adConfig);

    void onRewardVideoAdLoad(AdConfig adConfig);

    void onAdVideoBarClick(AdConfig adConfig);

    void onIdle(AdConfig adConfig);
}
