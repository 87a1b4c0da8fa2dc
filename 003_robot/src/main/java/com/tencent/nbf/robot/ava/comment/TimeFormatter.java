/*
 * Turns timestamps into short Chinese-style date strings. formatDate takes milliseconds, while
 * formatDateTime and formatBattleTime take seconds. formatRelativeTime chooses a label from how
 * long ago a time was. Each call builds a new SimpleDateFormat, so the default locale and time
 * zone apply.
 */
package com.tencent.nbf.robot.ava.comment;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.nbf.robot.ava.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * 形如 2018.04.01
     */
    public static String formatDate(long timestampMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date d = new Date(timestampMills);
        return sdf.format(d);
    }

    /**
     * 形如 04月01日 10:00
     */
    public static String formatDateTime(long timestampSecs) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        // Seconds are scaled to milliseconds, which Date expects.
        Date d = new Date(timestampSecs * 1000);
        return sdf.format(d);
    }

    /** A battle's time (seconds) in the form of formatDateTime. */
    public static String formatBattleTime(long timestampSecs) {
        return formatDateTime(timestampSecs);
    }

    /**
     * Checks the buckets from nearest to farthest, and the first one that matches supplies the
     * label.
     */
    public static String formatRelativeTime(Context context, long timestampMills) {
        long currentTimeMillis = System.currentTimeMillis();
        long diffTime = currentTimeMillis - timestampMills;
        Date now = new Date(currentTimeMillis);
        Date d = new Date(timestampMills);

        String result = "";
        // A time later than now gets the full date with a two-digit year, not a relative label.
        if (diffTime < 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yy年M月d日 HH:mm");
            result = sdf.format(d);
        } else {
            if (diffTime < 60000) {
                //小于1分钟
                result = context.getString(R.string.comment_time_just_now);
            } else if (diffTime < 60 * 60 * 1000) {
                //小于1个小时
                long mins = diffTime / (60 * 1000);
                // Integer division truncates: a difference of 150000 ms gives 2, and 59 min 59 s
                // gives 59.
                result = String.format("%d分钟前", mins);
            } else if (diffTime < 12 * 60 * 60 * 1000) {
                //小于12个小时
                long hours = diffTime / (60 * 60 * 1000);
                // Example: 5.5 hours gives 5, and this bucket ends just before 12 hours.
                result = String.format("%d小时前", hours);
            } else {
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                String nowDayStr = dayFormat.format(now);
                String dayStr = dayFormat.format(d);
                // The calendar dates are compared as yyyyMMdd strings. So a time 13 hours ago
                // still counts as today if it falls on the same date.
                if (!TextUtils.isEmpty(nowDayStr) && !TextUtils.isEmpty(dayStr) && nowDayStr.equals(dayStr)) {
                    //当天
                    SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.comment_time_today_format));
                    result = sdf.format(d);
                } else {
                    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
                    String nowMonthStr = monthFormat.format(now);
                    String monthStr = monthFormat.format(d);
                    if (!TextUtils.isEmpty(nowMonthStr) && !TextUtils.isEmpty(monthStr) && nowMonthStr.equals(monthStr)) {
                        //同月
                        int day = now.getDate() - d.getDate();
                        if (day == 1) {
                            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.comment_time_yesterday_format));
                            result = sdf.format(d);
                            return result;
                        } else if (day == 2) {
                            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.comment_time_the_day_before_yesterday_format));
                            result = sdf.format(d);
                            return result;
                        }
                    }
                    //其他时间
                    if (d.getYear() == now.getYear()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
                        result = sdf.format(d);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm");
                        result = sdf.format(d);
                    }
                }
            }
        }
        return result;
    }

}
