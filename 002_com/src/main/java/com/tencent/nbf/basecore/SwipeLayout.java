package com.tencent.nbf.basecore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Swipe-back: once put between an activity's window and its content (replaceLayer), a drag that
 * starts at the left edge moves the page to the right; let go past a third of the width and the
 * page slides out and the activity finishes, otherwise it slides back.
 */
public class SwipeLayout extends FrameLayout {

    private static final int ANIM_DURATION = 200;

    private Activity mActivity;
    private View mContent;
    private boolean mSwipeEnabled = true;
    private boolean mSwipeFinished;
    private boolean mDragging;
    private float mDownX;
    private ValueAnimator mAnimator;
    private Drawable mShadow;
    private final int mEdgeSize;
    private final int mTouchSlop;

    public SwipeLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean ismSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setmSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean ismSwipeFinished() {
        return mSwipeFinished;
    }

    /** Puts this layout between the activity's decor view and its content. */
    public void replaceLayer(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
            return;
        }
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The shadow drawn at the left side of the moving page; 0 for none. */
    public void setShadowResourceId(int resId) {
        mShadow = resId == 0 ? null : getResources().getDrawable(resId);
        setWillNotDraw(mShadow == null);
    }

    public void cancelPotentialAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Makes the activity's window translucent again, so the page below shows while swiping.
     * Platforms without that (hidden) call leave the window as it is.
     */
    public void convertToTranslucent(Activity activity) {
        try {
            Class<?> callback = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    callback = c;
                }
            }
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", callback, android.app.ActivityOptions.class);
            convert.setAccessible(true);
            convert.invoke(activity, null, null);
        } catch (Throwable e) {
            // not available on this platform
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownX <= mEdgeSize && ev.getX() - mDownX > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && !onInterceptTouchEvent(ev)) {
            return mSwipeEnabled && mContent != null && mDownX <= mEdgeSize;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationX(Math.max(0, ev.getX() - mDownX));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                boolean out = ev.getActionMasked() == MotionEvent.ACTION_UP && mContent.getTranslationX() > getWidth() / 3f;
                slideTo(out ? getWidth() : 0, out);
                break;
            default:
                break;
        }
        return true;
    }

    private void slideTo(float x, final boolean finish) {
        cancelPotentialAnimation();
        mAnimator = ValueAnimator.ofFloat(mContent.getTranslationX(), x).setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mContent.setTranslationX((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && mActivity != null) {
                    mSwipeFinished = true;
                    mActivity.finish();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null && mContent != null && mContent.getTranslationX() > 0) {
            int left = (int) mContent.getTranslationX();
            mShadow.setBounds(left - mShadow.getIntrinsicWidth(), 0, left, getHeight());
            mShadow.draw(canvas);
        }
    }
}
