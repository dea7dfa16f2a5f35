package com.telrotia.smallgamesdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The anyLogin answer; its data holds the logged-in user.
 */
public class HttpBaseResult {
    @SerializedName("data")
    private SdkLoginInfo sdkLoginInfo;

    public static class SdkLoginInfo {
        private int uid;

        public int getUid() {
            return uid;
        }
    }

    public SdkLoginInfo getSdkLoginInfo() {
        return sdkLoginInfo;
    }
}
