/*
 * Static helpers that convert between date strings, Date objects and epoch timestamps, and render
 * durations as Chinese day/hour/minute/second text. A new SimpleDateFormat is built on each call,
 * so no state is shared between calls. Comparisons against today compare the current date's
 * "yyyy-MM-dd" text with the caller's string character by character, which matches calendar order
 * only when both are zero-padded in that layout. Most parse failures are caught and turned into a
 * default (null, "", 0 or "0"); getBeforeAfterDate instead throws RuntimeException.
 */
package com.example.kstxservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class DateUtils {

    /**
     * 比较给定日期与当前日期
     *
     * @param date 你所要比较的日期,格式为: 2014-08-08
     * @return 结果若为true ，则所要比较的日期,大于等于当前时间,否则为其他
     */
    public static boolean dateIsBeforeNow(String date) {
        // Starts true, so a null or empty date also returns true.
        boolean flag = true;
        if (!StrUtil.isEmpty(date)) {
            Date now = new Date();
            // Positive when today's text sorts after the given string, i.e. the given date is
            // earlier than today.
            int comparison = new SimpleDateFormat("yyyy-MM-dd").format(now).compareTo(
                    date);

            // Only a strictly earlier date gives false; today and any later date give true.
            if (comparison > 0) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 比较给定日期与当前日期
     *
     * @param date 你所要比较的日期,格式为: 2014-08-08
     * @return 结果若为true ，则所要比较的日期,小于当前时间,否则为其他
     */
    public static boolean dateIsLessThanNow(String date) {
        // Starts true, so a null or empty date returns true here as well.
        boolean flag = true;
        if (!StrUtil.isEmpty(date)) {
            Date now = new Date();
            int comparison = new SimpleDateFormat("yyyy-MM-dd").format(now).compareTo(
                    date);

            // Zero or negative means the given date is today or later, which gives false; only a
            // strictly earlier date keeps true.
            if (comparison <= 0) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Returns the sign of given-versus-today: negative if earlier, zero if today, positive if
     * later. Empty input gives -1, which cannot be told apart from an earlier date.
     */
    public static int dateComparableNow(String date) {
        int flag = -1;
        if (StrUtil.isEmpty(date)) {
            flag = -1;
        } else {
            Date now = new Date();
            flag = date.compareTo(new SimpleDateFormat("yyyy-MM-dd")
                    .format(now));
        }
        return flag;
    }

    /**
     * 当前日期减去传过来的时间
     *
     * @param date1 日期,格式为: 2014-08-08
     * @return 相差的年数
     */
    public static String getYearsBeforeToday(String date1) {
        String days = "0";
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {

            // daysBetween yields elapsed years to one decimal, so this gives the years from date1
            // up to now. It returns "0" for a future date or a parse failure.
            days = daysBetween(myFormatter.parse(date1), new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Truncates both dates to midnight by formatting and reparsing with yyyy-MM-dd, then takes the
     * whole-day difference and converts it to years as days/365 with one decimal. For example, 400
     * days gives 1.0958, which formats as "1.1"; that text is then passed through
     * StrUtil.deleteZero.
     */
    public static String daysBetween(Date smdate, Date bdate) {
        String days = "0";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(smdate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(bdate);
            long time2 = cal.getTimeInMillis();
            // Integer division truncates the millisecond difference to whole days.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            // A difference outside int range makes parseInt throw NumberFormatException, which is
            // caught, and the result stays "0".
            int i = Integer.parseInt(String.valueOf(between_days));
            // A bdate on or before smdate gives "0" rather than a negative value.
            if (i <= 0) {
                days = "0";
            } else {
                Double d = i / 365.00;
                String s = String.format("%.1f", d);
                days = StrUtil.deleteZero(s);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Truncates both dates to midnight and returns the absolute whole-day difference, so argument
     * order does not matter. A null argument fails inside the try and is swallowed like any other
     * exception, giving 0.
     */
    public static int daysBetweenDays(Date sm, Date nowDate) {
        int days = 0;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sm = sdf.parse(sdf.format(sm));
            nowDate = sdf.parse(sdf.format(nowDate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(sm);
            long time1 = cal.getTimeInMillis();
            cal.setTime(nowDate);
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            // The long is cast to int before Math.abs is applied.
            days = Math.abs((int) between_days);

        } catch (Exception e) {
        }
        return days;
    }

    /**
     * Both strings are parsed with yyyy-MM-dd. An empty or unparseable string becomes null, which
     * the Date overload turns into 0.
     */
    public static int daysBetweenDays(String sm, String nowDateStr) {
        Date start = getDateByNoHour(sm);
        Date nowDate = getDateByNoHour(nowDateStr);
        return daysBetweenDays(start, nowDate);
    }

    public static int daysBetweenNowDays(String start) {
        Date startDate = getDateByNoHour(start);
        // The current time still includes hours; the Date overload truncates it to midnight before
        // subtracting.
        Date nowDate = new Date();
        return daysBetweenDays(startDate, nowDate);
    }

    public static String getCurrentYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date nowDate = new Date();
        return sdf.format(nowDate);
    }


    /**
     * 判断日期格式
     */
    public static boolean idDate(String str) {
        if (StrUtil.isEmpty(str)) {
            return false;
        }
        // Checks only the 4-2-2 digit shape, and matches() requires the whole string to fit, so an
        // out-of-range value such as 9999-99-99 is still accepted.
        Pattern pattern = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}");
        return pattern.matcher(str).matches();
    }


    /**
     * 获取时间并格式化成年月日
     */
    public static String getNewDateOfYearMD() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 当前时间
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    /**
     * 获取当前时间并按指定格式格式化
     */
    public static String getNewDateByFormat(String format) {
        // The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format); // 当前时间
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    /**
     * 时间戳转时间
     *
     * @param timeStampStr
     */
    public static String timeStamp2Date(String timeStampStr, String formate) {
        if (StrUtil.isEmpty(timeStampStr)) {
            return "";
        }
        if (StrUtil.isEmpty(formate)) {
            formate = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        // The string is read as milliseconds, unlike date2TimeStamp, which returns seconds.
        // Non-numeric text throws NumberFormatException, which is not caught.
        long millis = Long.valueOf(timeStampStr);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    /**
     * 日期转时间戳
     *
     * @param date
     * @param format
     */
    public static String date2TimeStamp(String date, String format) {
        String timestamp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Returns seconds since the epoch; any failure, including a null format, leaves "".
            long seconds = sdf.parse(date).getTime() / 1000L;
            timestamp = String.valueOf(seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    /**
     * 日期转时间戳-毫秒
     *
     * @param date
     * @param format
     */
    public static long date2TimeStampMS(String date, String format) {
        long millis = 0;
        try {
            if (StrUtil.isEmpty(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Returns milliseconds; a failure returns 0, which looks the same as the epoch itself.
            millis = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * 返回时间戳
     */
    public static String timeStamp() {
        String res;
        long time = System.currentTimeMillis();
        // Seconds, the same unit that date2TimeStamp produces.
        long seconds = time / 1000L;

        res = String.valueOf(seconds);
        return res;
    }

    /**
     * Takes milliseconds and shows days, hours and minutes only, dropping seconds. If minutes are
     * nonzero, hours are always printed even when zero: 1,800,000 ms gives "0小时30分", while
     * 5,400,000 ms gives "1小时30分". A positive value under one minute gives an empty string.
     */
    public static String formatTimeForDayAndHour(Long time) {
        if (time <= 0) {
            return "0小时";
        }
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // dd is 86,400,000, which still fits in an Integer.
        Integer dd = hh * 24;
        // Long divided by Integer promotes to long, so large millisecond values do not overflow
        // here.
        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (minute > 0) {
            if (hour > 0) {
                sb.append(hour + "小时");
            } else {
                sb.append("0小时");
            }
        } else {
            if (hour > 0) {
                sb.append(hour + "小时");
            }
        }

        if (minute > 0) {
            sb.append(minute + "分");
        }
        return sb.toString();
    }

    /**
     * Takes milliseconds and omits every zero part, so 3,661,000 ms gives "1小时1分1秒". A positive
     * value under one second gives an empty string.
     */
    public static String formatTime(Long time) {
        if (time <= 0) {
            return "0秒";
        }
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        return sb.toString();
    }

    public static String stampToDate(String stampDate) {
        if (StrUtil.isEmpty(stampDate)) {
            return "";
        }
        // The text is read as milliseconds; non-numeric text throws NumberFormatException.
        return stampToDate(new Long(stampDate));
    }

    public static String stampToDate(Long stampDate) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null Long throws when it is unboxed for the Date constructor.
        Date date = new Date(stampDate);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 时间字符串转换时间对象
     *
     * @param strTime 时间字符串
     */
    public static Date getDate(String strTime) {
        // Returns null for empty or unparseable text.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (!StrUtil.isEmpty(strTime)) {
                date = sdf.parse(strTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 时间字符串转换时间对象
     *
     * @param strTime 时间字符串
     */
    public static Date getDateByNoHour(String strTime) {
        // parse(String) stops after the pattern, so a string with a trailing time part parses to
        // that day's midnight; this is why daysBetweenDays(String, String) also accepts full
        // timestamps. Returns null for empty or unparseable text.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (!StrUtil.isEmpty(strTime)) {
                date = sdf.parse(strTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parsing and reformatting with the same pattern normalizes the text: lenient single-digit
     * month and day values come back zero-padded, and trailing text is dropped. Returns null for
     * empty or unparseable input.
     */
    public static String getDateStrByNoHour(String strTime, String format) {
        String strNewTime = null;
        if (StrUtil.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            if (!StrUtil.isEmpty(strTime)) {
                Date date = sdf.parse(strTime);
                strNewTime = sdf.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strNewTime;
    }

    /**
     * Hours, minutes and seconds always appear even when zero, and days only when positive. For
     * example, 90061 gives "1天1小时1分1秒" and 61 gives "0小时1分1秒".
     */
    public static String secondToTime(long second) {
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        String date = "";
        if (days > 0) {
            date = days + "天" + hours + "小时" + minutes + "分" + second + "秒";
        } else {
            date = hours + "小时" + minutes + "分" + second + "秒";
        }
        return date;
    }


    /**
     * 秒转小时分秒
     *
     * @param second
     */
    public static String secondToTimeHMS(long second) {
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        String date = "";
        if (days > 0) {
            // Days are folded into the hour field, so 90061 seconds yields 25 hours, 1 minute and
            // 1 second; each part goes through StrUtil.addZeroFront with width 2.
            date = StrUtil.addZeroFront(String.valueOf(days * 24 + hours), 2) + ":" + StrUtil.addZeroFront(String.valueOf(minutes), 2) + ":" + StrUtil.addZeroFront(String.valueOf(second), 2);
        } else {
            date = StrUtil.addZeroFront(String.valueOf(hours), 2) + ":" + StrUtil.addZeroFront(String.valueOf(minutes), 2) + ":" + StrUtil.addZeroFront(String.valueOf(second), 2);
        }
        return date;
    }

    /**
     * 获得当前时间与指定时间相差的相差 x天x小时x分x秒
     *
     * @param baseTime   指定时间字符串
     * @param dateFormat 指定时间日期格式
     * @return 如：15天12小时10分35秒
     */
    public static String dateToTime(String baseTime, String dateFormat) {
        // Measures the time elapsed from baseTime up to now. If baseTime lies in the future,
        // Java's % keeps the sign, so every part comes out negative and the day part is omitted.
        // Returns null if parsing fails.
        String dateT = null;
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = format.parse(baseTime);
            long fillTimeL = date.getTime();  //指定时间
            long currentTimeL = System.currentTimeMillis(); //当前时间
            long dateTime = (currentTimeL - fillTimeL) / 1000; //时间差
            long days = dateTime / (24 * 3600); //相差的天数
            dateTime = dateTime % (24 * 3600); //不足一天的秒数
            long hours = dateTime / 3600; //不足一天的剩余小时
            dateTime = dateTime % 3600; //不足一小时的秒数
            long minutes = dateTime / 60; //不足一小时的分钟数
            dateTime = dateTime % 60; //不足一分钟的秒数
            if (days > 0) {
                dateT = days + "天" + hours + "小时" + minutes + "分" + dateTime + "秒";
            } else {
                dateT = hours + "小时" + minutes + "分" + dateTime + "秒";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateT;
    }

    public static java.sql.Date getBeforeAfterDate(String initDate, int days) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.sql.Date sqldate = null;
        try {
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            sdf.setLenient(false);
            java.util.Date date = sdf.parse(initDate);
            sqldate = new java.sql.Date(date.getTime());
        } catch (ParseException e) {
            throw new RuntimeException("日期转换错误");
        }
        // GregorianCalendar is lenient by default, so a day-of-month beyond the month's length
        // rolls into the next month or year when getTimeInMillis runs. For example, day 31 plus 1
        // becomes the 1st of the next month, and a negative days value moves backwards the same
        // way.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(sqldate);
        int beforeafterYear = gc.get(Calendar.YEAR);
        int beforeafterMonth = gc.get(Calendar.MONTH);
        int beforeafterDay = gc.get(Calendar.DAY_OF_MONTH) + days;
        gc.set(Calendar.YEAR, beforeafterYear);
        gc.set(Calendar.MONTH, beforeafterMonth);
        gc.set(Calendar.DAY_OF_MONTH, beforeafterDay);
        return new java.sql.Date(gc.getTimeInMillis());
    }

    /**
     * 两个时间之间相差的天、小时、分钟
     */
    public static String getDatePoor(Date endDate, Date nowDate) {

        // Positive when endDate is after nowDate. Each part truncates toward zero and seconds are
        // dropped; for example, 90,060,000 ms gives "1天1小时1分钟".
        long diff = endDate.getTime() - nowDate.getTime();
        // 计算差多少天
        long day = diff / (24 * 60 * 60 * 1000);
        // 计算差多少小时
        long hour = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        // 计算差多少分钟
        long min = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
        return day + "天" + hour + "小时" + min + "分钟";
    }


    /****************************************
     * 英文日期转换为中文日期
     *
     * @param dateStr 2012-02-18
     * @return 2012年02月18日
     *************************************/
    public static String formatChinaYearMonthDate(String dateStr) {
        // The placeholder is returned for empty input and, because the catch is empty, also for
        // unparseable input.
        String newDate = "0000年00月00日";
        if (StrUtil.isEmpty(dateStr)) {
            newDate = "0000年00月00日";
            return newDate;
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            newDate = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        } catch (Exception e) {
        }

        return newDate;
    }
}
