/*
 * Turns millisecond timestamps into fixed-pattern date strings in the device's default time zone.
 * formatHour and formatDay build a new SimpleDateFormat on every call. formatDateTime instead
 * reuses one formatter per thread from the dateTimeFormat ThreadLocal, because one
 * SimpleDateFormat shared between threads can corrupt its output.
 */
package com.tencent.ngg.log.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 用ThreadLocal管理SimpleDateFormat, 使其在多线程操作下是线程安全的.
 *
 */
public class DateFormatter {

    /**
     * 根据毫秒时间戳获取yyyyMMddHH字符串
     *
     * @param millis 毫秒时间戳
     * @return yyyyMMddHH
     */
    public static String formatHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // HH is the 24-hour field, so a time in the 3 pm hour ends in "15" rather than "03".
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");
        return hourFormat.format(calendar.getTime());
    }

    /**
     * 根据毫秒时间戳获取yyyyMMdd字符串
     *
     * @param millis 毫秒时间戳
     * @return yyyyMMdd
     */
    public static String formatDay(long millis) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(millis);

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

        return dayFormat.format(calendar.getTime());
    }

    /**
     * Each thread gets its own formatter lazily on its first get(), through initialValue calling
     * createFormat.
     */
    public static ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    };

    public static ThreadLocal<SimpleDateFormat> minuteFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }


        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyyMMddHHmm");
        }
    };

    /**
     * 格式化成yyyy-MM-dd HH:mm:ss.SSS 的包含毫秒的日志时间格式
     *
     * @param logTimestamp 日志时间戳
     * @return yyyy-MM-dd HH:mm:ss.SSS
     */
    public static  String formatDateTime(Long logTimestamp) {
        // A null timestamp returns null instead of throwing. A non-null Long is read as epoch
        // milliseconds by the calling thread's own formatter.
        if (logTimestamp == null) {
            return null;
        }

        return dateTimeFormat.get().format(logTimestamp);
    }

}
