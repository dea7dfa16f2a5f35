package com.telrotia.smallgamesdk.model;

/**
 * The ad settings of /api/get_android_config's data: the ad app id and, for each ad type, its code
 * id and size as the server sends them (strings).
 */
public class AdParameter {
    private String toutiao_ad_appid;
    private AdId banner_ad_id;
    private AdId interstitial_ad_id;
    private AdId video_ad_id;
    private AdId reward_video_ad_id;
    private AdId information_flow_ad_id;

    public static class AdId {
        private String value;
        private String width;
        private String height;

        public String getValue() {
            return value;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }

    public String getToutiao_ad_appid() {
        return toutiao_ad_appid;
    }

    public AdId getBanner_ad_id() {
        return banner_ad_id;
    }

    public AdId getInterstitial_ad_id() {
        return interstitial_ad_id;
    }

    public AdId getVideo_ad_id() {
        return video_ad_id;
    }

    public AdId getReward_video_ad_id() {
        return reward_video_ad_id;
    }

    public AdId getInformation_flow_ad_id() {
        return information_flow_ad_id;
    }
}
