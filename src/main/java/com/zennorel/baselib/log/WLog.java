/*
 * Sends messages to Logcat under one fixed tag; json writes its text at debug level as given,
 * without reformatting.
 */
package com.zennorel.baselib.log;

import android.util.Log;

public class WLog {
    private static final String TAG = "easywork";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void json(String json) {
        Log.d(TAG, json);
    }
}
