/*
 * Turns interaction and render events of information-flow ads into callback calls and event
 * records. Clicks and shows are recorded as AdBean entries under the information-flow ad id once
 * SdkManager's adParameter exists, and a click also hides the container. A render failure empties
 * manager.infoFlowContainer. A render success with a usable view attaches a DislikeListener to
 * every ad in manager.expressAds, which can later clear and hide that same container.
 */
package app.ad;

import android.view.View;

import bolts.Task;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdParameter;

import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

/**
 * Attached to every loaded information-flow ad. It shares the manager's infoFlowContainer and
 * expressAds with InfoFlowLoadListener.
 */
public class InfoFlowAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final AdManager manager;
    public final InfoFlownAdCallback callback;
    public final AdConfig config;

    public InfoFlowAdListener(AdManager manager, InfoFlownAdCallback callback, AdConfig config) {
        this.manager = manager;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (callback != null) {
            callback.onAdClicked(config);
        }
        // The container is hidden, not emptied, so the ad view stays attached.
        if (manager.infoFlowContainer != null) {
            manager.infoFlowContainer.setVisibility(View.GONE);
        }
        HsLogUtil.d("信息流广告点击");
        // Recording happens after the callback, so a null adParameter skips only the record.
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null) {
            return;
        }
        String id = adParameter.getInformation_flow_ad_id().getValue();

        // The recorded value is always 1, whatever type the SDK passed.
        AdBean adBean = new AdBean(Long.valueOf(id), "infoFlown", "onAdClicked", 1, System.currentTimeMillis() / 1000L);
        //异步记录
        Task.call(() -> {
            AdEventRecorder.getInstance(config.getContext())
                    .record(adBean);
            return null;
        });

    }

    /**
     * Unlike a click, a show changes no visibility.
     */
    @Override
    public void onAdShow(View view, int type) {
        if (callback != null) {
            callback.onAdShow(config);
        }
        HsLogUtil.d("信息流广告显示");
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null) {
            return;
        }
        String id = adParameter.getInformation_flow_ad_id().getValue();

        AdBean adBean = new AdBean(Long.valueOf(id), "infoFlown", "onAdShow", 1, System.currentTimeMillis() / 1000L);
        //异步记录
        Task.call(() -> {
            AdEventRecorder.getInstance(config.getContext())
                    .record(adBean);
            return null;
        });

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        HsLogUtil.d("信息流广告渲染失败 msg = " + msg);
        if (callback != null) {
            // The callback takes code before msg, the reverse of this method's parameters.
            callback.onRenderFail(config, code, msg);
        }
        HsLogUtil.d("code=" + code + "  message=" + msg);
        // Only views are removed; visibility is left as it was.
        if (manager.infoFlowContainer != null) {
            manager.infoFlowContainer.removeAllViews();
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        HsLogUtil.d("信息流广告渲染成功");
        // A view lacking layout params is handled like a null view: an error with code -1 is
        // reported instead of onRenderSuccess.
        if (view == null || view.getLayoutParams() == null) {
            HsLogUtil.d("信息流 广告 view is null");
            if (callback != null) {
                callback.onError(config, -1, "return ad view is null");
            }

            // manager.infoFlowContainer is overwritten with the config's container before the add
            // attempt.
            manager.infoFlowContainer = config.getAdContainer();
            HsLogUtil.d("信息流容器 mInfoFlownContainer =" + manager.infoFlowContainer);
            // A null view, or the one the load listener already added, can't be added again.
            if (manager.infoFlowContainer != null && view != null && view.getParent() == null) {
                manager.infoFlowContainer.addView(view);
            }
            return;
        }
        if (callback != null) {
            callback.onRenderSuccess(config);
        }
        // Every ad in the list gets the callback on each render success, not only the rendered
        // one; with 2 ads that both render, setDislikeCallback runs 4 times.
        if (manager.expressAds != null) {
            for (TTNativeExpressAd nativeExpressAd : manager.expressAds) {
                nativeExpressAd.setDislikeCallback(config.getContext(), new DislikeListener(manager));
            }
        }
    }
}
