package com.zennorel.baselib.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: its size for the settings screen, and clearing it.
 */
public class CleanMessageUtil {

    /**
     * The size of the internal and external cache folders, e.g. "0K", "12.5K", "3.02M".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // Either folder may be null, for example the external one when no storage is mounted; each
        // null counts as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Deletes what the internal and external cache folders hold.
     */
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
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, so that folder counts as empty.
        for (File child : children == null ? new File[0] : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            // Children are deleted first because File.delete removes only empty folders. The cache
            // folders themselves are kept.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Under a kilobyte counts as "0K"; then K, M and G with up to two decimals.
     */
    private static String getFormatSize(double size) {
        String[] units = {"K", "M", "G"};
        // For example, 12800 bytes give 12.5K, and 3,170,000 bytes give about 3095.7K, which
        // becomes 3.02M.
        double value = size / 1024;
        if (value < 1) {
            return "0K";
        }
        int unit = 0;
        // Stops at G, so very large sizes show as thousands of G.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Trailing zeros are stripped and toPlainString avoids exponents, so 10.00 becomes "10"
        // rather than "1E+1".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
