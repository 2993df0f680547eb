/*
 * Writes debug, info and error lines to Android's log, all under the one tag "fresh".
 */
package com.garmevan.fresh.net.base;

import android.util.Log;

//日志
public class LogUtil {
    private static final String TAG = "fresh";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The tag argument is put in front of the message; it is not used as the log tag.
     */
    public static void d(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
