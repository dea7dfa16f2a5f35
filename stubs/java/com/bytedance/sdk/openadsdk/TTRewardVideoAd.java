// Stand-in for the ad SDK's reward video: showing it plays it through (show, complete, reward
// verified, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        TTAdNative.MAIN.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoComplete();
            // The amount is fixed at 1 and the name is the scenes name given to show, not the
            // configured reward.
            listener.onRewardVerify(true, 1, scenesName, 0, "");
            listener.onAdClose();
        });
    }
}
