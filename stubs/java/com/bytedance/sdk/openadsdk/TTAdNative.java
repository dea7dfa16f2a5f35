// Stand-in for the ad SDK's loader. Every load answers on the main looper, from the request alone:
// a code id that is empty or not all digits gets onError, any other gets the ad (a plain coloured
// placeholder), then the cached callback where the type has one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * The timeout is ignored and onTimeout never fires, while the SDK calls onTimeout when the
     * splash has not loaded within it.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(
                new TTSplashAd(placeholder(Color.rgb(255, 152, 0), ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot, Color.rgb(33, 150, 243))));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot, Color.rgb(76, 175, 80))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    private void answer(AdSlot slot, ErrorCallback error, Runnable load) {
        String codeId = slot.codeId;
        if (codeId == null || !codeId.matches("\\d+")) {
            MAIN.post(() -> error.onError(40006, "invalid code id: " + codeId));
        } else {
            MAIN.post(load);
        }
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot, int color) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            int width = slot.width > 0 ? (int) slot.width : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = slot.height > 0 ? (int) slot.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            ads.add(new TTNativeExpressAd(placeholder(color, width, height)));
        }
        return ads;
    }

    private View placeholder(int color, int width, int height) {
        View view = new View(context);
        view.setBackgroundColor(color);
        view.setMinimumHeight(48);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
