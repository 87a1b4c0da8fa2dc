package com.tencent.leaf.card.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;

import com.tencent.leaf.LeafHelper;

/**
 * Size conversions against the display of the context given to LeafHelper, and view helpers.
 */
public class ViewUtils {
    /** Width in dp of the design that relative sizes are given against. */
    private static final float DESIGN_WIDTH_DP = 360f;

    private static DisplayMetrics metrics() {
        Context context = LeafHelper.getContext();
        return (context != null ? context.getResources() : android.content.res.Resources.getSystem()).getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float px2dip(float px) {
        return px / metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** A negative size -n stands for n dp of a 360 dp wide design, scaled to the screen width. */
    public static float getRelativeToScreenWidthPx(float value) {
        return Math.abs(value) * getScreenWidth() / DESIGN_WIDTH_DP;
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
