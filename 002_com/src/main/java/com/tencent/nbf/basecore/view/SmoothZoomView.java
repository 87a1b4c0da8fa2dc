package com.tencent.nbf.basecore.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that zooms in from, or out to, the place an image had on the previous screen
 * (its ViewInfo, taken there with getImageViewInfo).
 */
public class SmoothZoomView extends ImageView {

    private int mAnimDuring = 300;
    private boolean mRunning;

    public SmoothZoomView(Context context) {
        super(context);
    }

    public SmoothZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where an image view is on screen. */
    public static ViewInfo getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        return new ViewInfo(new Rect(location[0], location[1],
                location[0] + imageView.getWidth(), location[1] + imageView.getHeight()));
    }

    public void setAnimaDuring(int during) {
        mAnimDuring = during;
    }

    public int getAnimDuring() {
        return mAnimDuring;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Starts at the given place and grows to this view's own bounds. */
    public void animFrom(ViewInfo info) {
        applyTransformTo(info);
        animateTo(1f, 1f, 0f, 0f, null);
    }

    /** Shrinks from this view's bounds to the given place, then runs onEnd. */
    public void animTo(ViewInfo info, Runnable onEnd) {
        float[] t = transformTo(info);
        animateTo(t[0], t[1], t[2], t[3], onEnd);
    }

    private void applyTransformTo(ViewInfo info) {
        float[] t = transformTo(info);
        setPivotX(0);
        setPivotY(0);
        setScaleX(t[0]);
        setScaleY(t[1]);
        setTranslationX(t[2]);
        setTranslationY(t[3]);
    }

    /** scaleX, scaleY, translationX, translationY that put this view over the info's rect. */
    private float[] transformTo(ViewInfo info) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float sx = getWidth() == 0 ? 1f : info.rect.width() / (float) getWidth();
        float sy = getHeight() == 0 ? 1f : info.rect.height() / (float) getHeight();
        return new float[]{sx, sy, info.rect.left - location[0], info.rect.top - location[1]};
    }

    private void animateTo(float sx, float sy, float tx, float ty, final Runnable onEnd) {
        mRunning = true;
        setPivotX(0);
        setPivotY(0);
        animate().scaleX(sx).scaleY(sy).translationX(tx).translationY(ty).setDuration(mAnimDuring)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mRunning = false;
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                }).start();
    }

    /** The screen rect of an image on the screen it came from. */
    public static class ViewInfo implements Parcelable {

        final Rect rect;

        public ViewInfo(Rect rect) {
            this.rect = rect;
        }

        protected ViewInfo(Parcel in) {
            rect = in.readParcelable(Rect.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(rect, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ViewInfo> CREATOR = new Creator<ViewInfo>() {
            @Override
            public ViewInfo createFromParcel(Parcel in) {
                return new ViewInfo(in);
            }

            @Override
            public ViewInfo[] newArray(int size) {
                return new ViewInfo[size];
            }
        };
    }
}
