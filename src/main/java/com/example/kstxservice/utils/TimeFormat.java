/*
 * Formats a message timestamp for the chat list by comparing it against local midnight of the
 * current day. The result is bare time for today, a "昨天" prefix for the previous 24 hours, month
 * and day within the current calendar year, and the full date otherwise.
 */
package com.example.kstxservice.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 聊天消息的时间显示
 */
public class TimeFormat {
    private final Context context;
    private final long timeStamp;

    public TimeFormat(Context context, long timeStamp) {
        this.context = context;
        this.timeStamp = timeStamp;
    }

    /**
     * 今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     */
    public String getDetailTime() {
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(timeStamp);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        String pattern;
        if (timeStamp >= startOfToday) {
            pattern = "HH:mm";
        } else if (timeStamp >= startOfToday - 24 * 60 * 60 * 1000L) {
            pattern = "'昨天' HH:mm";
        } else if (msg.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(msg.getTime());
    }
}
