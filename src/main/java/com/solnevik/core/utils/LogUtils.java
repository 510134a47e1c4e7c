/*
 * Puts log lines behind one static switch that setLogEnable sets. The one-argument forms use the
 * tag SolneVik. String.valueOf turns a null message into the text null, so null never reaches Log.
 */
package com.solnevik.core.utils;

import android.util.Log;

/**
 * Writes to android.util.Log while enabled; silent otherwise.
 */
public class LogUtils {
    private static final String TAG = "SolneVik";
    private static boolean logEnable = false;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (logEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (logEnable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
