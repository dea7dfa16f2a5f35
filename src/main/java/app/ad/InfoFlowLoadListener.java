/*
 * Takes a batch of loaded information-flow ads and stores the list and the config's container in
 * the manager. It gives each ad an InfoFlowAdListener, notifies the callback, puts the ad views
 * into the container and then renders every ad.
 */
package app.ad;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

import java.util.List;

/**
 * 信息流广告加载监听器
 */
public class InfoFlowLoadListener implements TTAdNative.NativeExpressAdListener {

    public final AdManager manager;
    public final AdConfig config;
    public final InfoFlownAdCallback callback;

    public InfoFlowLoadListener(AdManager manager, AdConfig config, InfoFlownAdCallback callback) {
        this.manager = manager;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        HsLogUtil.d("信息流广告错误 code =" + code + "    message=" + message);
        if (manager.infoFlowContainer != null) {
            manager.infoFlowContainer.removeAllViews();
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        HsLogUtil.d("信息流广告加载");
        // An empty list still passes: the list and container are stored and the callback fires,
        // but no view is added or rendered.
        if (ads == null) {
            return;
        }
        // These fields are later read by InfoFlowAdListener when rendering succeeds or fails.
        manager.expressAds = ads;
        manager.infoFlowContainer = config.getAdContainer();
        //设置广告交互监听器
        for (TTNativeExpressAd ad : manager.expressAds) {
            ad.setExpressInteractionListener(new InfoFlowAdListener(manager, callback, config));
        }

        if (callback != null) {
            callback.onNativeExpressAdLoad(config);
        }

        // Each pass empties the container before adding, so only the last ad's view remains; with
        // 3 ads the third is shown.
        for (TTNativeExpressAd ad : manager.expressAds) {
            View expressAdView = ad.getExpressAdView();
            if (manager.infoFlowContainer != null) {
                ViewGroup.LayoutParams layoutParams = manager.createBannerLayoutParams(config);
                manager.infoFlowContainer.setLayoutParams(layoutParams);
                manager.infoFlowContainer.removeAllViews();
                manager.infoFlowContainer.setVisibility(View.VISIBLE);
                manager.infoFlowContainer.setBackgroundColor(Color.WHITE);
                manager.infoFlowContainer.addView(expressAdView);
            } else {
                HsLogUtil.d("mInfoFlownContainer == null");
            }
        }

        // Rendering comes last, after listeners are set and views are in the container.
        for (TTNativeExpressAd ad : ads) {
            ad.render();
        }
    }
}
