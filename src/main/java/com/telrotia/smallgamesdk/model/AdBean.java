/*
 * Immutable record of one ad event, set once in the constructor and read through getters, which
 * AdEventRecorder.record copies into the ad_table columns of the same names.
 */
package com.telrotia.smallgamesdk.model;

/**
 * One recorded ad event, a row of ad_table; time is in seconds.
 */
public class AdBean {
    /**
     * ad_id is stored in its own column, separate from the generated id key of ad_table that clear
     * deletes by.
     */
    private final long ad_id;
    private final String ad_type;
    private final String ad_status;
    private final int ad_num;
    private final long time;

    public AdBean(long ad_id, String ad_type, String ad_status, int ad_num, long time) {
        this.ad_id = ad_id;
        this.ad_type = ad_type;
        this.ad_status = ad_status;
        this.ad_num = ad_num;
        this.time = time;
    }

    public long getAd_id() {
        return ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_status() {
        return ad_status;
    }

    public int getAd_num() {
        return ad_num;
    }

    public long getTime() {
        return time;
    }

    /**
     * For logging; the two text fields are quoted so that empty or null values stay visible.
     */
    @Override
    public String toString() {
        return "AdBean{ad_id=" + ad_id + ", ad_type='" + ad_type + "', ad_status='" + ad_status
                + "', ad_num=" + ad_num + ", time=" + time + "}";
    }
}
