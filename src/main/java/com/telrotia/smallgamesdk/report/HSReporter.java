/*
 * Sends usage reports: ad counts, level points, online time and activation pings go to HsRouter
 * endpoints, while batched ad events go to a SmallRouter endpoint with the small token.
 * getHttpUtil builds one parameter set of app, OS and device fields, and trackActivation,
 * trackOnPause and trackOnResume post it to the activation URL. trackDatabaseAdData reads the
 * AdEventRecorder table on the background executor and feeds the rows to trackAdCallback, which
 * clears them after a successful batch post, and also to trackAdTime. Results are only logged,
 * except that failed activation and on-pause posts store ACTIVATION=false.
 */
package com.telrotia.smallgamesdk.report;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Pair;

import sdk.core.SdkManager;
import app.net.ApiClient;
import app.net.SignedClient;
import app.ad.ParamsProvider;
import sdk.core.app.storage.db.AdEventRecorder;

import bolts.Task;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.HsRouter;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.AdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HSReporter {

    /**
     * Null values are replaced by empty strings before being added, except signal, which is put as
     * ParamsProvider returns it; the two values of getPairInfo go in under the keys first and
     * second.
     */
    public static ApiClient getHttpUtil(Context context, String hs_url) {

       Pair<String, String> pairInfo = ParamsProvider.getPairInfo(context);
        // The client is built on the full endpoint URL, and callers pass that URL again to
        // postToUrl.
        ApiClient httpUtil = ApiClient.withBaseUrl(hs_url);


        String versionName = pairInfo.first;
        versionName = (versionName == null) ? "" : versionName;
        httpUtil.params.put("first",versionName);


        String versionCode = pairInfo.second;
        versionCode = (versionCode == null) ? "" : versionCode;
        httpUtil.params.put("second", versionCode);
        String os = DeviceUtils.getSDKVersionName();
        os = (os == null) ? "" : os;
        httpUtil.params.put("os", os);
        // ver carries the numeric API level as text, e.g. 30 becomes "30", while os carries the
        // version name.
        String sdkVersion = String.valueOf(DeviceUtils.getSDKVersionCode());
        sdkVersion = (sdkVersion == null) ? "" : sdkVersion;
        httpUtil.params.put("ver", sdkVersion);


        String signal = ParamsProvider.getSignal();
        httpUtil.params.put("signal", signal);


        // uid is kept as an int preference; SPUtils.getInt returns -1 when the key is absent, so
        // an unset uid is sent as "-1". The other reports read it the same way.
        String uid = String.valueOf(SPUtils.getInstance().getInt("uid"));
        uid = (uid == null) ? "" : uid;

        httpUtil.params.put("uid", uid);

        String deviceName = Build.DEVICE;
        deviceName = (deviceName == null) ? "" : deviceName;
        httpUtil.params.put("deviceName", deviceName);


        String deviceType = DeviceUtils.getModel();
        deviceType = (deviceType == null) ? "" : deviceType;
        httpUtil.params.put("deviceType", deviceType);

        // Manufacturer and model are joined by one space, e.g. manufacturer X and model Y give "X
        // Y".
        String device = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel();
        device = (device == null) ? "" : device;
        httpUtil.params.put("device", device);


        // The mid value read here is the one the other reports send as channel_id or channelId.
        String mid = ParamsProvider.getMetaData(context, "mid");
        mid = (mid == null) ? "" : mid;

        httpUtil.params.put("mid",mid);


        String gid = ParamsProvider.getMetaData(context, "game_id");
        gid = (gid == null) ? "" : gid;
        httpUtil.params.put("gid",gid);

        String mac = DeviceUtils.getMacAddress();
        mac = (mac == null) ? "" : mac;
        httpUtil.params.put("MAC",mac);

        String oaid = SPUtils.getInstance().getString("oaid");
        oaid = (oaid == null) ? "" : oaid;
        httpUtil.params.put("OAID", oaid);

        String androidID = DeviceUtils.getAndroidID();
        androidID = (androidID == null) ? "" : androidID;
        httpUtil.params.put("ANDROIDID",androidID);


        return httpUtil;
    }

    /**
     * Posts one signed AD_COUNT request per AdBean, so n rows mean n separate requests and an
     * empty list sends none; ct and ac repeat the two segments of that endpoint path.
     */
    public static void trackAdTime(List<AdBean> data){
        Context context = SdkManager.getInstance().context;



        for (AdBean ad:data){
            // Each bean gets its own map because the posting lambda captures it.
            Map<String,String> map = new HashMap<>();
            map.put("ad_type",ad.getAd_type());
            map.put("ad_id",ad.getAd_id()+"");
            map.put("ad_num",ad.getAd_num()+"");
            map.put("ad_status",ad.getAd_status());
            map.put("uid",SPUtils.getInstance().getInt("uid")+"");
            // Unlike getHttpUtil, these values are put as returned, without the empty-string
            // default.
            map.put("channel_id",ParamsProvider.getMetaData(context,"mid"));
            map.put("ad_channel_id",ParamsProvider.getMetaData(context,"channel_id"));
            map.put("tt_appid",ParamsProvider.getMetaData(context,"tt_appid"));
            map.put("game_id",ParamsProvider.getMetaData(context,"game_id"));
            map.put("imei",ParamsProvider.getImei(context));
            map.put("mac", DeviceUtils.getMacAddress());
            map.put("android_id", DeviceUtils.getAndroidID());
            map.put("oaid", SPUtils.getInstance().getString("oaid"));
            map.put("ip", NetworkUtils.getIPAddress(true));
            map.put("ct","MinGameAdDayNum");
            map.put("ac","report");


            // Without an executor argument, Bolts uses its immediate executor, so the post is
            // started on the calling thread.
            Task.call(() -> {

                SignedClient.getInstance().postSigned(HsRouter.getUrl(HsRouter.Cmd.AD_COUNT), map, new ApiClient.ResultListener() {
                    @Override
                    public void onFail(String err) {
                        HsLogUtil.e("hs 广告次数上报失败"+err);
                    }

                    @Override
                    public void onSuc(String result) {
                        HsLogUtil.d("hs 广告次数上报成功"+result);
                    }
                });
                return null;
            });


        }

    }


    /**
     * Posts a signed TRACK_DATA report with point and grade plus uid, game, channel and device
     * ids; ReportHelper.updateLevelData calls it with its type and value.
     */
    public static void trackGameData(String point, String grade){
        Context context = SdkManager.getInstance().context;

        Map<String,String> map = new HashMap<>();
        map.put("uid",SPUtils.getInstance().getInt("uid")+"");
        map.put("gid",ParamsProvider.getMetaData(context,"game_id"));
        map.put("channelId",ParamsProvider.getMetaData(context,"mid"));
        map.put("point",point);
        map.put("grade",grade);
        // Client time in epoch milliseconds, taken when the map is built.
        map.put("time", System.currentTimeMillis()+"");
        map.put("imei", ParamsProvider.getImei(context));
        map.put("oaid", SPUtils.getInstance().getString("oaid"));
        map.put("mac", DeviceUtils.getMacAddress());
        map.put("android", DeviceUtils.getAndroidID());

        Task.call(() -> {

            SignedClient.getInstance().postSigned(HsRouter.getUrl(HsRouter.Cmd.TRACK_DATA), map, new ApiClient.ResultListener() {
                @Override
                public void onFail(String err) {
                    HsLogUtil.e("hs 关卡数据上报失败"+err);
                }

                @Override
                public void onSuc(String result) {
                    HsLogUtil.d("hs 关卡数据上报成功"+result);
                }
            });

            return null;
        });



    }


    /**
     * Posts a signed ONLINE_TIME report; type goes as its decimal string, e.g. 2 becomes "2",
     * beside the current epoch milliseconds.
     */
    public static void trackOnlineTime(int type){
        Context context = SdkManager.getInstance().context;

        Map<String, String> map = new HashMap<>();
        map.put("uid",SPUtils.getInstance().getInt("uid")+"");
        map.put("channel_id", ParamsProvider.getMetaData(context, "mid"));
        map.put("game_id",ParamsProvider.getMetaData(context,"game_id"));
        map.put("imei",ParamsProvider.getImei(context));
        map.put("mac", DeviceUtils.getMacAddress());
        map.put("android_id", DeviceUtils.getAndroidID());
        map.put("oaid", SPUtils.getInstance().getString("oaid"));
        map.put("ip", NetworkUtils.getIPAddress(true));
        map.put("type", String.valueOf(type));
        map.put("time", String.valueOf(System.currentTimeMillis()));




        Task.call(() -> {
            SignedClient.getInstance().postSigned(HsRouter.getUrl(HsRouter.Cmd.ONLINE_TIME), map, new ApiClient.ResultListener() {
                @Override
                public void onFail(String err) {
                    HsLogUtil.e("hs 在线时长上报失败"+err);
                }

                @Override
                public void onSuc(String result) {
                    HsLogUtil.d("hs 在线时长上报成功"+result);
                }
            });
            return null;
        });

    }


    /**
     * Posts the getHttpUtil parameters to the activation URL; a failure stores ACTIVATION=false,
     * while success only logs.
     */
    public static void trackActivation(Context context) {
        getHttpUtil(context, HsRouter.getUrl(HsRouter.Cmd.ACTIVATION)).postToUrl(new ApiClient.ResultListener() {
            @Override
            public void onFail(String err) {
                SPUtils.getInstance().put(Const.SP.ACTIVATION, false);
                HsLogUtil.d("track activation onFail - " + err);
            }

            @Override
            public void onSuc(String result) {
                HsLogUtil.d("HS - track activation onSuc - " + result);
            }
        }, HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));
    }


    /**
     * The whole JSON array goes in a single "data" field, posted with the small token on the
     * background executor. Once it is accepted, the rows up to lastId that it holds are cleared.
     */
    public static void trackAdCallback(String json, AdEventRecorder recorder, long lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("data", json);

        Task.call(() -> {
            SignedClient.getInstance().postWithSmallToken(SmallRouter.getUrl(SmallRouter.Cmd.AD_LOG_TRACK), params, new ApiClient.ResultListener() {
                @Override
                public void onFail(String err) {
                    HsLogUtil.d("定时上报失败: err=" + err);
                }

                @Override
                public void onSuc(String result) {
                    HsLogUtil.d("定时上报成功: result=" + result);
                    // clear runs only on success, so after a failed post the rows stay and the
                    // next trackDatabaseAdData reads and sends them again.
                    recorder.clear(lastId);
                }
            });
            return null;
        }, Task.BACKGROUND_EXECUTOR);
    }


    /**
     * Reads every row of the AdEventRecorder table on the background executor, maps each row to an
     * AdBean and keeps the id of the last row read. A null cursor or an empty table ends the task
     * without any request.
     */
    public static void trackDatabaseAdData(Context context){
        Task.call(() -> {
            AdEventRecorder recorder = AdEventRecorder.getInstance(context);
            List<AdBean> adBeanList = new ArrayList<>();
            // getColumnIndex gives -1 for a missing column, which makes the reads below throw, so
            // ad_table must have all five columns and its row id.
            Cursor cursor = AdEventRecorder.dbHelper.getReadableDatabase()
                    .query(AdEventRecorder.TABLE, null, null, null, null, null, null, null);
            // lastId ends as the id of the final row in cursor order; e.g. rows with ids 3, 4 and
            // 7 give 7, which trackAdCallback passes to clear.
            long lastId = 0;
            if (cursor != null && cursor.moveToNext()) {
                // the first row is already selected by the check above
                do {
                    lastId = cursor.getLong(cursor.getColumnIndex("id"));
                    long adId = cursor.getLong(cursor.getColumnIndex("ad_id"));
                    String adType = cursor.getString(cursor.getColumnIndex("ad_type"));
                    String adStatus = cursor.getString(cursor.getColumnIndex("ad_status"));
                    int adNum = cursor.getInt(cursor.getColumnIndex("ad_num"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    AdBean bean = new AdBean(adId, adType, adStatus, adNum, time);
                    adBeanList.add(bean);
                    HsLogUtil.e("查询到的数据是:" + bean.toString());
                } while (cursor.moveToNext());
            } else {
                HsLogUtil.e("数据库没有数据");
                // Null sends the empty case into the same early return as an empty list below.
                adBeanList = null;
            }
            // Closed before the posts start, so the cursor is not held while they run.
            if (cursor != null) {
                cursor.close();
            }

            if (adBeanList == null || adBeanList.size() == 0){
                HsLogUtil.d("上报数据json: 为空");
                return null;
            }

            String json = new Gson().toJson(adBeanList);


            HsLogUtil.d("上报数据json:"+json);

            // Both get the same rows: the batch post clears them on success, while trackAdTime
            // sends one count report per row no matter how the batch fares.
            trackAdCallback(json, recorder, lastId);
            trackAdTime(adBeanList);

            return null;
        }, Task.BACKGROUND_EXECUTOR);
    }


    /**
     * Schedules the ad-table upload first, then posts the same activation-URL parameters as
     * trackActivation, also storing ACTIVATION=false on failure.
     */
    public static void trackOnPause(Context context) {

        trackDatabaseAdData(context);

        HsLogUtil.d("onpause hs 上报 ="+HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));
        ApiClient httpUtil=  getHttpUtil(context,HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));
        ApiClient.withBaseUrl(HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));


        httpUtil.postToUrl(new ApiClient.ResultListener() {
            @Override
            public void onFail(String err) {
                SPUtils.getInstance().put(Const.SP.ACTIVATION, false);
                HsLogUtil.d("HS - track onpause onFail - " + err);
            }

            @Override
            public void onSuc(String result) {
                HsLogUtil.d("HS - track onpause onSuc - " + result);
            }
        }, HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));
    }


    /**
     * Same activation-URL post as trackOnPause, but with no table upload and no preference change
     * on failure.
     */
    public static void trackOnResume(final Context context) {

        ApiClient httpUtil=  getHttpUtil(context,HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));


        httpUtil.postToUrl(new ApiClient.ResultListener() {
            @Override
            public void onFail(String err) {
                HsLogUtil.d("HS - track onresume onFail - " + err);
            }

            @Override
            public void onSuc(String result) {
                HsLogUtil.d("HS - track onresume onSuc - " + result);
            }
        }, HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));
    }
}
