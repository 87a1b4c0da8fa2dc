/*
 * Lays out children left to right and wraps to a new row when the next child no longer fits.
 * onMeasure and onLayout run the same fit test. A child fits if its width is at most the space
 * left, and it then uses its width plus horizontalMargin. Because the test is shared, the row
 * count used for the height matches the rows drawn.
 */
package com.tencent.leaf.card.view.wrapsLinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 处理普通linearlayout不能wrap content的问题, 记录子元素多行
 *    |——————|
 *   [0]   [1]
 *   [2]   [2]
 *    |—————|
 *
 */
public class WrapsLinearLayout extends ViewGroup {
    protected int horizontalMargin;
    protected int verticalMargin;

    public WrapsLinearLayout(Context context) {
        this(context, null);
    }

    public WrapsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // An EXACTLY height keeps the given size. Otherwise every row counts as the first child's
        // height, with verticalMargin between rows plus vertical padding.
        if (heightMode != MeasureSpec.EXACTLY) {
            int count = this.getChildCount();
            if (count <= 0) {
                heightSize = 0;
            } else {
                int allWidth = widthSize - this.getPaddingLeft() - this.getPaddingRight();
                int lineCount = 1;
                // Example: width 300, no padding, horizontalMargin 10, four children 100 wide.
                // Space left goes 300 to 190 to 80. The third child (100 > 80) starts row 2 with
                // 300 - 110 = 190 left. The fourth fits, so lineCount is 2.
                for (int i = 0; i < count; i++) {
                    // 获取子视图,计算其宽度在内的总宽度
                    View child = this.getChildAt(i);
                    int childWidth = child.getMeasuredWidth();
                    int totalWidth = childWidth + horizontalMargin;

                    // 如果本行还能摆下
                    if (allWidth >= childWidth) {
                        allWidth -= totalWidth;
                    } else {
                        lineCount ++;
                        allWidth = widthSize - totalWidth - this.getPaddingLeft() - this.getPaddingRight();
                    }
                }
                // 计算建议的总共高度
                heightSize = lineCount * getChildAt(0).getMeasuredHeight() + verticalMargin * (lineCount - 1) + this.getPaddingTop() + this.getPaddingBottom();
            }
        }

        // Width is always the spec size, whatever its mode.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = this.getPaddingTop();
        int left = this.getPaddingLeft();
        int allWidth = r - l - this.getPaddingLeft() - this.getPaddingRight();
        int lineHeight = 0;

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int totalWidth = childWidth + horizontalMargin;

            // 本行还能摆下, 否则换行
            if (allWidth >= childWidth) {
                int tmpL = left;
                child.layout(tmpL, top, tmpL + childWidth, top + childHeight);
                left = tmpL + totalWidth;
                allWidth -= totalWidth;
                // Row height is the tallest child so far and becomes the step down at the next
                // wrap.
                lineHeight = Math.max(lineHeight, childHeight);
            } else {
                // Wrap: the row restarts at the left padding and moves down by the previous row's
                // height plus verticalMargin. This child's width plus margin is already taken from
                // the new row.
                allWidth = r - l - this.getPaddingLeft() - this.getPaddingRight() - totalWidth;
                top += lineHeight + verticalMargin;
                lineHeight = childHeight;
                left = this.getPaddingLeft();

                int tmpL = left;
                child.layout(tmpL, top, tmpL + childWidth, top + childHeight);
                left = tmpL + totalWidth;
            }
        }
    }

    /**
     * Children added this way get WRAP_CONTENT params in both directions, replacing any they
     * carried.
     */
    @Override /* just make viewGroup.LayoutParams */
    public void addView(View child) {
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

}
