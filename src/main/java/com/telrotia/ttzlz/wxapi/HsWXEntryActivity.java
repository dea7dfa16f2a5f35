/*
 * Receives WeChat SDK callbacks for the login authorization flow and turns a successful
 * authorization code into a signed login request to the platform server. onCreate and onNewIntent
 * hand the incoming intent to IWXAPI.handleIntent, which calls onReq or onResp on this handler.
 * onResp maps each result code to a method on SdkManager's shared callback. On success it signs
 * the request fields and calls smallPlatformAuth, which posts them and stores the returned token.
 * The activity finishes right after handling, and the server's answer arrives later through the
 * submit listener.
 */
package com.telrotia.ttzlz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ad.ParamsProvider;
import app.net.ApiClient;
import sdk.core.SdkManager;
import sdk.smallgame.core.util.SignUtil;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.SmallPlatformLoginModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

public class HsWXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Created in onCreate with the wxappid metadata value. onNewIntent reuses it, so onCreate must
     * have run first.
     */
    public IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HsLogUtil.d("----------------------------------------进入onCreate回调----------------------------------------");

        String appId = ParamsProvider.getMetaData(this, "wxappid");

        api = WXAPIFactory.createWXAPI(this, appId);

        // Dispatches the launching intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onResp(BaseResp resp) {
        HsLogUtil.d("----------------------------------------进入Resp回调----------------------------------------");
        HsLogUtil.d("微信响应码：resp.errCode = " + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                HsLogUtil.d("----------------------success");
                // The success branch reads the response as a SendAuth result to get its
                // authorization code.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // TreeMap keeps keys in alphabetical order: android_id, channel_id, code, game_id,
                // imei, mac, oaid, type.
                Map<String, String> mapSign = new TreeMap<>();
                mapSign.put("code", authResp.code);
                mapSign.put("type", "wx");
                mapSign.put("game_id", ParamsProvider.getMetaData(this, "game_id"));
                mapSign.put("channel_id", ParamsProvider.getMetaData(this, "channel_id"));
                mapSign.put("mac", DeviceUtils.getMacAddress());
                mapSign.put("oaid", SPUtils.getInstance().getString("oaid"));
                mapSign.put("imei", ParamsProvider.getImei(this));
                mapSign.put("android_id", DeviceUtils.getAndroidID());
                //按键名排序拼接参数值，再拼接密钥后签名
                StringBuilder str = new StringBuilder();
                // For example, android_id "a1", channel_id "7", code "c", game_id "9", empty imei,
                // mac "m", empty oaid and type "wx" join to "a17c9mwx", and the secret key is
                // appended after that.
                for (String key : mapSign.keySet()) {
                    // Null values are signed as the empty strings that smallPlatformAuth sends.
                    str.append(mapSign.get(key) == null ? "" : mapSign.get(key));
                }
                str.append(SdkManager.getInstance().getSecretKey());
                String sign = SignUtil.sign(str.toString());
                //请求服务端授权
                smallPlatformAuth(authResp, sign);
                break;

            // Cancel, deny, send-failure and any other code only notify the shared callback; no
            // server request is made.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                SdkManager.getInstance().callback.onCancel();
                HsLogUtil.d("----------------------cancel");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝
                SdkManager.getInstance().callback.onDenied();
                HsLogUtil.d("----------------------refuse");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                //发送失败
                SdkManager.getInstance().callback.onFail(resp.errStr);
                HsLogUtil.d("----------------------refuse");
                break;
            default:
                SdkManager.getInstance().callback.onOtherError(resp.errStr);
                HsLogUtil.d("----------------------back");
                break;
        }
        // Runs for every result code, success included, before the server answers. The login
        // result comes back later through the listener passed to submit.
        finish();
    }

    private void smallPlatformAuth(SendAuth.Resp resp, String sign) {
        String url;
        // The debug flag from the ad callback config picks a fixed test host. Otherwise the login
        // path is appended to SmallRouter.BASE_URL.
        if(SDKPlatform.getInstance().getAdCallbackConfig().isDebug()){//true 测试环境
            url = "http://192.168.3.57:8090" + "/api/auth/login";
        }else {
            url = SmallRouter.BASE_URL + "/api/auth/login";
        }
        ApiClient apiClient = ApiClient.withBaseUrl(url);
        // These values are read again instead of being passed from onResp. Each one has to come
        // out the same as it did during signing for the sign to match.
        apiClient.params.put("code", resp.code == null ? "" : resp.code);
        apiClient.params.put("type", "wx");
        String gameId = ParamsProvider.getMetaData(HsWXEntryActivity.this, "game_id");
        apiClient.params.put("game_id", gameId == null ? "" : gameId);
        String channelId = ParamsProvider.getMetaData(HsWXEntryActivity.this, "channel_id");
        apiClient.params.put("channel_id", channelId == null ? "" : channelId);
        String mac = DeviceUtils.getMacAddress();
        apiClient.params.put("mac", mac == null ? "" : mac);
        String oaid = SPUtils.getInstance().getString("oaid");
        apiClient.params.put("oaid", oaid == null ? "" : oaid);
        String imei = ParamsProvider.getImei(HsWXEntryActivity.this);
        apiClient.params.put("imei", imei == null ? "" : imei);
        String androidId = DeviceUtils.getAndroidID();
        apiClient.params.put("android_id", androidId == null ? "" : androidId);
        apiClient.params.put("sign", sign == null ? "" : sign);
        apiClient.submit(new ApiClient.ResultListener() {
                    @Override
                    public void onSuc(String result) {
                        // An empty body is reported as a failure, and no token is saved.
                        if(TextUtils.isEmpty(result)){
                            SdkManager.getInstance().callback.onFail("WeChat no result");
                            return;
                        }
                        // The token is saved only when parsing yields a result with data. The raw
                        // body is passed to onSuc either way.
                        SmallPlatformLoginModel res = ParamsProvider.fromJson(result, SmallPlatformLoginModel.class);
                        if (res != null && res.getData() != null) {
                            // Stored under the small_token key in the default SPUtils store.
                            SPUtils.getInstance().put("small_token", res.getData().getToken());
                        }
                        HsLogUtil.d("wx服务器认证成功");
                        SdkManager.getInstance().callback.onSuc(result);
                    }

                    @Override
                    public void onFail(String err) {
                        HsLogUtil.d("wx服务器认证失败：" + err);
                        SdkManager.getInstance().callback.onFail(err);
                    }
                });

    }


    @Override
    public void onReq(BaseReq req) {
        HsLogUtil.d("----------------------------------------进入Req回调----------------------------------------");
        // Requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        HsLogUtil.d("----------------------------------------进入onNewIntent回调----------------------------------------");

        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
