// Stand-in for the ad SDK's splash ad: once its view is on screen it shows, then its countdown ends.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    static final long COUNTDOWN_MS = 3000;

    private final View view;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(View splashView) {
        this.view = splashView;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                TTAdNative.MAIN.post(() -> {
                    if (listener != null) listener.onAdShow(v, getInteractionType());
                });
                // The countdown is fixed at three seconds and there is no skip control, so
                // onAdSkip is never called, unlike the SDK's splash.
                TTAdNative.MAIN.postDelayed(() -> {
                    if (listener != null) listener.onAdTimeOver();
                }, COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
