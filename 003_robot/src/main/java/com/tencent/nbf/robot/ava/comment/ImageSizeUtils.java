/*
 * Works out a drawable's pixel width or height by falling back through three sources in turn: the
 * intrinsic size, then the minimum size, then the current bounds. A later source is tried only
 * while the result so far is zero or negative, so the first positive value wins.
 */
package com.tencent.nbf.robot.ava.comment;

import android.graphics.drawable.Drawable;

import com.tencent.nbf.basecore.api.log.NBFLog;

public class ImageSizeUtils {

    private static final String LOG_TAG = ImageSizeUtils.class.getSimpleName();
    
    public static int getDrawableWidth(Drawable drawable) {
        int width = 0;

        try {
            width = drawable.getIntrinsicWidth();
        } catch (Exception e) {
            NBFLog.e(LOG_TAG, e.getMessage());
        }

        // Drawables with no fixed size report -1 here, so the minimum size is tried next.
        if (width <= 0) {
            try {
                width = drawable.getMinimumWidth();
            } catch (Exception e) {
                NBFLog.e(LOG_TAG, e.getMessage());
            }
        }

        // Bounds are empty until something sets them, so the result can still end up 0.
        if (width <= 0) {
            width = drawable.getBounds().width();
        }

        return width;
    }

    public static int getDrawableHeight(Drawable drawable) {
        int height = 0;

        try {
            height = drawable.getIntrinsicHeight();
        } catch (Exception e) {
            NBFLog.e(LOG_TAG, e.getMessage());
        }

        if (height <= 0) {
            try {
                height = drawable.getMinimumHeight();
            } catch (Exception e) {
                NBFLog.e(LOG_TAG, e.getMessage());
            }
        }

        if (height <= 0) {
            height = drawable.getBounds().height();
        }

        return height;

    }

}
