package com.tencent.nbf.robot.ava.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Row that slides left to show a menu past its right edge (its last child): the row is as wide as
 * the list even when inflated without a parent (which leaves it wrap_content), so the menu shows
 * only when a sideways drag slides it open. A tap on the row goes to the ClickListener; opening and
 * closing are reported to the ScrollListener (0 = closed).
 */
public class ScrollLinearLayout extends LinearLayout {

    public interface ScrollListener {
        void onSnapped(int orientation);
    }

    public interface ClickListener {
        void onClick();
    }

    private ScrollListener scrollListener;
    /** How far the row may slide open, in dp (0: as far as its menu is wide). */
    private int maxLength;
    private float downX, downY;
    private int downScroll;
    private boolean sliding;

    public ScrollLinearLayout(Context context) {
        super(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnClickListener(final ClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        super.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slide(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasSliding = sliding;
        if (!slide(event)) return super.onTouchEvent(event);
        if (!wasSliding) { // a drag is no tap on the row
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    /** Follows a sideways drag between closed and open and snaps to the nearer end on release; true while it drags. */
    private boolean slide(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScroll = getScrollX();
                sliding = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - event.getX();
                if (!sliding && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (sliding) scrollTo(Math.max(0, Math.min(menuWidth(), downScroll + (int) dx)), 0);
                return sliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) return false;
                sliding = false;
                scrollToOpen(getScrollX() * 2 > menuWidth());
                return true;
            default:
                return sliding;
        }
    }

    private int menuWidth() {
        View menu = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        int width = menu == null ? 0 : menu.getWidth();
        if (maxLength > 0) width = Math.min(width, (int) (maxLength * getResources().getDisplayMetrics().density));
        return width;
    }

    public void scrollToOpen(boolean open) {
        scrollTo(open ? menuWidth() : 0, 0);
        if (scrollListener != null) {
            scrollListener.onSnapped(open ? 1 : 0);
        }
    }
}
