/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up both trees with the recursive getFolderSize and turns the byte count into text with
 * getFormatSize. clearAllCache walks the same two directories with deleteContents, which removes
 * every file and subdirectory but leaves the two roots in place.
 */
package com.obtenix.zyj.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the internal and external cache directories. */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts a null directory as 0 bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /** Deletes the contents of both cache directories. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable directory, so such a
        // directory adds nothing to the total.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are emptied first because delete fails on a non-empty directory.
            deleteContents(f);
            f.delete();
        }
    }

    /** e.g. 0.0B, 12.0KB, 1.2MB. */
    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB, e.g. 1258291 bytes
        // gives 1228.8 and then 1.2, which prints as "1.2MB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }
}
