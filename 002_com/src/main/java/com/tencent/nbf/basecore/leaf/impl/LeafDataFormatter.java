/*
 * Turns a numeric timestamp string into a short Chinese relative-time label. isSupport accepts
 * only format strings that start with %et (milliseconds) or %es (seconds). format parses the first
 * argument, scales seconds to milliseconds, and passes the result to getTimeFormatInText. That
 * method compares the time with the current clock and returns the first bucket that fits: future
 * date, 刚刚, minutes, hours, today, yesterday, the day before, this year, or full date.
 */
package com.tencent.nbf.basecore.leaf.impl;

import android.text.TextUtils;

import com.tencent.leaf.format.IDataFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Leaf数据类型转换模块
 */
public class LeafDataFormatter implements IDataFormatter {
    @Override
    public boolean isSupport(String formatStr) {
        if (TextUtils.isEmpty(formatStr)) {
            return false;
        }

        if (formatStr.startsWith("%et")) {
            return true;
        }

        if (formatStr.startsWith("%es")) {
            return true;
        }

        return false;
    }

    @Override
    public String format(String formatStr, Object... args) {
        if (args == null) {
            return "";
        }

        // A value that fails to parse leaves key at 0, and so does a literal "0". In both cases
        // the first argument, which must be a String for the cast, is returned unchanged.
        long key = 0;
        try {
            key = Long.parseLong(((String) args[0]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (key == 0) {
            return (String) args[0];
        }

        if (formatStr.startsWith("%et")) {
            return getTimeFormatInText(key);
        }

        if (formatStr.startsWith("%es")) {
            // Converts seconds to milliseconds, so 1500 becomes 1500000 before the comparison.
            key *= 1000;
            return getTimeFormatInText(key);
        }

        return "";
    }

    public static String getTimeFormatInText(long time) {
        long now = System.currentTimeMillis();

        // A positive diff means the time is in the past. Example: a time 90000 ms ago gives diff
        // 90000, which is at least a minute and under an hour, so 90000 / 60000 = 1 and the label
        // is 1分钟前.
        long diff = now - time;
        final long second = 1000;
        final long minute = 60 * second;
        final long hour = 60 * minute;
        final long day = 12 * hour;

        Date currDate = new Date(now);
        Date fromDate = new Date(time);

        // A time more than one second ahead prints an absolute date with a two-digit year. A time
        // up to one second ahead still counts as 刚刚.
        if (diff < -second) {
            SimpleDateFormat sdf = new SimpleDateFormat("yy年M月d日 HH:mm");
            return sdf.format(fromDate);
        }

        if (diff < minute) {
            return "刚刚";
        }

        if (diff < hour) {
            long a = diff / minute;
            return String.format("%d分钟前", a);
        }

        if (diff < day) {
            long a = diff / hour;
            return String.format("%d小时前", a);
        }

        // Whether the time is today is decided by comparing yyyyMMdd strings in the default time
        // zone, not by elapsed time.
        SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyyMMdd");
        String textYMDCurrDate = sdfYMD.format(currDate);
        String textYMDFromDate = sdfYMD.format(fromDate);
        if (!TextUtils.isEmpty(textYMDCurrDate)
                && !TextUtils.isEmpty(textYMDFromDate)
                && textYMDCurrDate.equals(textYMDFromDate)) {
            // 今天
            SimpleDateFormat sdf = new SimpleDateFormat("今日 HH:mm");
            return sdf.format(fromDate);
        }

        SimpleDateFormat sdfYM = new SimpleDateFormat("yyyyMM");
        String textYMCurrDate = sdfYM.format(currDate);
        String textYMFromDate = sdfYM.format(fromDate);
        if (!TextUtils.isEmpty(textYMCurrDate)
                && !TextUtils.isEmpty(textYMFromDate)
                && textYMCurrDate.equals(textYMFromDate)) {
            // getDate is the day of the month, so this only catches yesterday and the day before
            // within the same month. On the 1st, a time from the previous month's last day falls
            // through to the month-day format.
            int tempCurr = currDate.getDate();
            int tempFrom = fromDate.getDate();

            if (tempCurr - tempFrom == 1) {
                // 昨天
                SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
                return sdf.format(fromDate);
            } else if (tempCurr - tempFrom == 2) {
                // 前天
                SimpleDateFormat sdf = new SimpleDateFormat("前天 HH:mm");
                return sdf.format(fromDate);
            }
        }

        // getYear counts from 1900 on both dates, so equal values mean the same calendar year and
        // the year is omitted.
        if (fromDate.getYear() == currDate.getYear()) {
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
            return sdf.format(fromDate);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm");
        return sdf.format(fromDate);
    }
}
