/*
 * Measures and empties the app's cache directories. getTotalCacheSize adds up the internal cache
 * and, only while external storage is mounted, the external cache, then formats the byte count.
 * clearAllCache walks the same two directories and deletes what they hold. Both public methods go
 * through recursive private helpers that treat a null or missing directory as empty, so callers
 * need not check first.
 */
package com.cyvalor.stjp.student.newcar.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app cache: the internal cache dir and, when storage is mounted, the
 * external one.
 */
public class CleanDataUtils {

    /**
     * Cache size as text, e.g. "0.00MB" or "12.34MB" (GB from 1024 MB on).
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can still return null here; getFolderSize counts that as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the contents of dir; the directory itself is kept.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        // Example: 1,572,864 bytes is 1.5 MB and gives "1.50MB"; Locale.US keeps the decimal
        // separator a dot on every device.
        double megaByte = size / 1024.0 / 1024.0;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.2fMB", megaByte);
        }
        return String.format(Locale.US, "%.2fGB", megaByte / 1024.0);
    }
}
