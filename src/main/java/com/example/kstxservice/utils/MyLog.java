package com.example.kstxservice.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
