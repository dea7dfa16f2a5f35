/*
 * Opens the banner's dislike dialog when the banner is clicked, and does nothing when the ad
 * supplied no dialog.
 */
package app.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeClickListener implements View.OnClickListener{

    public final TTAdDislike dislike;

    public DislikeClickListener(AdManager manager, TTAdDislike dislike) {
        this.dislike = dislike;
    }

    @Override
    public void onClick(View view) {
        if (dislike != null) {
            dislike.showDislikeDialog();
        }
    }
}
