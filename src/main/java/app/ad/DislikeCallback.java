/*
 * Removes the banner when the user picks an option in the dislike dialog: it hides AdManager's
 * bannerContainer and clears the reference so later banner handlers skip it, while showing or
 * cancelling the dialog does nothing.
 */
package app.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback{

    public final AdManager manager;

    public DislikeCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        manager.bannerContainer.removeAllViews();
        manager.bannerContainer.setVisibility(View.GONE);
        manager.bannerContainer = null;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onCancel() {

    }
}
