/*
 * A RecyclerView that makes its own interception decision on moves so child views keep gestures
 * that are not clear scrolls. Down and pointer-down events record the tracked pointer and its
 * rounded start position, and still pass through to RecyclerView so it can set up its state. On a
 * move, RecyclerView is consulted only if it is already dragging, or if the offset from that start
 * point passes touchSlop along an axis the layout manager can scroll. touchSlop comes from the
 * system scaled slop in the two-argument constructor and from setScrollingTouchSlop.
 */
package com.tencent.nbf.robot.ava.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.nbf.basecore.api.log.NBFLog;

public class HorizontalScrollRecycleView extends RecyclerView {
    /**
     * Id of the pointer whose movement is measured; -1 until the first down.
     */
    private int activePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    /**
     * Rounded position at the last down or pointer-down. Moves do not update it, so dx and dy are
     * measured from where that pointer touched down.
     */
    private int lastTouchX;
    private int lastTouchY;
    private int touchSlop;

    public HorizontalScrollRecycleView(Context context) {
        super(context);
    }

    public HorizontalScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    public HorizontalScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        NBFLog.e("HorizontalScrollRecycleView","setScrollingTouchSlop:"+slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other constant leaves touchSlop at its previous value after super has handled it.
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
        NBFLog.e("HorizontalScrollRecycleView","onInterceptTouchEvent:"+e.getAction()+",x:"+e.getX()+",y:"+e.getY());
        boolean interceptd = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before truncating rounds non-negative coordinates, e.g. 10.6 becomes
                // 11.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                // Downs always reach RecyclerView so it records its own touch state for a later
                // drag.
                interceptd = super.onInterceptTouchEvent(e);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the tracked pointer, and the measuring origin moves to
                // its position.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                lastTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                lastTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                interceptd = super.onInterceptTouchEvent(e);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // After the tracked pointer lifts, findPointerIndex returns -1 on later moves, so
                // those moves stay uncaptured.
                if (index < 0) {
                    // active pointer is gone: do not intercept
                    break;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // Once RecyclerView is dragging, later moves are left to its own logic.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    interceptd = super.onInterceptTouchEvent(e);
                    break;
                } else {
                    boolean startScroll = false;
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;
                    // The layout manager must be set before moves arrive, since it is called
                    // without a null check.
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // With slop 8 on a horizontal-only list, dx 10 and dy 20 do not start a
                    // scroll, because dx exceeds the slop but does not dominate.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    if (startScroll) {
                        interceptd = super.onInterceptTouchEvent(e);
                    }else{
                        // Below the slop or along the wrong axis, super never sees this move and
                        // it is not intercepted.
                        interceptd = false;
                    }
                }
            }
                break;
            default:
                // Up, cancel and pointer-up events go straight to RecyclerView; pointer-up does
                // not change activePointerId.
                interceptd = super.onInterceptTouchEvent(e);
                break;
        }

        return interceptd;
    }
}
