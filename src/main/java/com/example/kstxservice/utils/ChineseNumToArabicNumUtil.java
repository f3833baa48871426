/*
 * Converts a whole number from 0 to 9999 held in a string into Chinese numerals. It walks the
 * digits from the left, writing each non-zero digit with its place unit and a single 零 for any run
 * of zeros that comes before a later non-zero digit.
 */
package com.example.kstxservice.utils;

/**
 * 阿拉伯数字转中文数字，如 "3" -> "三"，"12" -> "十二"
 */
public class ChineseNumToArabicNumUtil {
    private static final String[] NUMS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * isOmitOneTen: 10到19省略开头的"一"（"十二"而不是"一十二"）；不是整数时原样返回
     */
    public static String getChineseNum(String str, boolean isOmitOneTen) {
        int num;
        try {
            num = Integer.parseInt(str == null ? "" : str.trim());
        } catch (NumberFormatException e) {
            return str;
        }
        // Negative numbers and numbers above 9999 are returned unchanged, since UNITS only reaches
        // the thousands.
        if (num < 0 || num > 9999) {
            return str;
        }
        if (num == 0) {
            return NUMS[0];
        }
        StringBuilder sb = new StringBuilder();
        String digits = String.valueOf(num);
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            // Trace of "1005": 1 writes 一千, the two zeros set the flag, and 5 writes 零五, giving
            // 一千零五. Trailing zeros are simply dropped, so "1000" becomes 一千.
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(NUMS[0]);
                zero = false;
            }
            // The 一 is left out only when the leading digit is a 1 in the tens place: 12 becomes
            // 十二, but 112 stays 一百一十二. With isOmitOneTen false, 12 becomes 一十二.
            if (!(isOmitOneTen && d == 1 && unit == 1 && i == 0)) {
                sb.append(NUMS[d]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
