/*
 * Shared constants: two alias strings, the begin and end codes for online time, a list of Android
 * permissions, the shared-preference keys in SP and the server result code in HttpCode.
 */
package com.telrotia.smallgamesdk.comm;

import android.Manifest;

public class Const {

    public static final String SIGN_KEY_ALIAS = "h_k";
    public static final String PUBLIC_KEY_ALIAS = "h_k_p";

    public static final int ONLINE_TIME_BEGIN = 1;
    public static final int ONLINE_TIME_END = 2;

    /**
     * Not final, so the array reference can be swapped at run time; each entry is a platform
     * permission name from android.Manifest.
     */
    public static String[] PERMISSION_MUST = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.GET_TASKS
    };

    public static final int PERMISSION = 5;


    public static class SP {
        public static final String HS_TOKEN = "hs_token";

        public static final String SMALL_TOKEN = "small_token";

        public static final String WECHAT_LOGIN = "wechat_login";

        public static final String ENABLE_DISPLAY_SPLASH = "enableDisplaySplash";
        /**
         * HSReporter stores false under this key when an activation or on-pause post fails.
         */
        public static final String ACTIVATION = "activation";
    }

    public static class HttpCode {
        public static final int CODE_OK = 1;
    }

}
