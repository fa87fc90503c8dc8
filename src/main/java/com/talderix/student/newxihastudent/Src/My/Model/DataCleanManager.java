/*
 * Reports and empties the app's cache. Both public methods cover the internal cache directory and,
 * only while external storage is mounted, the external one too. getFolderSize sums bytes
 * recursively and getFormatSize turns the total into a short label. Clearing goes through
 * deleteContents, which leaves the cache directories themselves in place.
 */
package com.talderix.student.newxihastudent.Src.My.Model;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties the app's cache folders (internal and, when mounted, external).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A null or missing path counts 0, a file counts its length, and a directory counts the sum of
     * its children; a listing that comes back null counts as empty.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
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

    /** Deletes everything inside dir, keeping dir itself. */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The subdirectory is emptied first because File.delete fails on a non-empty
                // directory; a delete that fails is left as it is.
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** Under 1 KB reads "0K" (nothing worth clearing); above, two decimals in KB, MB or GB. */
    static String getFormatSize(long size) {
        // Example: 1023 bytes gives 0K, 1536 bytes gives 1.50KB and 5242880 bytes gives 5.00MB;
        // Locale.US keeps the decimal point a dot.
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
