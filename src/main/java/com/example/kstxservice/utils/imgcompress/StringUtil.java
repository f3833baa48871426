/*
 * A single static emptiness check that trims the string before measuring its length.
 */
package com.example.kstxservice.utils.imgcompress;

/**
 * 字符串判空
 */
public class StringUtil {

    /**
     * null、空串和只有空白的串为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
