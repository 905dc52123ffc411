/*
 * Measures and empties the app's internal and external cache directories. Sizes are summed
 * recursively and formatted with a unit, and clearing removes what is inside each cache directory
 * but not the directories themselves.
 */
package cn.privoria.parking.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存（内部与外部缓存目录）的大小统计与清除
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // A null external cache directory counts as 0.
        double size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Example: 1536 bytes gives "1.5KB". Values of 1024 GB or more stay in GB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("0.##").format(size) + units[i];
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a plain file, whose own length is then used.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents are removed before the child itself, because a directory must be empty to
            // delete. Failed deletes are ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
