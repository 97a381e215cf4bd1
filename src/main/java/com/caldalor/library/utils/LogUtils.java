/*
 * Thin wrappers over android.util.Log that log under the fixed tag unless a tag is given.
 */
package com.caldalor.library.utils;

import android.util.Log;

/**
 * Static logging helpers; any value, null included, is logged as its string form.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        // A null tag falls back to the fixed TAG, as in the one-argument forms.
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
