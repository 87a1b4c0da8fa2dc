/*
 * A ViewPager whose swipe paging can be switched off. While the flag is false, both touch handling
 * and interception return false, so drags neither turn pages nor are taken from the children. The
 * flag starts as true.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewPager，可屏蔽掉滚动效果
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollable = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollable)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.scrollable)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    /**
     * 设置其是否能滑动换页
     *
     * @param scrollable false 不能换页， true 可以滑动换页
     */
    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }


}
