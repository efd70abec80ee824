/*
 * Measures and empties the app's cache directories. The internal cache always counts; the external
 * cache counts only while external storage is mounted. Sizes come from a recursive walk that sums
 * file lengths and are formatted as k, M or G with up to two decimals. Clearing deletes every
 * entry inside the cache directories but keeps the directories themselves.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getFolderSize returns 0 for a null or missing directory, so an unavailable external
        // cache adds nothing to the total.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的内容（目录本身保留）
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
            FileUtils.RecursionDeleteFile(child);
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // listFiles gives null for an unreadable directory, and such a directory counts as 0
        // bytes.
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 例如 0 -> "0 k"，1536 -> "1.5 k"，3 * 1024 * 1024 -> "3 M"
     */
    static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0 k";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + " k";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + " M";
        }
        return scale(gigaByte) + " G";
    }

    private static String scale(double value) {
        // Going through Double.toString keeps the shortest decimal form, so 1.005 rounds half-up
        // to 1.01. toPlainString avoids exponent form after stripping zeros, so 10.00 prints "10"
        // rather than "1E+1".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
