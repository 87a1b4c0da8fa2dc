/*
 * Sizes the preview box for a media item from its pixel dimensions, within a bound taken from the
 * screen. initSize() fixes the bound once per instance: the screen width less 48 dp, and a height
 * of 176 dp. adjustSize() writes the result into a view's layout params, while getTargetRect()
 * only computes a rectangle. Both need the bound set first.
 */
package com.tencent.nbf.robot.ava.friendcircle.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * A helper used to adjust media view size for the best preview size
 */
public class MediaSizeHelper {

    private static final String LOG_TAG = MediaSizeHelper.class.getSimpleName();

    private int maxWidth = 0;
    private int maxHeight = 0;
    private boolean initialized = false;


    public void initSize(Context context) {
        if (!initialized) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            maxWidth = wm.getDefaultDisplay().getWidth()
                    - DensityUtil.dp2px(48f); //48f的margin
            maxHeight = DensityUtil.dp2px(176f);

            NBFLog.i(LOG_TAG, String.format("maxWidth %d maxHeight %d", maxWidth, maxHeight));

            initialized = true;
        }
    }

    public void adjustSize(Context context, View mediaContainer, int mWidth, int mHeight) {
        if (!initialized) {
            initSize(context);
        }

        if (context == null || mediaContainer == null) {
            return;
        }

        ViewGroup.LayoutParams lp = mediaContainer.getLayoutParams();

        if (lp == null) {
            return;
        }

        if (mWidth != 0 && mHeight != 0) {
            NBFLog.d(LOG_TAG, String.format("adjustSize layoutParams width %d height %d",
                    lp.width, lp.height));
            // Height is always the maximum and width follows the aspect ratio: at 3x density the
            // height is 528 px, and 1080x1920 media gives 528*1080/1920 = 297 px wide.
            lp.height = maxHeight;
            // compute output image width by scale ratio
            int dWidth = lp.height * mWidth / mHeight;

            NBFLog.d(LOG_TAG, String.format("adjustSize target width %d height %d", dWidth, lp.height));
            if (dWidth <= maxWidth) {
                lp.width = dWidth;
            } else {
                // Wide media is capped: 1920x1080 gives 938 px, over the 936 px limit on a 1080 px
                // screen, so 936 is used and the ratio is not kept.
                lp.width = maxWidth;
            }

            NBFLog.d(LOG_TAG, String.format("adjustSize view width %d height %d",
                    lp.width, lp.height));
            mediaContainer.setLayoutParams(lp);
        } else {
            // A zero width or height falls back to the full bounding box.
            lp.width = maxWidth;
            lp.height = maxHeight;
            mediaContainer.setLayoutParams(lp);
        }

    }

    public Rect getTargetRect(int mWidth, int mHeight) {
        if (mWidth != 0 && mHeight != 0) {
            // Smaller media is not enlarged: 400x300 gives a 400x300 rect. Unlike adjustSize(),
            // the width is not capped here, and if initSize() was never called the height bound is
            // 0.
            int destHeight = mHeight < maxHeight ? mHeight : maxHeight;
            int destWidth = destHeight * mWidth / mHeight;
            return new Rect(0, 0, destWidth, destHeight);
        } else {
            return new Rect(0, 0, maxWidth, maxHeight);
        }

    }
}
