/*
 * Sends form-encoded POSTs with OkHttp and routes each reply to a ResultListener by request path.
 * A shared instance holds the base URL and a params map; submit and postToUrl add
 * ParamsProvider.commonParams to that map, build the form body from it, attach a stored token and
 * hand the request to sendRequest, which enqueues it.
 */
package app.net;

import android.text.TextUtils;

import app.ad.ParamsProvider;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    public static ApiClient instance;
    public String baseUrl;
    public Map<String,String> params = new ConcurrentHashMap<>();

    public interface ResultListener{
        void onSuc(String result);
        void onFail(String msg);
    }
    /**
     * Creates the shared instance on first use and replaces its baseUrl on every call, so the most
     * recent caller decides where submit posts.
     */
    public static ApiClient withBaseUrl(String baseUrl){
        if (instance == null){
            instance = new ApiClient();
        }
        instance.baseUrl = baseUrl;
        return instance;
    }

    public void submit(final ResultListener listener){
        FormBody.Builder builder = new FormBody.Builder();
        // keySet is a live view of the ConcurrentHashMap, so the common params added next, which
        // overwrite caller keys of the same name, still reach the loop below.
        Set<String> keys = params.keySet();

        params.putAll(ParamsProvider.commonParams());

        for (String key : keys) {
            builder.add(key,params.get(key));
        }
        String token = SPUtils.getInstance().getString("small_token");
        HsLogUtil.d("数据上报 token ="+(TextUtils.isEmpty(token) ? "" : "***"));
        final Request request = new Request.Builder().url(baseUrl)
                .post(builder.build())
                .header("token",token)
                .build();
        sendRequest(request, listener);
    }
    /**
     * Same as submit but posts to the given url instead of baseUrl and sends the hs_token
     * preference as the token header rather than small_token.
     */
    public  void postToUrl(final ResultListener listener, String url){
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = params.keySet();

        params.putAll(ParamsProvider.commonParams());

        HsLogUtil.e("滴滴滴滴滴滴= "+url);

        for (String key : keys) {
            builder.add(key,params.get(key));
            HsLogUtil.e("key = "+key+"     value="+params.get(key));
        }
        String token = SPUtils.getInstance().getString("hs_token");
        HsLogUtil.d("数据上报 token ="+(TextUtils.isEmpty(token) ? "" : "***"));
        HsLogUtil.d("onpause hs 上报 url ="+url);
        final Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .header("token",token)
                .build();
        sendRequest(request, listener);

    }

    public final void sendRequest(final Request request, final ResultListener listener) {

        HsLogUtil.d("---------------------------------------------");
        HsLogUtil.d("| "+baseUrl);
        if (params!=null){
            for (String key: params.keySet()
            ) {
                HsLogUtil.d("|"+key+":"+params.get(key));
            }
        }
        HsLogUtil.d("hs token:"+ (TextUtils.isEmpty(SPUtils.getInstance().getString("hs_token")) ? "" : "***"));
        HsLogUtil.d("|small token:"+(TextUtils.isEmpty(SPUtils.getInstance().getString("small_token")) ? "" : "***"));
        HsLogUtil.d("---------------------------------------------");
        // A new client with 6-second connect and read timeouts is built for each request.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(6, TimeUnit.SECONDS)
                .connectTimeout(6,TimeUnit.SECONDS)
                .build();
        // OkHttp runs these callbacks on its own worker thread, so the listener is not called on
        // the main thread, unlike SignedClient.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //小游戏服务器错误
                HsLogUtil.e("小游戏服务器错误："+e.getMessage());
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                HsLogUtil.d(request.url().toString() + " -- " + body);

                // Only the path component is kept, without host or query, so it matches the case
                // labels exactly.
                String url = request.url().url().getPath();
                postUrl(url, listener,body);
            }
        });
    }

    /**
     * 判断url
     */
    private void postUrl(String url, ResultListener listener,String body) {
        HsLogUtil.d("内部请求路径 ="+url);

        // A path with no matching case falls through the switch and the listener is never called.
        switch (url){
            case "/api/get_android_config":
            case "/api/auth/login":
            case "/api/auth/token_refresh":
            case "/api/login":
            case "/api/get_app_config":
            case "/api/level":
            case "/api/ad":
            case "/api/incident":
            case "/api/update_user":
            case "/api/ad_log":
                try {
                    JSONObject object = new JSONObject(body);
                    HsLogUtil.d("小游戏平台——服务器返回数据："+object.toString());
                    // On the success code the raw body goes to onSuc; any other status sends the
                    // reply's message field to onFail.
                    if ((Integer)object.get("status")==Const.HttpCode.CODE_OK){
                        listener.onSuc(body);
                    }else {
                        listener.onFail((String)object.get("message"));
                    }
                } catch (JSONException e) {
                    // An unparsable body, or a missing status or message field, is passed to
                    // onFail as the raw text.
                    listener.onFail(body);
                }
                break;
            // These replies are not checked for a status: a body with a data object succeeds, and
            // a missing data object or bad JSON reports the exception message.
            case "/mobile/login/anyLogin":
            case "/mobile/activation/index":
                try {
                    JSONObject data = new JSONObject(body);

                    HsLogUtil.d("hs平台——服务器返回数据："+data.getJSONObject("data").toString());
                    HsLogUtil.d("hs平台——服务器返回数据：body="+body);
                    listener.onSuc(body);
                } catch (JSONException e) {
                    listener.onFail(e.getMessage());
                }
                break;
        }


    }

}
