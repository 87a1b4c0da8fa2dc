package com.tencent.nbf.basecore.view.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children are drawn in the Shimmer's colours, with the highlight band sweeping
 * across them while the shimmer runs.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final Paint mPaint = new Paint();
    private Shimmer mShimmer;
    private ValueAnimator mAnimator;
    private boolean mShowShimmer = true;
    private float mProgress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public ShimmerFrameLayout setShimmer(Shimmer shimmer) {
        mShimmer = shimmer;
        stopShimmer();
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(shimmer.duration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (shimmer.autoStart) {
            startShimmer();
        }
        invalidate();
        return this;
    }

    public void startShimmer() {
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopShimmer() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public void showShimmer(boolean startShimmer) {
        mShowShimmer = true;
        if (startShimmer) {
            startShimmer();
        }
        invalidate();
    }

    public void hideShimmer() {
        stopShimmer();
        mShowShimmer = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mShowShimmer || mShimmer == null || getWidth() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        float band = mShimmer.fixedWidth > 0 ? mShimmer.fixedWidth : getWidth() / 2f;
        float left = -band + (getWidth() + band) * mProgress;
        int base = mShimmer.baseColorWithAlpha();
        int high = mShimmer.highlightColorWithAlpha();
        mPaint.setShader(new LinearGradient(left, 0, left + band, 0, new int[]{base, high, base},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }
}
