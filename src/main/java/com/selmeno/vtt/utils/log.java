/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.selmeno.vtt.utils;

import android.util.Log;

/**
 * 应用日志
 */
public class log {

    private static final String TAG = "vtt";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
