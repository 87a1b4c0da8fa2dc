/*
 * Converts dp to pixels and reads the status bar height and screen size from the resources of the
 * context returned by ApplicationContextUtil.getContext().
 */
package com.tencent.ngg.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenUtils {

    /**
     * dip to px
     */
    public static int dipToPx(Context context, float dpValue) {
        if (context == null) {
            // With no context a fixed density of 2.75 is used: 10 dp gives (int)(27.5 + 0.5) = 28.
            return (int) (dpValue * 2.75 + 0.5f);
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, so 10
        // dp at density 3.0 gives 30.
        return (int) ((dpValue * scale) + 0.5f);
    }


    public static int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the status_bar_height resource id by reflection; any exception is printed and
            // 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            result = ApplicationContextUtil.getContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

	/**
     * Returns the window width.
     *
     * @return window width.
     */
    public static int getScreenWidth() {
       
            DisplayMetrics dm = ApplicationContextUtil.getContext().getResources().getDisplayMetrics();
            return dm.widthPixels;

    }

    /**
     * Returns the window height.
     *
     * @return window height.
     */
    public static int getScreenHeight() {
   
            DisplayMetrics dm = ApplicationContextUtil.getContext().getResources().getDisplayMetrics();
            return dm.heightPixels;

    }
}
