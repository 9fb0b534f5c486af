/*
 * Computes the total size of a file or directory tree and formats it with a binary unit.
 */
package com.dornelor.itravel.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小
 */
public class DataCleanManager {

    /**
     * 目录的大小，如 1.5MB
     */
    public static String getCacheSize(File file) throws Exception {
        double size = getFolderSize(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 up to GB: 1572864 bytes gives 1.5 and "1.5MB", while anything past 1024
        // GB stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(size) + units[unit];
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, so each leaf adds its own length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }
}
