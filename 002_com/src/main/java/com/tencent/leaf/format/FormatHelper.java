/*
 * Turns arguments into display strings according to a small format language. format first lets a
 * registered IDataFormatter claim the format string. Otherwise it picks, case-insensitively,
 * timestamp formatting (%ts=pattern), abbreviated numbers (%nop), relative time (%et) or plain
 * concatenation. Any exception in these paths, including one from an empty args array, is caught
 * and becomes an empty string.
 */
package com.tencent.leaf.format;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatHelper {
    /**
     * Holds one optional custom formatter. A later registration replaces the earlier one, and
     * registering null restores the built-in rules.
     */
    private static IDataFormatter formatter;

    public static void registerDataFormatter(IDataFormatter formatter) {
        FormatHelper.formatter = formatter;
    }

    /**
     * 数字格式例如: %nop                 -> 12345 -> 1.2万
     * 时间替换例如: %ts=yyyy-MM-dd        -> 按 SimpleDateFormat 格式化时间戳
     * 相对时间格式例如: %et               -> 刚刚
     */
    public static String format(String format, Object... args) {
        try {
            // A registered formatter that supports the format takes precedence, even over the
            // built-in tokens.
            if (null != formatter && formatter.isSupport(format)) {
                return formatter.format(format, args);
            }

            if (TextUtils.isEmpty(format)) {
                return joinObjects(args);
            } else if (format.toLowerCase().startsWith("%ts")) {
                return formatTimestamp(format, args);
            } else if ("%nop".equals(format.toLowerCase())) {
                return formatNumber(format, args);
            } else if (format.toLowerCase().equals("%et")) {
                return formatRelativeTime(format, args);
            } else {
                return joinObjects(args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String joinObjects(Object... args) {

        // A null args array yields an empty string, and null elements are appended as the text
        // null.
        if (null != args) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Object arg : args) {
                stringBuilder.append(arg);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    private static String formatTimestamp(String format, Object... args) {
        if (!TextUtils.isEmpty(format)) {
            // For %ts=yyyy-MM-dd this yields the pattern yyyy-MM-dd. Without exactly one = no
            // pattern is built, and the result is an empty string.
            String[] formats = format.split("=");
            SimpleDateFormat simpleDateFormat = null;
            if (2 == formats.length) {
                simpleDateFormat = new SimpleDateFormat(formats[1]);
            }

            if (null != simpleDateFormat && null != args && args.length > 0) {
                // Numeric arguments are read as milliseconds since the epoch.
                if (args[0] instanceof Long) {
                    long ts = (Long) args[0];

                    return simpleDateFormat.format(new Date(ts));
                } else if (args[0] instanceof Integer) {
                    int ts = (Integer) args[0];

                    return simpleDateFormat.format(new Date(ts));
                } else if (args[0] instanceof String) {
                    long ts = 0;
                    try {
                        ts = Long.parseLong((String) args[0]);
                        return simpleDateFormat.format(new Date(ts));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A non-numeric string is returned unchanged instead of being formatted.
                        return String.valueOf(args[0]);
                    }
                }
                return String.valueOf(args[0]);
            }
        }

        return "";
    }

    private static String formatNumber(String format, Object... args) {
        if (null != args) {
            long num = 0;
            // An argument of any other type leaves num at 0, so the result is 0.
            if (args[0] instanceof Long) {
                num = (Long) args[0];
            } else if (args[0] instanceof Integer) {
                num = (Integer) args[0];
            } else if (args[0] instanceof String) {
                num = Long.parseLong((String) args[0]);
            }

            if (num < 0) {
                return "0";
            } else if (num >= 0 && num < 10000) {
                return String.valueOf(num);
            } else {
                long div = 0;
                String unit = "";

                // The bounds keep rounding from ever showing 10000.0 of a unit. For example,
                // 99999499 / 10000 = 9999.9499, which gives 9999.9万. At 99999500 the next unit is
                // used instead: 0.999995 rounds to 1.0亿.
                if (num >= 10000 && num < 99999500) {
                    div = 10000;
                    unit = "万";
                } else if (num >= 99999500 && num < 999995000000L) {
                    div = 100000000;
                    unit = "亿";
                } else if (num >= 999995000000L) {
                    div = 1000000000000L;
                    unit = "万亿";
                }

                double numf = 1.0 * num / div;

                // Example: 12345 / 10000 = 1.2345, which rounds half-up to one decimal and gives
                // 1.2万.
                return new BigDecimal(String.valueOf(numf)).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + unit;
            }
        }

        return "";
    }

    private static String formatRelativeTime(String format, Object... args) {
        if (null != args) {
            long ts = 0;
            // An argument of any other type keeps ts at 0, so the elapsed time is counted from the
            // epoch.
            if (args[0] instanceof Integer) {
                ts = (Integer) args[0];
            } else if (args[0] instanceof Long) {
                ts = (Long) args[0];
            } else if (args[0] instanceof String) {
                try {
                    ts = Long.parseLong((String) args[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return (String) args[0];
                }
            }

            // ts becomes the elapsed milliseconds. A future timestamp makes it negative, so every
            // unit is at most 0 and the result is 刚刚.
            ts = System.currentTimeMillis() - ts;
            // Units are coarse: a month is 30 days and a year is 360 days. Example: a time 3 days
            // ago gives week 0 and day 3, so the result is 3天前.
            long year = ts / ((long)12 * 30 * 24 * 60 * 60 * 1000);
            long month = ts / ((long)30 * 24 * 60 * 60 * 1000);
            long week = ts / ((long) 7 * 24 * 60 * 60 * 1000);
            long day = ts / ((long) 24 * 60 * 60 * 1000);
            long hour = ts / ((long) 60 * 60 * 1000);
            long minute = ts / (60 * 1000);

            if (year > 0) {
                return year + "年前";
            } else  if (month > 0) {
                return month + "月前";
            } else if (week > 0) {
                return week + "周前";
            } else if (day > 0) {
                return day + "天前";
            } else if (hour > 0) {
                return hour + "小时前";
            } else if (minute > 5) {
                return minute + "分钟前";
            } else {
                return "刚刚";
            }
        }

        return "";
    }
}
