package com.tencent.nbf.robot.ava.comment;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DpUtils {

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, dp);
    }
}
