/*
 * Sends signed form POSTs through one shared OkHttp client. Both post methods sort the fields by
 * key, concatenate the values in that order, append the SDK secret key and add the SignUtil result
 * as a sign field. postSigned signs only the given map and sends the hs_token header;
 * postWithSmallToken signs common params merged with the given map and sends small_token. Replies
 * succeed only when the JSON status matches; otherwise the server message or the error text
 * reaches onFail.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import sdk.core.SdkManager;
import sdk.smallgame.core.util.SignUtil;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.ParamsProvider;

/**
 *签名的网络请求框架类
 */

public class SignedClient {

    public static volatile SignedClient instance;
    /**
     * Static but assigned in the constructor, so each new SignedClient replaces the client used by
     * every instance.
     */
    public static OkHttpClient httpClient;
    public Handler mainHandler;

    public SignedClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Every result is posted here so the listener runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking on the volatile instance: the unlocked read skips the lock once the
     * singleton exists, and the second check stops two threads that both saw null from each
     * building one.
     */
    public static SignedClient getInstance() {
        if (instance == null) {
            synchronized (SignedClient.class) {
                if (instance == null) {
                    instance = new SignedClient();
                }
            }
        }
        return instance;
    }

    /**
     * body must be non-null, since the TreeMap copy reads it; its entries are sent without the
     * common params.
     */
    public void postSigned(String url, Map<String, String> body, ApiClient.ResultListener listener) {

        final Request request;
        FormBody.Builder builder = new FormBody.Builder();
        // 转为TreeMap排序
        TreeMap<String, String> newMap = new TreeMap<>(body);
        // Only values are signed, not keys: fields b=2 and a=1 give the string 12 followed by the
        // secret key.
        StringBuilder sb = new StringBuilder();
        for (String key : newMap.keySet()) {
            HsLogUtil.d(key + "=" + newMap.get(key));
            builder.add(key, newMap.get(key));
            sb.append(newMap.get(key));
        }
        String sign = SignUtil.sign(sb.append(SdkManager.getInstance().getSecretKey()).toString());
        // sign is added after the string is built, so it is never part of its own input.
        builder.add("sign", sign);
        HsLogUtil.d("sign =" + sign +"      url="+url);
        String token = SPUtils.getInstance().getString("hs_token");
        request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .header("token", token)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HsLogUtil.e(e.getMessage());
                // Network failures reach onFail with the exception message.
                mainHandler.post(() -> listener.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String body = response.body().string();
                HsLogUtil.d(request.url().toString() + " -- " + body);
                try {
                    JSONObject object = new JSONObject(body);
                    HsLogUtil.d("新-hs平台——服务器返回数据："+object.toString());
                    // Compared with the literal 200, with failure text read from msg, whereas
                    // postWithSmallToken uses Const.HttpCode.CODE_OK and message.
                    if ((Integer)object.get("status")==200) {
                        mainHandler.post(() -> listener.onSuc(body));
                    }else {
                        String msg = (String) object.get("msg");
                        mainHandler.post(() -> listener.onFail(msg));
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing status or msg field reports the parser message, not
                    // the body.
                    mainHandler.post(() -> listener.onFail(e.getMessage()));
                }
            }
        });
    }

    public void postWithSmallToken(String url, Map<String, String> params, ApiClient.ResultListener listener){
        final Request request;
        FormBody.Builder builder = new FormBody.Builder();
        // 转为TreeMap排序
        TreeMap<String,String> newMap = new TreeMap<>(ParamsProvider.commonParams());
        // Null params sends the common params alone; on a duplicate key the caller's value
        // replaces the common one.
        if (params != null){
            newMap.putAll(params);
        }

        StringBuilder sb = new StringBuilder();
        for (String key : newMap.keySet()) {
            HsLogUtil.d(key + "=" + newMap.get(key));
            builder.add(key, newMap.get(key));
            sb.append(newMap.get(key));
        }
        // Secret appended after all values, matching the postSigned scheme.
        sb.append(SdkManager.getInstance().getSecretKey());
        String token = SPUtils.getInstance().getString("small_token");
        String sign = SignUtil.sign(sb.toString());
        builder.add("sign", sign);

        request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .header("token", token)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HsLogUtil.e(e.getMessage());
                mainHandler.post(() -> listener.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String body = response.body().string();
                HsLogUtil.d(request.url().toString() + " -- " + body);
                try {
                    JSONObject object = new JSONObject(body);
                    HsLogUtil.d("新-小游戏平台——服务器返回数据："+object.toString());
                    if ((Integer)object.get("status")==Const.HttpCode.CODE_OK){
                        mainHandler.post(() -> listener.onSuc(body));
                    }else {
                        String msg = (String) object.get("message");
                        mainHandler.post(() -> listener.onFail(msg));
                    }
                } catch (JSONException e) {
                    // Here an unparsable reply passes the raw body to onFail, unlike postSigned.
                    mainHandler.post(() -> listener.onFail(body));
                }
            }
        });

    }
}
