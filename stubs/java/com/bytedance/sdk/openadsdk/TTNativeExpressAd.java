// Stand-in for the ad SDK's express (banner and info-flow) ad: render gives its placeholder view,
// then the ad shows; a click on the view is the ad's click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;
    private final TTAdDislike dislike = new TTAdDislike();

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        TTAdNative.MAIN.post(() -> {
            if (listener == null) return;
            // With no slot size these are -1 or -2, the layout constants, where the SDK reports
            // the rendered size.
            listener.onRenderSuccess(view, view.getLayoutParams().width, view.getLayoutParams().height);
            listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
        });
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return dislike;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike.setDislikeInteractionCallback(callback);
    }

    public void destroy() {
        listener = null;
    }
}
