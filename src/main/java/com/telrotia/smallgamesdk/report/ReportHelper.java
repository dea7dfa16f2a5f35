/*
 * Singleton that posts game events to SmallRouter endpoints with the small token: ad traces,
 * custom incidents, level progress and user-data updates. Each method builds a small string map
 * and runs the post on the Bolts background executor, so the caller returns at once and outcomes
 * are only logged. Argument checks throw on the caller's thread before anything is scheduled, and
 * updateLevelData also forwards its values to HSReporter.trackGameData.
 */
package com.telrotia.smallgamesdk.report;

import android.text.TextUtils;

import app.net.ApiClient;
import app.net.SignedClient;

import bolts.Task;

import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;

import java.util.HashMap;
import java.util.Map;

public class ReportHelper {

    /**
     * Created lazily by getInstance; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static ReportHelper sInstance;

    public static ReportHelper getInstance() {
        if (sInstance == null) {
            synchronized (ReportHelper.class) {
                if (sInstance == null) {
                    sInstance = new ReportHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * ad_trace_id is sent under the key type.
     */
    @Deprecated
    public void trackAdData(String ad_id, String ad_trace_id) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", ad_id);
        params.put("type", ad_trace_id);


        Task.call(() -> {
            SignedClient.getInstance().postWithSmallToken(SmallRouter.getUrl(SmallRouter.Cmd.AD_TRACK), params, new ApiClient.ResultListener() {
                @Override
                public void onFail(String err) {
                    HsLogUtil.d("广告数据上报失败  reportAdAction=" + err);
                }

                @Override
                public void onSuc(String result) {
                    HsLogUtil.d("广告数据上报成功  reportAdAction=" + result);
                }
            });
            return null;
        }, Task.BACKGROUND_EXECUTOR);


    }

    /**
     * A null or empty incident_id throws IllegalArgumentException at once; a valid id is sent
     * under the key incid_id.
     */
    public void trackCustomData(String incident_id) {
        if (TextUtils.isEmpty(incident_id)) {
            throw new IllegalArgumentException("incidId must not be null or empty");
        }

        Map<String, String> params = new HashMap<>();
        params.put("incid_id", incident_id);


        Task.call(() -> {
            SignedClient.getInstance().postWithSmallToken(SmallRouter.getUrl(SmallRouter.Cmd.CUSTOM_TRACK), params, new ApiClient.ResultListener() {
                @Override
                public void onFail(String err) {
                    HsLogUtil.d("自定义数据上报失败  reportAdAction=" + err);
                }

                @Override
                public void onSuc(String result) {
                    HsLogUtil.d("自定义数据上报成功  reportAdAction=" + result);
                }
            });
            return null;
        }, Task.BACKGROUND_EXECUTOR);


    }


    /**
     * time is required only when type is "complete"; for other types it may be null and goes into
     * the map as is. type must be non-null, as type.equals would throw NullPointerException.
     */
    public void trackLevelData(String levelName, String type, String time) {

        if (type.equals("complete")) {
            if (TextUtils.isEmpty(time)) {
                throw new IllegalArgumentException("time must not be null or empty");
            }
        }


        Map<String, String> params = new HashMap<>();

        params.put("level_name", levelName);
        params.put("time", time);
        params.put("type", type);

        Task.call(() -> {
            SignedClient.getInstance().postWithSmallToken(SmallRouter.getUrl(SmallRouter.Cmd.LEVEL_DATA_TRACK), params, new ApiClient.ResultListener() {
                @Override
                public void onFail(String err) {
                    HsLogUtil.d("关卡数据上报失败  reportAdAction=" + err);
                }

                @Override
                public void onSuc(String result) {
                    HsLogUtil.d("关卡数据上报成功  reportAdAction=" + result);
                }
            });
            return null;
        }, Task.BACKGROUND_EXECUTOR);

    }


    /**
     * back is sent as type and user as val to LEVEL_UPDATE, and the same pair goes to
     * HSReporter.trackGameData as point and grade.
     */
    public void updateLevelData(String back, String user) {

        Map<String, String> params = new HashMap<>();

        params.put("type", back);
        params.put("val", user);


        Task.call(() -> {
            SignedClient.getInstance().postWithSmallToken(SmallRouter.getUrl(SmallRouter.Cmd.LEVEL_UPDATE), params, new ApiClient.ResultListener() {
                @Override
                public void onFail(String err) {
                    HsLogUtil.d("更新用户数据上报失败  reportAdAction=" + err);
                }

                @Override
                public void onSuc(String result) {
                    HsLogUtil.d("更新用户数据上报成功  reportAdAction=" + result);
                }
            });


            // Called outside the listener, so this report does not wait on or depend on the
            // LEVEL_UPDATE result.
            HSReporter.trackGameData(back, user);

            return null;
        }, Task.BACKGROUND_EXECUTOR);

    }


}
