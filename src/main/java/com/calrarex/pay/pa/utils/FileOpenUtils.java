package com.calrarex.pay.pa.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 外部存储上的小文件读写与删除。
 */
public class FileOpenUtils {

    /**
     * 按 UTF-8 读出整个文件；文件不存在时返回 ""
     */
    public static String readFromeSDCard(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 把 data 按 UTF-8 写入 dir/fileName（覆盖），目录不存在时先建好
     */
    public static void saveToSDCard(String fileName, String dir, String data) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            out.write((data == null ? "" : data).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 删除文件或整个目录
     *
     * @return 删除后已不存在
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
