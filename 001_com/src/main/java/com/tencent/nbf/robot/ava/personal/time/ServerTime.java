package com.tencent.nbf.robot.ava.personal.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the profile and the battle lists show them, and the start of the current day in seconds.
 */
public class ServerTime {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** The start of the day holding nowMillis (the current time if null), in seconds. */
    public static long getTodayStartTime(Long nowMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis != null ? nowMillis : System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    public static long getTodayStartSeconds(Long nowMillis) {
        return getTodayStartTime(nowMillis);
    }
}
