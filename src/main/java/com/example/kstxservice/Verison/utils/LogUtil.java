/*
 * Static logging entry points, in an untagged and a tagged form for each of the i, e, d and v
 * levels. Every body shown is empty, so calling any of them produces no output.
 */
package com.example.kstxservice.Verison.utils;

public final class LogUtil {
    private static final String TAG = "LOG";
    private LogUtil() {}

    public static void i(String msg) {
		
    }

    public static void e(String msg) {
		
    }

    public static void d(String msg) {
		
    }

    public static void v(String msg) {
		
    }

    public static void i(String tag, String msg) {
		
    }

    public static void e(String tag, String msg) {
		
    }

    public static void d(String tag, String msg) {
		
    }

    public static void v(String tag, String msg) {
		
    }
}
