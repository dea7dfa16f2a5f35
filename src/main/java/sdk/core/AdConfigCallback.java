/*
 * Logs the outcome of an ad-configuration request. Its success branch logs only when the shared
 * SdkManager already holds parsed ad parameters, so it depends on AdInitCallback having filled
 * adParameter first. Cancel, denial and other errors do nothing.
 */
package sdk.core;

import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class AdConfigCallback implements CallBack {
    public final SdkManager sdk;
    public AdConfigCallback(SdkManager sdk){
            this.sdk=sdk;
    }
    @Override
    public void onSuc(String result) {
        if (sdk.adParameter == null) {
            return;
        }

        HsLogUtil.d("onSuc: 广告配置成功");
    }

    @Override
    public void onFail(String msg) {
        HsLogUtil.d("onSuc: 广告配置失败");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onOtherError(String msg) {

    }
}
