/*
 * A RecyclerView that decides for itself whether a move gesture should start a scroll before
 * letting RecyclerView intercept it. It records where the active pointer went down, and on each
 * move it compares the travel with touchSlop and with the directions the layout manager can
 * scroll. Only gestures along a scrollable axis past the slop are taken, and the rest are left to
 * child views. Once dragging has started, the default handling takes over.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HorizontalScrollRecycleView extends RecyclerView {

    /**
     * The id of the pointer whose down position is held in downX and downY. ACTION_MOVE finds this
     * pointer's index to measure how far it has moved.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    private int downX;
    private int downY;

    /**
     * The distance in pixels a pointer must move before a scroll may start. It is assigned in the
     * two-argument constructor and in setScrollingTouchSlop.
     */
    private int touchSlop;


    public HorizontalScrollRecycleView(Context context) {
        super(context);
    }


    public HorizontalScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public HorizontalScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps touchSlop in line with the slop RecyclerView uses itself. Constants other than the
     * default and paging ones leave the previous value in place.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the cast rounds to the nearest pixel for positive coordinates,
                // so 10.6 becomes 11.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A new finger becomes the active pointer and resets the origin, so later moves
                // are measured from where it landed.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                downX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // If the tracked pointer is not in this event, the move is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e);
                }

                final int dx = x - downX;
                final int dy = y - downY;
                final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                boolean startScroll = false;
                // Example for a horizontal-only list with a slop of 8: dx = 20 and dy = 30 passes
                // the slop, but |dx| < |dy| and vertical scrolling is not possible, so startScroll
                // stays false and the mostly vertical drag goes to the children.
                if (canScrollHorizontally && Math.abs(dx) > touchSlop
                        && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                    startScroll = true;
                }
                if (canScrollVertically && Math.abs(dy) > touchSlop
                        && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                    startScroll = true;
                }
                // Because of the short-circuit, RecyclerView's interception runs only after a
                // scroll has been judged to start.
                return startScroll && super.onInterceptTouchEvent(e);
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
