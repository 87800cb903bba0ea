/*
 * Converts between epoch times, Date objects and formatted date strings with SimpleDateFormat, in
 * the default locale and time zone except where a method sets GMT+0. Every call builds its own
 * formatter. Parse-based helpers fall back on failure: dateStr2Date and convertString2Date return
 * null, dateStr1ToDateStr2 returns "", date2TimeStamp returns "" and date2TimeStamp2 returns 0,
 * dateStr2Long returns the current time, and compareDate returns false.
 */
package com.brarelor.baselib.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * The methods in this class spell out the same pattern literally instead of reading this
     * field.
     */
    public static String COMMON_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss; longTime is in milliseconds,
     * unlike the second-based values of date2TimeStamp.
     */
    public static String timeStamp2Date(long longTime, String dateFormat) {
        if (dateFormat == null || dateFormat.isEmpty()) {
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(new Date(longTime));
    }

    public static String timeStamp2Date(long longTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(longTime));
    }

    public static String timeStamp2DateNoS(long longTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(new Date(longTime));
    }

    public static String timeStamp2DateYMD(long longTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date(longTime));
    }

    /**
     * Returns whole seconds, dropping milliseconds by dividing by 1000; any exception, including
     * one from a bad pattern, returns "" after printing the trace.
     */
    public static String date2TimeStamp(String date_str, String formatStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
            Date d = sdf.parse(date_str);
            if (d != null) {
                return String.valueOf(d.getTime() / 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same conversion as date2TimeStamp but as a long, with 0 as the failure value.
     */
    public static long date2TimeStamp2(String date_str, String formatStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
            Date d = sdf.parse(date_str);
            if (d != null) {
                return d.getTime() / 1000;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Current epoch time in whole seconds, as a string.
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 将秒数转成时分秒格式
     */
    public static String longToHourMinAndSecondStr(long time) {
        // Treats time as a duration in seconds, and formatting in GMT+0 avoids a local offset:
        // 3725 gives 01:02:05, while a day or more wraps, e.g. 90000 gives 01:00:00.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return formatter.format(new Date(time * 1000L));
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 字符串转化成 yyyy-MM-dd HH:mm
     */
    public static String strToHourAndMinStr1(String date) {
        return dateStr1ToDateStr2(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    }

    /**
     * 将 format1 格式的字符串转成 format2 格式
     */
    public static String dateStr1ToDateStr2(String dateStr1, String format1, String format2) {
        // A failed parse gives null, and then "" is returned.
        Date date = dateStr2Date(dateStr1, format1);
        return date == null ? "" : date2Str(date, format2);
    }

    /**
     * 将字符串按指定格式转化为日期，失败返回 null
     */
    public static Date dateStr2Date(String dateStr, String format) {
        // Only ParseException is caught; an unparseable string returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Unlike timeStamp2Date there is no fallback for an empty pattern; time is in milliseconds.
     */
    public static String longToDateFormat(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 时间转字符串
     */
    public static String date2Str(Date d, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * Falls back to the current time in milliseconds when parsing fails, so an invalid string
     * cannot be told apart from now.
     */
    public static long dateStr2Long(String dateStr) {
        final Date date = dateStr2Date(dateStr, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return System.currentTimeMillis();
        } else {
            return date.getTime();
        }
    }

    public static long dateStr2LongNos(String dateStr) {
        final Date date = dateStr2Date(dateStr, "yyyy-MM-dd HH:mm");
        if (date == null) {
            return System.currentTimeMillis();
        } else {
            return date.getTime();
        }
    }

    /**
     * Parsing and reformatting with yyyy-MM-dd normalizes the string, e.g. a month written as 5
     * comes back as 05, and any trailing time text is dropped.
     */
    public static String dateStr2StrYMD(String dateStr) {
        return dateStr1ToDateStr2(dateStr, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    // 获取系统时间
    public static String getCurrentDate() {
        // Today's date as yyyy-MM-dd in the default time zone.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return myFmt.format(calendar.getTime());
    }

    // 获取系统自定义时间
    public static String getCurrentDate(String dateFormat) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat myFmt = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return myFmt.format(calendar.getTime());
    }

    /**
     * 获取系统时间的后一天的日期
     */
    public static String getSpecifiedDayAfter() {
        Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_MONTH to day+1 relies on lenient Calendar rollover, so the last day of a
        // month moves to the 1st of the next.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取指定时间的后一天的日期
     */
    public static String getSpecifiedDayAfter(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Calendar calendar = Calendar.getInstance();
            // An unparseable date is returned unchanged rather than advanced; calendar.add carries
            // across month and year ends.
            calendar.setTime(sdf.parse(date));
            calendar.add(Calendar.DATE, 1);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static boolean compareDate(String DATE1, String DATE2) {
        return compareDate(DATE1, DATE2, "yyyy-MM-dd HH:mm");
    }

    /**
     * True only when DATE1 is strictly later than DATE2; equal times and parse failures give
     * false.
     */
    public static boolean compareDate(String DATE1, String DATE2, String format) {
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1 != null && dt2 != null && dt1.getTime() > dt2.getTime())
                return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Compares calendar days, not instants: both times are cut to yyyy-MM-dd first, and true means
     * da1 is on the same day as da2 or an earlier one, the reverse direction of the string
     * overloads.
     */
    public static boolean compareDate(long da1, long da2) {
        String DATE1 = timeStamp2Date(da1, "yyyy-MM-dd");
        String DATE2 = timeStamp2Date(da2, "yyyy-MM-dd");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1 != null && dt2 != null && dt1.getTime() <= dt2.getTime())
                return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static boolean isSameWeekWithToday(Date date) {
        if (date == null) {
            return false;
        }

        Calendar todayC = Calendar.getInstance();
        Calendar oldC = Calendar.getInstance();
        todayC.setTime(new Date());
        oldC.setTime(date);

        // Only WEEK_OF_YEAR is compared, not the year, so a date in the same week number of
        // another year also returns true.
        int todayWeek = todayC.get(Calendar.WEEK_OF_YEAR);
        int oldWeek = oldC.get(Calendar.WEEK_OF_YEAR);
        return todayWeek == oldWeek
                ? true
                : false;
    }

    public static String getTime(Date date, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static int[] getYMDByTime(long time) {
        int[] data = new int[3];
        Calendar calendar = Calendar.getInstance();
        // A time of 0 or less keeps the current time; the month is Calendar's zero-based value, so
        // January is 0.
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        data[0] = calendar.get(Calendar.YEAR);
        data[1] = calendar.get(Calendar.MONTH);
        data[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return data;
    }

    /**
     * 把字符串转化成date对象
     *
     * @param strDate: 待转的字符串
     * @param pattern: 格式
     */
    public static final Date convertString2Date(String strDate,
                                                String pattern) {
        // A null or empty string returns null without parsing; a parse failure also returns null.
        if (!TextUtils.isEmpty(strDate)) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            try {
                return format.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
