package app.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the SDK reads from the app and the device: manifest meta-data, screen size, ids and the
 * fields every request carries.
 */
public class ParamsProvider {

    public static boolean adSdkInitialized = false;

    /**
     * The meta-data value of the application as text, or null when the key is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The device IMEI, or "" when it can't be read (no permission, no phone).
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The object the JSON text describes, or null when the text doesn't parse.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A new map of the device fields that every request carries; no value is null.
     */
    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("brand", String.valueOf(Build.BRAND));
        params.put("model", String.valueOf(Build.MODEL));
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        params.put("android_id", DeviceUtils.getAndroidID());
        params.put("oaid", SPUtils.getInstance().getString("oaid"));
        params.put("network", getSignal());
        return params;
    }

    /**
     * The app's version name (first) and version code (second).
     */
    public static Pair<String, String> getPairInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Pair<>(info.versionName, String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            return new Pair<>("", "");
        }
    }

    /**
     * The network type, such as NETWORK_WIFI or NETWORK_NO.
     */
    public static String getSignal() {
        return NetworkUtils.getNetworkType().name();
    }
}
