/*
 * Logging wrapper over android.util.Log whose output can be switched on by a properties file or by
 * a static flag. Each d, e or w call first asks enableLog(), which loads the file at
 * ConfigFile.filePath once and caches it in ConfigFile.properties, and then also checks the flag
 * set through setEnableLog. If either is true, the message goes through logLinked and logTraceInfo
 * to logInfo, which picks the Log method by priority.
 */
package com.telrotia.smallgamesdk.comm;

import android.util.Log;

import app.ad.ConfigFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * 封装log输出工具类
 */

public class HsLogUtil {

    /**
     * Set only through setEnableLog; when true it turns output on even if the file says otherwise.
     */
    public static boolean enableLog;
    public static String TAG = "HsLog";

    /**
     * True only when the enableLog property is exactly "1"; a missing file, a missing key or any
     * other value such as "true" gives false.
     */
    public static boolean enableLog() {
        Properties properties = ConfigFile.properties;
        if (properties == null) {
            properties = new Properties();
            try {
                File file = new File(ConfigFile.filePath);
                if (file.exists()) {// 判断文件是否存在
                    try (FileInputStream in = new FileInputStream(file)) {
                        properties.load(in);
                    }
                } else {
                    // A missing file is not cached, so the existence check repeats on every later
                    // log call until the file appears.
                    System.out.println("文件不存在" + " propsPath =" + ConfigFile.filePath);
                    System.out.println("日志22 = " + null);
                    return false;
                }

            } catch (Exception e) {
                // A read error is only printed; the properties, possibly empty, are still cached
                // below, so the file is not read again.
                e.printStackTrace();
            }

            ConfigFile.properties = properties;
        }
        String enableLog = properties.getProperty("enableLog");
        System.out.println("日志22 = " + enableLog);
        if (enableLog==null){
            return false;
        }

        if ("1".equals(enableLog)){

            return true;

        }else {
            return false;

        }


    }

    /**
     * 判断是否有跳过的
     *
     * @param ste StackTraceElement
     * @return boolean
     */
    public static boolean ignorable(StackTraceElement ste) {
        return ste.isNativeMethod()
                || ste.getClassName().equals(Thread.class.getName())
                || ste.getClassName().equals(Logger.class.getName());
    }

    /**
     * 是否开启log
     *
     * @return boolean
     */
    public static boolean isEnableLog() {
        return enableLog;
    }

    public static void setEnableLog(boolean enableLog) {
        HsLogUtil.enableLog = enableLog;
    }

    /**
     * 获取TAG
     *
     * @return String
     */
    public static String getTAG() {
        return TAG;
    }

    /**
     * Changes the tag used by the one-argument d, e and w overloads.
     */
    public static void setTAG(String tag) {
        TAG = tag;
    }

    public static void d(String content) {
        // enableLog() is evaluated first, so the properties lookup and its console print happen on
        // every call even when the static flag is already true.
        if (enableLog() || enableLog) {
            logLinked(TAG, content, Log.DEBUG);
        }
    }

    public static void d(String tag, String content) {
        if (enableLog() || enableLog) {
            logLinked(tag, content, Log.DEBUG);
        }
    }

    public static void e(String content) {
        if (enableLog() || enableLog) {
            logLinked(TAG, content, Log.ERROR);
        }
    }

    public static void e(String tag, String content) {
        if (enableLog() || enableLog) {
            logLinked(tag, content, Log.ERROR);
        }
    }

    public static void w(String content) {
        if (enableLog() || enableLog) {
            logLinked(TAG, content, Log.WARN);
        }
    }

    public static void w(String tag, String content) {
        if (enableLog() || enableLog) {
            logLinked(tag, content, Log.WARN);
        }
    }

    public static String logTraceInfo(String tag, String traceInfo, int type, boolean showTrace) {
        // Returns the message it logged, or an empty string without logging when the stack trace
        // is null.
        if (Thread.currentThread().getStackTrace() == null) {
            Log.w(tag, "logTraceLinkInfo#return#stes == null");
            return "";
        }

        logInfo(tag, type, traceInfo);

        return traceInfo;
    }

    public static void logLinked(String tag, String traceInfo, int type) {
        logTraceInfo(tag, traceInfo, type, true);
    }

    public static void logInfo(String tag, int type, String content) {
        // DEBUG and any unlisted priority fall to the default branch and go to Log.d.
        switch (type) {
            case Log.VERBOSE:
                Log.v(tag, content);
                break;
            case Log.INFO:
                Log.i(tag, content);
                break;
            case Log.WARN:
                Log.w(tag, content);
                break;
            case Log.ERROR:
                Log.e(tag, content);
                break;
            default:
                Log.d(tag, content);
                break;
        }
    }
}
