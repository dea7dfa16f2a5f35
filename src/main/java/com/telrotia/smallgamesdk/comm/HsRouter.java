/*
 * Builds endpoint URLs by appending each Cmd's path to BASE_URL, so getUrl(Cmd.ONLINE_TIME) is
 * BASE_URL followed by that path; getValue returns the path alone.
 */
package com.telrotia.smallgamesdk.comm;

/**
 * 请求路由
 */

public class HsRouter {

    public static final String BASE_URL = "https://www.gamesdk.example";

    public static String getUrl(Cmd cmd) {
        return BASE_URL + cmd.value();
    }

    public static String getValue(Cmd cmd) {
        return cmd.value();
    }

    public enum Cmd {
        GUEST_LOGIN("/mobile/login/anyLogin"),
        ACTIVATION("/mobile/activation/index"),//激活
        TRACK_DATA("/mobile/MiniGame/reportPoint"),//关卡数据上报
        AD_COUNT("/mobile/MinGameAdDayNum/report"),//广告次数上报
        ONLINE_TIME("/mobile/MiniGame/reportDayOnlineTime"),// 在线总时长上报
        ;

        /**
         * Public and not final, so assigning it changes every later URL built for that constant.
         */
        public String cmd;

        Cmd(String cmd) {
            this.cmd = cmd;
        }

        public String value() {
            return cmd;
        }
    }
}
