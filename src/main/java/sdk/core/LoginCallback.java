/*
 * Handles a login response in two independent passes over the same JSON. The first pass stores
 * data.token under "hs_token". The second runs only when the top-level "status" equals "200": it
 * maps the whole response to HttpBaseResult and stores the login uid under "uid". Each pass
 * catches its own JSONException, so a missing token does not stop the uid step, and the reverse
 * also holds.
 */
package sdk.core;

import app.ad.ParamsProvider;
import app.net.ApiClient;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.HttpBaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback implements ApiClient.ResultListener {
    public LoginCallback(SdkManager sdk) {
    }

    @Override
    public void onFail(String msg) {
        // Failure is only logged; nothing is stored or retried.
        HsLogUtil.d("ANY_LOGIN onFail - " + msg);
    }

    @Override
    public void onSuc(String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            String token = jsonObject.getJSONObject("data").getString("token");
            SPUtils.getInstance().put("hs_token", token);
            HsLogUtil.d("hss平台——服务器返回数据：hsToken=" + token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HsLogUtil.d("hssss平台——服务器返回数据：" + result);
        HsLogUtil.d("ANY_LOGIN onSuc - " + result);

        try {
            JSONObject object = new JSONObject(result);
            String stat = object.getString("status");
            // Any other status value skips the uid step without an error.
            if ("200".equals(stat)) {
                final HttpBaseResult loginResult = ParamsProvider.fromJson(result, HttpBaseResult.class);
                int uid = loginResult.getSdkLoginInfo().getUid();
                SPUtils.getInstance().put("uid", uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
