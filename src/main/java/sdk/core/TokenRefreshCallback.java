/*
 * Handles a token-refresh response for the small-game platform. It keeps every guest-login
 * argument so that a failed refresh falls back to SdkManager.loginGuest with the same values. A
 * successful response updates "small_token" in SPUtils only when data.token exists and is
 * non-empty. Malformed JSON is printed and ignored, and the stored token is left as it was.
 */
package sdk.core;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshCallback implements ApiClient.ResultListener {
    public final SdkManager sdk;
    public final String gameId;
    public final String channelId;
    public final String mac;
    public final String oaid;
    public final String androidId;
    public final String timestamp;
    public final String sign;

    public TokenRefreshCallback(SdkManager sdk, String gameId, String channelId, String mac, String oaid, String androidId, String timestamp, String sign) {
        this.sdk = sdk;
        this.gameId = gameId;
        this.channelId = channelId;
        this.mac = mac;
        this.oaid = oaid;
        this.androidId = androidId;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    @Override
    public void onFail(String msg) {
        HsLogUtil.d("刷新token失败：" + msg);
        // The fallback reuses the timestamp and sign captured at construction, so the login
        // request carries those original values.
        sdk.loginGuest(gameId, channelId, mac, oaid, androidId, timestamp, sign);
    }

    @Override
    public void onSuc(String result) {
        HsLogUtil.d("刷新token成功---：" + result);
        // A null or empty body returns early without changing the stored token. Unlike onFail, it
        // does not fall back to a guest login.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String token = json.getJSONObject("data").getString("token");
            HsLogUtil.d("刷新token = " + token);
            if (!TextUtils.isEmpty(token)) {
                // An empty token is skipped, so a valid stored token is never overwritten with an
                // empty value.
                SPUtils.getInstance().put("small_token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
