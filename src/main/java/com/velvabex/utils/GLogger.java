package com.velvabex.utils;

import android.util.Log;

public class GLogger {
    private static final String TAG = "GLogger";

    /**
     * Logs the message as it is, so a '%' in it is kept.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
