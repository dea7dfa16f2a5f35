/*
 * Builds the platform's request URLs: getUrl appends a Cmd's path to BASE_URL, so
 * getUrl(Cmd.LOGIN) is BASE_URL followed by /api/login.
 */
package com.telrotia.smallgamesdk.comm;

/**
 * 小游戏平台请求路由
 */

public class SmallRouter {

    public static final String BASE_URL = "https://open.gameplatform.example";

    /**
     * No separator is added here, so each Cmd path must begin with a slash, as every one below
     * does.
     */
    public static String getUrl(Cmd cmd) {
        return BASE_URL + cmd.value();
    }

    public enum Cmd {
        ANDROID_CONFIG("/api/get_android_config"),//广告配置
        REFRESH_TOKEN("/api/auth/token_refresh"),//刷新token
        LOGIN("/api/login"),//游客登录
        AD_LOG_TRACK("/api/ad_log"),//广告日志上报
        AD_TRACK("/api/ad"),//广告数据上报
        CUSTOM_TRACK("/api/incident"),//自定义事件上报
        LEVEL_DATA_TRACK("/api/level"),//关卡数据上报
        LEVEL_UPDATE("/api/update_user"),//更新用户数据
        ;

        public final String cmd;

        Cmd(String cmd) {
            this.cmd = cmd;
        }

        public String value() {
            return cmd;
        }
    }
}
