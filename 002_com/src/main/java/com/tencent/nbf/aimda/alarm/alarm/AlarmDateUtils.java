package com.tencent.nbf.aimda.alarm.alarm;

import android.text.TextUtils;

/**
 * The weekly repeat text of the older alarm screens: "单次" (once) or "每周" followed by the day
 * characters, Sunday first (日一二三四五六).
 */
public class AlarmDateUtils {

    private static final String DAYS = "日一二三四五六";

    /** The day character of index 0 (Sunday) to 6 (Saturday). */
    public static String dayKey(int index) {
        return String.valueOf(DAYS.charAt(index));
    }

    /** Just the day characters of a repeat text ("" for once or none). */
    public static String normalizeDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < DAYS.length(); i++) {
            if (date.indexOf(DAYS.charAt(i)) >= 0) {
                days.append(DAYS.charAt(i));
            }
        }
        return days.toString();
    }

    /** The text shown for a repeat text: "每天" for all seven days, "单次" for none. */
    public static String toDisplayText(String date) {
        String days = normalizeDate(date);
        if (days.isEmpty()) {
            return "单次";
        }
        return days.length() == DAYS.length() ? "每天" : "每周" + days;
    }
}
