package com.example.kstxservice.utils;

import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * 文件大小与存储空间
 */
public class FileUtil {

    /**
     * 路径所在存储的可用字节数
     */
    public static long getAvailSpace(String path) {
        StatFs statFs = new StatFs(path);
        return statFs.getAvailableBytes();
    }

    /**
     * 文件大小，单位MB，保留两位小数
     */
    public static String getFileMbSize(File file) {
        return String.format(Locale.US, "%.2f", file.length() / 1024f / 1024f);
    }
}
