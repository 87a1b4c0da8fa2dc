/*
 * Extends ScrollView so that it can stop handling touches itself, reports every scroll change to
 * one listener along with a flag for reaching the end of its last child, and takes over vertical
 * drags from its children once they pass the system touch slop. The last-child bottom check and
 * the stored bottom offset work together so each distinct bottom offset is reported once.
 */
package com.tencent.nbf.aimda.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * 监听scrollview变化
 */
public class ObservableScrollView extends ScrollView {

    private boolean touchEnabled = true;
    private OnScrollListener scrollListener;
    /**
     * Scroll offset at which the bottom was last reported; starting at -1 lets the first arrival
     * at any offset, including 0, count.
     */
    private int bottomScrollY = -0x01;
    private int touchSlop;
    private int downX;
    private int downY;


    public ObservableScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // When disabled, returning false leaves the touch unconsumed.
        if (touchEnabled)
            return super.onTouchEvent(ev);
        else
            return false;
    }


    public void setOnObservableScrollViewListener(final OnScrollListener listener) {

        this.scrollListener = listener;
    }

    /**
     * 监听scrollView滑动
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldy) {
        super.onScrollChanged(l, t, oldl, oldy);
        NBFLog.d("ObservableScrollView", "ObservableScrollView--onScrollChanged");
        boolean isBottom = false;
        int offset = 0;
        int childCount = getChildCount();
        // Requires at least one child, since the measurement uses the last child's bottom.
        View childView = getChildAt(childCount - 1);
        int bottom = childView.getBottom();
        // Example: child bottom 2000, view height 800, scrollY 1200 gives 2000 - 2000 = 0, so the
        // view is at the bottom.
        if ((bottom - (getHeight() + getScrollY())) == offset) {
            // Repeated callbacks at the same offset do not raise isBottom again.
            if (bottomScrollY != t) {
                bottomScrollY = t;
                isBottom = true;
            }
        }
        if (scrollListener != null)
            scrollListener.onScrollPositionChanged(l, t, oldl, oldy, isBottom);
    }

    /**
     * 判断是否拦截事件，主要用来和scrollView嵌套滑动时解决滑动冲突
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the distance independent of this view's own
                // scrolling.
                int currentY = (int) ev.getRawY();
                int deltaY = Math.abs(currentY - downY); // y滑动距离

                // With slop 24, a press at y 100 moving to 130 gives 30 > 24, so this view takes
                // the gesture.
                if (deltaY > touchSlop) {
                    NBFLog.d("ObservableScrollView", "ObservableScrollView--onInterceptTouchEvent--event: " + ev.getAction() + ", 截获");
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

        }
        NBFLog.d("ObservableScrollView", "ObservableScrollView--onInterceptTouchEvent--event: " + ev.getAction() + ", super.onInterceptTouchEvent(e)");
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollListener {
        /**
         * @param x        当前滚动x轴
         * @param y        当前滚动y轴
         * @param oldX     上次滚动x轴
         * @param oldY     上次滚动y轴
         * @param isBottom 是否拖到底部
         */
        void onScrollPositionChanged(int x, int y, int oldX, int oldY, boolean isBottom);
    }


}
