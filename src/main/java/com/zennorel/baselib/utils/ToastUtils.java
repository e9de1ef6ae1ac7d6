package com.zennorel.baselib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zennorel.baselib.BaseApplication;

/**
 * Toasts from any thread: the toast itself is always shown on the main thread.
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Posting always defers the toast, even from the main thread; the application context
        // keeps no activity alive.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(BaseApplication.getInstance(), msg, duration).show());
    }
}
