/*
 * Parses the ad-initialization response, stores its "data" field as the SdkManager's AdParameter,
 * and forwards the outcome to an optional caller callback. The banner, info-flow, full-screen and
 * rewarded-video paths read that adParameter to fill in missing code ids. Those paths therefore
 * depend on this success branch having run first.
 */
package sdk.core;

import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdParameter;

import app.ad.ParamsProvider;
import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInitCallback implements ApiClient.ResultListener {
    public final SdkManager sdk;
    public final CallBack callback;

    public AdInitCallback(SdkManager sdk, CallBack callBack) {
        this.sdk = sdk;
        this.callback = callBack;
    }

    @Override
    public void onFail(String msg) {
        HsLogUtil.d("初始化失败");
        if (null != callback) {
            callback.onFail(msg);
        }
    }

    @Override
    public void onSuc(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            //得到广告信息
            String data = jsonObject.getString("data");
            HsLogUtil.d("广告数据：" + data);
            sdk.adParameter = ParamsProvider.fromJson(data, AdParameter.class);
            if (null != callback) {
                // The caller receives the full raw response body, not only the extracted data
                // part.
                callback.onSuc(result);
            }
            HsLogUtil.d("初始化成功");
        } catch (JSONException e) {
            if (null != callback) {
                callback.onFail(e.getMessage());
            }
            HsLogUtil.d("初始化失败：" + e.getMessage());
        }

    }

}
