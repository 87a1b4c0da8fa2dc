/*
 * An ImageView that rotates itself with LoadingAnimator while attached to a window, but only if
 * mVisibity was true at the moment it was attached; detaching stops the rotation in every case.
 */
package com.tencent.nbf.robot.leaf.expand.loadingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.comment.LoadingAnimator;

@SuppressLint("AppCompatCustomView")
public class ImageLoadingView extends ImageView {
    private static final String TAG = "ImageLoadingView";

    public ImageLoadingView(Context context) {
        super(context);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached; changing it
     * afterwards has no effect until the next attach.
     */
    public boolean mVisibity = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NBFLog.d(TAG, "onAttachedToWindow >>> start : " + mVisibity);
        if (mVisibity) {
            LoadingAnimator.startRotation(this, 822215196);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NBFLog.d(TAG, "onAttachedToWindow >>> stop : ");
        // Called unconditionally, so a view that never started rotating is also passed to
        // stopRotation.
        LoadingAnimator.stopRotation(this);
    }
}
