/*
 * Picks the cache directory path: the external app cache when it can be used, otherwise the
 * application's internal cache directory.
 */
package com.cyvalor.stjp.student.utils;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

public class DiskUtils {

    /**
     * The app's cache directory: the external one when storage is mounted, else the internal one.
     */
    public static String getDiskCachePath() {
        // getExternalCacheDir can still return null while storage reports mounted, hence the
        // second check before its path is read.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Utils.getApp().getExternalCacheDir() != null) {
            return Utils.getApp().getExternalCacheDir().getPath();
        }
        return Utils.getApp().getCacheDir().getPath();
    }
}
