package com.example.kstxservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相对时间
 */
public class RelativeDateFormat {
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * "yyyy-MM-dd HH:mm:ss" to 刚刚 / N分钟前 / N小时前 / 昨天 / N天前; from 30 days on the plain date
     * "yyyy-MM-dd". Text that does not parse is returned as it is.
     */
    public static String formatHadNoChar(String dateStr) {
        Date date = DateUtils.getDate(dateStr);
        if (date == null) {
            return StrUtil.isEmpty(dateStr) ? "" : dateStr;
        }
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
