/*
 * Packs a directory tree into a single zip file, and deletes file trees. addFiles walks the tree
 * recursively, writing each regular file as one entry named by its path below the starting
 * directory.
 */
package com.dornelor.itravel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩上传的图片
 */
public class ZipUtil {

    /**
     * 把目录下的所有文件压缩到 zipFile，条目名为相对该目录的路径，如 images/a.png
     */
    public static void CreateZip(String dir, String zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            addFiles(out, new File(dir), "");
        } finally {
            // Closing in finally finishes the zip and releases the file even when adding an entry
            // throws.
            out.close();
        }
    }

    private static void addFiles(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // Not a directory, or unreadable: nothing to add.
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            if (file.isDirectory()) {
                // Directories get no entry of their own, only their files do, so an empty
                // directory is left out of the zip.
                addFiles(out, file, prefix + file.getName() + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            InputStream in = new FileInputStream(file);
            try {
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteAllFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteAllFile(child);
            }
        }
        // Children are deleted first because File.delete cannot remove a directory that still has
        // contents.
        file.delete();
    }
}
