package com.xd.ads.subpkg.common;

import android.util.Log;

/**
 * Log lines of the ads module, all under one tag. Debug lines are written only while debuggable.
 */
public class AdsLog {
    private static final String TAG = "XDADs";

    private static volatile boolean debuggable = false;

    public static void setDebuggable(boolean isDebuggable) {
        debuggable = isDebuggable;
    }

    public static boolean debuggable() {
        return debuggable;
    }

    public static void d(String msg) {
        if (debuggable) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
