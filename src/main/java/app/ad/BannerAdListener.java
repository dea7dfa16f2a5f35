/*
 * Reacts to a banner express ad's lifecycle: it forwards each event to the optional
 * BannerAdCallBack, attaches the rendered view to the config's container, and records show and
 * click events. Rendering stores that container in AdManager.bannerContainer, which the click and
 * failure handlers later hide or clear. It also wires the dislike dialog, so choosing a reason
 * removes the banner through DislikeCallback. Event records use the banner id from SdkManager's
 * adParameter, parsed as a long, and are written through AdEventRecorder inside Task.call.
 */
package app.ad;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import bolts.Task;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdParameter;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

public class BannerAdListener implements TTNativeExpressAd.ExpressAdInteractionListener{

    /**
     * Shared with the dislike handlers; its bannerContainer is replaced at each successful render.
     */
    public final AdManager manager;
    public final BannerAdCallBack callback;
    public final AdConfig adConfig;
    /**
     * The ad this listener belongs to; it is destroyed on click and supplies the express view and
     * dislike dialog after render.
     */
    public final TTNativeExpressAd expressAd;

    public BannerAdListener(AdManager manager, BannerAdCallBack callback, AdConfig adConfig, TTNativeExpressAd expressAd) {
        this.manager = manager;
        this.callback = callback;
        this.adConfig = adConfig;
        this.expressAd = expressAd;
    }

    @Override
    public void onAdClicked(View view, int type) {
        HsLogUtil.d("banner广告点击");
        // With no adParameter the method returns before the callback, hiding or destroying
        // anything, unlike onAdShow, which notifies the callback first.
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null) return;
        if (callback != null) {
            callback.onAdClicked(adConfig);
        }
        // A click hides the container and destroys the ad, so the banner stays gone until another
        // ad is rendered.
        if (manager.bannerContainer != null) {
            manager.bannerContainer.setVisibility(View.GONE);
        }
        expressAd.destroy();
        //点击上报
        String value = adParameter.getBanner_ad_id().getValue();
        // Long.valueOf throws NumberFormatException when the configured id is not numeric, which
        // ends the callback here.
        // The timestamp is in whole seconds, e.g. 5250 ms becomes 5.
        final AdBean adBean = new AdBean(Long.valueOf(value), "banner", "onAdClicked", 1, System.currentTimeMillis() / 1000);
        // Task.call runs the recorder write as a task, so an exception from record is held in the
        // returned task, which is not kept, rather than reaching the ad SDK.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AdEventRecorder.getInstance(adConfig.getContext()).record(adBean);
                return null;
            }
        });
    }

    @Override
    public void onAdShow(View view, int type) {
        HsLogUtil.d("banner广告显示");
        if (callback != null) {
            callback.onAdShow(adConfig);
        }
        // Exposure is recorded only when adParameter is set; a non-numeric banner id throws here
        // after the callback has already been told.
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null) return;
        //曝光上报
        String value = adParameter.getBanner_ad_id().getValue();
        final AdBean adBean = new AdBean(Long.valueOf(value), "banner", "onAdShow", 1, System.currentTimeMillis() / 1000);
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AdEventRecorder.getInstance(adConfig.getContext()).record(adBean);
                return null;
            }
        });
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        HsLogUtil.d("banner广告渲染失败 " + msg);
        if (callback != null) {
            callback.onError(adConfig,code,msg);
        }
        HsLogUtil.d("code="+code +"  message="+msg);
        // Removes the banner views but leaves the container visible and still referenced.
        if (manager.bannerContainer != null) {
            manager.bannerContainer.removeAllViews();
        }
        AdParameter adParameter = SdkManager.getInstance().adParameter;
        if (adParameter == null) return;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        HsLogUtil.d("banner广告渲染成功");
        // The copy constructor below needs the view's existing layout params, so a view without
        // them is handled like a missing view and reported with code -1.
        if (view != null && view.getLayoutParams() != null) {
            // Only the first rendered view is remembered.
            if (manager.bannerView == null) {
                manager.bannerView = new WeakReference<>(view);
            }
            if (callback != null) {
                callback.onRenderSuccess(adConfig);
            }
            //初始化布局参数
            manager.bannerContainer = adConfig.getAdContainer();
            manager.bannerContainer.setVisibility(View.VISIBLE);
            manager.bannerContainer.setBackgroundColor(Color.TRANSPARENT);
            manager.bannerContainer.setLayoutParams(manager.createBannerLayoutParams(adConfig));

            //清除旧的
            manager.bannerContainer.removeAllViews();
            //再添加新的
            FrameLayout.LayoutParams fullWParams = new FrameLayout.LayoutParams(view.getLayoutParams());
            // The width becomes the screen width from ParamsProvider and the height wraps the
            // content, centered in the container.
            fullWParams.width =  ParamsProvider.getScreenWidth(adConfig.getContext());
            fullWParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            fullWParams.gravity = Gravity.CENTER;
            view.setLayoutParams(fullWParams);

            manager.bannerContainer.addView(view);
            // These sizes are read right after addView, before the next layout pass.
            HsLogUtil.d("第一次 mBannerContainer 广告大小：h = " + manager.bannerContainer.getHeight() + "    w = " + manager.bannerContainer.getWidth());
            HsLogUtil.d("第一次 banner 广告大小：h = " + view.getHeight() + "    w = " + view.getWidth());

            // Clicking the express view opens the dislike dialog when one exists; picking an
            // option runs DislikeCallback, which removes the banner.
            View expressAdView = expressAd.getExpressAdView();
            TTAdDislike dislikeDialog = expressAd.getDislikeDialog(adConfig.getContext());
            if (dislikeDialog != null) {
                dislikeDialog.setDislikeInteractionCallback(new DislikeCallback(manager));
            }
            expressAdView.setOnClickListener(new DislikeClickListener(manager, dislikeDialog));
        } else {
            HsLogUtil.d("banner 广告 view is null");
            if (callback != null) {
                callback.onError(adConfig,-1,"return ad view is null");
            }
            AdParameter adParameter = SdkManager.getInstance().adParameter;
            if (adParameter == null) return;
        }
    }
}
