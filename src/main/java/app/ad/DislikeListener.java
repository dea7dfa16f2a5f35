package app.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final AdManager manager;

    public DislikeListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // Requires manager.infoFlowContainer to be non-null. Views are removed first, then the area
        // is hidden.
        manager.infoFlowContainer.removeAllViews();
        manager.infoFlowContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {

    }
}
