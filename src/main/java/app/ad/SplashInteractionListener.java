/*
 * Handles events of a shown splash ad: show and click are stored as splash AdBean rows through
 * AdEventRecorder, directly on the calling thread, while skip and countdown end both release the
 * splash via AdManager.clearSplash.
 */
package app.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;

import sdk.core.app.storage.db.AdEventRecorder;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    public final AdManager manager;
    public final String codeId;
    public final Activity activity;

    public SplashInteractionListener(AdManager adManager, String codeId, Activity activity) {
        this.manager = adManager;

        this.codeId = codeId;
        this.activity = activity;
    }

    @Override
    public void onAdClicked(View view, int type) {
        HsLogUtil.d("onAdClicked");
        // codeId must parse as a long, else Long.valueOf throws inside the SDK callback before
        // anything is recorded.
        AdBean adBean = new AdBean(Long.valueOf(codeId),"splash","onAdClicked",1,System.currentTimeMillis()/1000);
        AdEventRecorder.getInstance(activity).record(adBean);

    }

    @Override
    public void onAdShow(View view, int type) {
        HsLogUtil.d("onAdShow");

        AdBean adBean = new AdBean(Long.valueOf(codeId),"splash","onAdShow",1,System.currentTimeMillis()/1000);
        AdEventRecorder.getInstance(activity).record(adBean);
    }

    @Override
    public void onAdSkip() {
        HsLogUtil.d("onAdSkip");
        // Skip and time-over take the same path, so either way the stored splash is cleared.
        AdManager.clearSplash(manager);
    }

    @Override
    public void onAdTimeOver() {
        HsLogUtil.d("onAdTimeOver");
        AdManager.clearSplash(manager);
    }
}
