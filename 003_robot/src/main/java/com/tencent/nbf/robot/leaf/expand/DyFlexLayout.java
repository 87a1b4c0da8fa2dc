/*
 * Lays child views out in rows from left to right, wrapping to a new row when the next child no
 * longer fits, and can center each row. Unless the height is exact, onMeasure counts rows to work
 * out its own height. onLayout computes each child's rectangle and groups the rectangles by row
 * top in childListArray, and layoutGravity then shifts and places them. The spacing and gravity
 * setters only store values, so they take effect on the next measure and layout pass.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流式布局:子view按行排列,一行放不下时换行
 */

public class DyFlexLayout extends ViewGroup {
    private static final String TAG = "DyFlexLayout";
    protected int horizontalMargin;//view间的水平间距
    protected int verticalMargin;//view间的垂直间距

    /**
     * Rows keyed by their top edge in pixels. The map is rebuilt on every onLayout and read only
     * by layoutGravity.
     */
    private Map<Integer, List<FlexItem>> childListArray = new HashMap<>();

    static final String GRAVITY_CENTER = "center";
    static final String GRAVITY_START = "start";
    //对齐方式
    private String gravity = GRAVITY_START;

    public DyFlexLayout(Context context) {
        this(context, null);
    }

    /**
     * 标准构造函数
     */
    public DyFlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        //测量出FlowLayout的高度
        int hexactMode = MeasureSpec.getMode(heightMeasureSpec);
        if (hexactMode == MeasureSpec.EXACTLY) {
            //如果是精确数值直接使用测量出的宽高就行了
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else { //如果不是精确数值则需要计算最终高度
            // A child fits when the remaining width covers its width alone. Its trailing margin is
            // subtracted afterwards, so the remainder can go negative and force the next child to
            // wrap. With width 300, no padding, margin 10 and four children 100 wide, the
            // remainder goes 300, 190, 80; the third child then wraps (lin 2, remainder 190) and
            // the fourth fits, giving two rows.
            int lin = 1;//默认占用一行
            //一行一行放child。如果当前child放不进同一行,则认为是放到下一行
            int remainingWidth = width - getPaddingLeft() - getPaddingRight();
            int childCount = getChildCount();
            if (childCount <= 0) {
                height = 0;
            } else {
                for (int index = 0; index < childCount; index++) {
                    View childView = getChildAt(index);
                    int childWidth = childView.getMeasuredWidth();
                    int horizontalSpace = childWidth + this.horizontalMargin;
                    if (remainingWidth >= childWidth) {
                        remainingWidth = remainingWidth - horizontalSpace;
                    } else {  //换行
                        lin++;
                        remainingWidth = width - horizontalSpace - getPaddingLeft() - getPaddingRight();
                    }
                }
                //高度
                height = lin * getChildAt(0).getMeasuredHeight() + (lin - 1) * verticalMargin
                        + getPaddingTop() + getPaddingBottom();
            }
        }
        setMeasuredDimension(width, height);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // xPos holds the vertical offset (the top of the current row) and yPos holds the
        // horizontal offset of the next child.
        int xPos = getPaddingTop();
        int yPos = getPaddingLeft();
        childListArray.clear();
        int remainingWidth = width - getPaddingLeft() - getPaddingRight();
        int contentWidth = remainingWidth;
        // Height of the tallest child placed so far on the current row.
        int rowHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int horizontalSpace = childWidth + this.horizontalMargin;
            FlexItem flexItem = new FlexItem();
            flexItem.view = child;
            if (remainingWidth >= childWidth) {
                flexItem.rect = new Rect(yPos, xPos, yPos + childWidth, xPos + childHeight);
                remainingWidth -= horizontalSpace;
                yPos += horizontalSpace;
                rowHeight = Math.max(rowHeight, childHeight);
            } else { //换行显示
                // A child that does not fit always starts a new row, even if it is wider than the
                // content area. If this happens to the first child, rowHeight is still 0, so the
                // first row begins verticalMargin below the top padding.
                remainingWidth = width - getPaddingLeft() - getPaddingRight() - horizontalSpace;
                // The next row starts rowHeight + verticalMargin lower, with rowHeight taken
                // from the tallest child of the previous row.
                xPos += rowHeight + verticalMargin;
                rowHeight = childHeight;
                yPos = getPaddingLeft();
                flexItem.rect = new Rect(yPos, xPos, yPos + childWidth, xPos + childHeight);
                yPos += horizontalSpace;
            }
            // Children on one row share the same top, so the top coordinate groups them. Each rect
            // is built fresh here, so the shifts that layoutGravity makes never add up across
            // passes.
            List<FlexItem> lineItemList = childListArray.get(flexItem.rect.top);
            if (lineItemList == null) {
                lineItemList = new ArrayList<>();
                childListArray.put(flexItem.rect.top, lineItemList);
            }
            lineItemList.add(flexItem);
        }
        // contentWidth is the width inside the padding, taken before any child used part of it.
        layoutGravity(contentWidth);
    }

    /**
     * Calls layout on every child. For center gravity, each row moves right by half the space left
     * after its span from first left to last right: with a content width of 300 and a row spanning
     * 0 to 210, 90 is left, so every child moves 45 to the right. Any gravity string other than
     * "center" places children at their computed rects.
     */
    private void layoutGravity(int contentWidth) {
        if (gravity.equals(GRAVITY_CENTER)) {
            for (Integer key : childListArray.keySet()) {
                List<FlexItem> lineItemList = childListArray.get(key);
                if (lineItemList == null || lineItemList.isEmpty()) continue;
                FlexItem centerItem = lineItemList.get(0);
                FlexItem lastItem = lineItemList.get(lineItemList.size() - 1);
                int mx = centerItem.rect.left;
                int willWidth = lastItem.rect.right - mx;
                int remainWidth = contentWidth - willWidth;
                int startSpace = remainWidth / 2;
                for (FlexItem item : lineItemList) {
                    item.rect.left += startSpace;
                    item.rect.right += startSpace;
                    item.view.layout(item.rect.left, item.rect.top, item.rect.right, item.rect.bottom);
                    NBFLog.i(TAG, "[kite] child: " + item.view + ", rect: " + item.rect.flattenToString());
                }
            }
        } else {
            for (Integer key : childListArray.keySet()) {
                List<FlexItem> lineItemList = childListArray.get(key);
                if (lineItemList == null || lineItemList.isEmpty()) continue;
                for (FlexItem item : lineItemList) {
                    item.view.layout(item.rect.left, item.rect.top, item.rect.right, item.rect.bottom);
                }
            }
        }
    }

    @Override
    public void addView(View child) {
        // Children added without params get WRAP_CONTENT for both width and height, which
        // measureChildren then uses.
        this.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置列间间距
     */
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    /**
     * 设置行间间距
     */
    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    /**
     * 设置对齐方式
     *
     * @param gravity {@link #GRAVITY_START} 或 {@link #GRAVITY_CENTER}
     */
    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    /**
     * Pairs a child with the rectangle computed for it in onLayout.
     */
    private class FlexItem {
        public View view;
        public Rect rect;
    }
}
