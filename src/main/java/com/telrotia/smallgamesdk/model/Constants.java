package com.telrotia.smallgamesdk.model;

public class Constants {
    /**
     * The device's OAID once fetchOaid has read it; null before.
     */
    public static String UUID;
}
