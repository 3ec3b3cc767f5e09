/*
 * Reports and clears the combined contents of the app's internal and external cache directories.
 * size and clear both walk each directory tree recursively, and clear empties the directories
 * while keeping the two root directories in place.
 */
package com.gsd.talvetro.weplay.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存目录 (内部与外部 cache) 的大小与清理
 */
public class CacheUtils {

    /** 例: "0.0K", "12.3M" */
    public static String getCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Below 1 MiB the size is shown in K, so 5120 bytes gives 5.0K; Locale.US keeps the
        // decimal point a dot.
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fK", size / 1024f);
        return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        // A null external cache directory or a missing path counts as 0 bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += size(child);
        }
        return size;
    }

    /** 删除目录下的内容, 目录本身保留 */
    private static void clear(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete only removes a directory that is
            // already empty.
            clear(child);
            child.delete();
        }
    }
}
