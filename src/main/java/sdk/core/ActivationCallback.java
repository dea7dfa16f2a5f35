/*
 * Handles the outcome of an activation request. On success it stores the returned string in the
 * shared static SdkManager.sdkToken. On success or failure alike it reports activation for the
 * stored context, so the report is sent whether or not a token arrived.
 */
package sdk.core;

import android.content.Context;

import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.report.HSReporter;

public class ActivationCallback implements CallBack {
    public final Context context;

    @Override
    public void onSuc(String result) {
        SdkManager.sdkToken = result;
        HSReporter.trackActivation(context);
    }

    @Override
    public void onFail(String msg) {
        HSReporter.trackActivation(context);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDenied() {
    }

    public ActivationCallback(SdkManager sdk, Context context) {
        this.context = context;
    }

    @Override
    public void onOtherError(String msg) {
    }
}
