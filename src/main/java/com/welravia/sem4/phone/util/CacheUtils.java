/*
 * Both methods cover the internal cache folder and, only while external storage is mounted, the
 * external one. getCacheSize adds up file lengths through every subfolder and formats the total in
 * 1024-based units. clearCache empties each folder depth first, so every subfolder's contents go
 * before the subfolder itself.
 */
package com.welravia.sem4.phone.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal, and external when mounted): their size and clearing them.
 */
public class CacheUtils {

    /**
     * The size of the cache folders, formatted like "12.34KB" or "1.50MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can give null; folderSize counts null as 0.
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which is then counted as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder is emptied before its own delete, because File.delete fails on a folder
                // that still holds files.
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String formatSize(long bytes) {
        // For example, 1,572,864 bytes is 1536 KB, not under 1024, so it becomes "1.50MB"; 500
        // bytes gives "0.49KB".
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps the dot as the decimal separator on every phone language.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
