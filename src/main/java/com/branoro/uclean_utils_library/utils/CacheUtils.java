/*
 * Measures and empties the app's internal cache folder, and also the external cache folder when
 * external storage is mounted. Both public methods walk the folder trees with recursive helpers,
 * and the size is turned into a one-decimal KB or MB string.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部cache与外部cache目录）的大小统计与清理
 */
public class CacheUtils {

    private static volatile CacheUtils cacheUtils;

    public static CacheUtils getInstance() {
        if (cacheUtils == null) {
            synchronized (CacheUtils.class) {
                if (cacheUtils == null) {
                    cacheUtils = new CacheUtils();
                }
            }
        }
        return cacheUtils;
    }

    /**
     * @return 如 "0.0KB"、"512.3KB"、"12.3MB"（1MB以上都以MB表示）
     */
    public String getTotalCacheSize(Context context) {
        // The internal cache always counts. The external cache counts only when the storage state
        // is MEDIA_MOUNTED.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Recursive: a file returns its length, and a folder returns the sum of its children. A null
     * or missing path counts as zero, and so does a folder whose listFiles returns null.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Subfolders are emptied first, so the delete that follows can remove them; a failed
        // delete is ignored.
        for (File child : files) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private String getFormatSize(long size) {
        // Bytes become KB first. 1,572,864 bytes give 1536.0 KB, which is not below 1024, so the
        // result is "1.5MB". Locale.US keeps the decimal point a dot.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        return String.format(Locale.US, "%.1fMB", kb / 1024.0);
    }
}
