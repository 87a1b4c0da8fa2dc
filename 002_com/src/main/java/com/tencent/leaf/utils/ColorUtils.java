/*
 * Validates hex color strings and converts them to Android color ints. When the input is empty,
 * malformed or rejected by the parser, it falls back to opaque black.
 */
package com.tencent.leaf.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorUtils {
    public static int parseColor(String color) {
        int result = Color.parseColor("#ff000000");
        if (isColorString(color)) {
            try {
                result = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Accepts only a # followed by exactly 6 or 8 hex digits, anchored at both ends. So "#fff" and
     * named colors such as "red" return false, and parseColor turns them into black.
     */
    public static boolean isColorString(String color) {
        if (!TextUtils.isEmpty(color)) {
            String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(color);
            if (m.find()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
