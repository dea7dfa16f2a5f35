package app.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final AdManager loader;

    public DislikeListener(AdManager loader) {
        this.loader = loader;
    }

    @Override
    public void onSelected(int index, String enforce, boolean b) {
        // Requires loader.infoFlowContainer to be non-null. Views are removed first, then the area
        // is hidden.
        loader.infoFlowContainer.removeAllViews();
        loader.infoFlowContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {

    }
}
