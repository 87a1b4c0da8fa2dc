package com.tencent.nbf.robot.ava.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel that slides up into place and is closed by dragging it down (or by animateFinish).
 * Dragging moves the panel's y; released past a third of its height it closes, else it springs back.
 */
public class SwipeableLayout extends FrameLayout {

    public interface OnSwipeableListener {
        /** Whether a drag may start now. */
        boolean onSwipeable();
    }

    public interface OnLayoutCloseListener {
        void OnLayoutClosed();
    }

    public interface OnSwipeMoveListener {
        /** The panel's new y while it is dragged. */
        void onMove(float offset);

        /** The drag ended in a close. */
        void onMoveClose();
    }

    private static final long DURATION = 250;

    private OnSwipeableListener swipeableListener;
    private OnLayoutCloseListener closeListener;
    private OnSwipeMoveListener moveListener;
    private boolean intercept = true;
    private boolean locked;
    private boolean dragging;
    private float downRawY;
    private float startY;
    private final int touchSlop;

    public SwipeableLayout(Context context) {
        this(context, null);
    }

    public SwipeableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeableListener(OnSwipeableListener listener) {
        swipeableListener = listener;
    }

    public void setOnLayoutCloseListener(OnLayoutCloseListener listener) {
        closeListener = listener;
    }

    public void setOnMoveListener(OnSwipeMoveListener listener) {
        moveListener = listener;
    }

    /** Whether a downward drag that starts over a child is taken from the child. */
    public void intercept(boolean intercept) {
        this.intercept = intercept;
    }

    /** A locked panel can't be dragged. */
    public void lock(boolean lock) {
        locked = lock;
    }

    /** Puts the panel back at y, shown, after a close. */
    public void reset(float y) {
        animate().cancel();
        setY(y);
        startY = y;
    }

    public void animateShow() {
        setVisibility(VISIBLE);
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        setTranslationY(height);
        animate().translationY(0).setDuration(DURATION).setListener(null).start();
    }

    public void animateFinish() {
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        animate().translationY(height).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                if (closeListener != null) {
                    closeListener.OnLayoutClosed();
                }
            }
        }).start();
    }

    private boolean canSwipe() {
        return !locked && (swipeableListener == null || swipeableListener.onSwipeable());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!intercept || !canSwipe()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getRawY() - downRawY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                startY = getY();
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getRawY() - downRawY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float y = startY + Math.max(0, dy);
                    setY(y);
                    if (moveListener != null) {
                        moveListener.onMove(y);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                if (getY() - startY > getHeight() / 3f) {
                    if (moveListener != null) {
                        moveListener.onMoveClose();
                    }
                    animateFinish();
                } else {
                    animate().y(startY).setDuration(DURATION).setListener(null).start();
                    if (moveListener != null) {
                        moveListener.onMove(startY);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
