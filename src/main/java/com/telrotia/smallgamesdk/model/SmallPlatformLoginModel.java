package com.telrotia.smallgamesdk.model;

/**
 * A small-game platform login answer (guest or WeChat): data.token.
 */
public class SmallPlatformLoginModel {
    private Data data;

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }

    public Data getData() {
        return data;
    }
}
