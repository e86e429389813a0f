/*
 * Thin wrappers over Log.e; the one-argument form logs under the fixed tag "LogUtils".
 */
package com.cyvalor.stjp.student.newcar.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
