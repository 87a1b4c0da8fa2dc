/*
 * Draws 1dp dividers over a RecyclerView's children in the colour svc_list_background, after the
 * children themselves are drawn. onDrawOver runs a horizontal pass, which puts a strip under each
 * child, and then a vertical pass, which puts a strip to the right of each child. Both passes read
 * the span count from the layout manager. The horizontal pass uses that count to skip children in
 * the last row. The vertical pass uses it to skip children in the last column. With a non-grid
 * layout manager the span count is -1, so every child counts as last-column and no vertical
 * divider is drawn.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

/**
 * 给recyclerView的每个item之间划分割线.
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * A single drawable is reused for every strip; its bounds are reset before each draw call.
     */
    private Drawable divider;
    /**
     * Thickness of each strip in pixels: 1dp converted for the screen density.
     */
    private int dividerSize;

    /**
     * Nothing sets this to true, so last-row children never get a bottom divider.
     */
    private boolean includeEdges = false;


    public DividerItemDecoration(Context context) {
        divider = new ColorDrawable(context.getResources()
                .getColor(R.color.svc_list_background));
        dividerSize = ViewUtils.dp2px(context, 1f);
    }

    /**
     * Runs after the children draw, so the strips are painted on top of the item views.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontalDividers(c, parent);
            drawVerticalDividers(c, parent);
    }

    /**
     * Draws a strip of height dividerSize just below each child's bottom margin, spanning the
     * child's width including its horizontal margins.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount2(parent);

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // item in last row should not have divider below
            if (isLastRowItem(parent, i, spanCount, childCount)) {
                // A last-row child gets a divider only when edges are included.
                if (includeEdges == false) {
                    continue;
                }
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            // The strip starts right after the bottom margin, so it sits in the gap between rows
            // rather than over the child.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Draws a strip of width dividerSize just right of each child's right margin, spanning the
     * child's height including its vertical margins.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount2(parent);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // item in last column should not have divider right
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % spanCount == 0) {
                // The test uses the adapter position, not the child index. An adapter position of
                // -1 (no position) gives 0 % spanCount, so that child is skipped too. With
                // spanCount -1, any value % -1 is 0, so every child is skipped.
                continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            final boolean isLastItem = i == childCount - 1;

            //禁止绘制最后一个item的竖分割线
            if (isLastItem) {
                // Here right - dividerSize equals left, so the bounds have zero width. For
                // example, with left 100 and size 3, the bounds run from 100 to 100 and nothing
                // visible is painted.
                divider.setBounds(left, top, right - dividerSize, bottom);
                divider.draw(canvas);
            } else {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * @param parent RecyclerView
     * @return spanCount - span count if it's a GridLayoutManager like StaggeredGridLayoutManager
     * -1 if it's not GridLayoutManager or other unknown layout manager
     */
    private int getSpanCount2(RecyclerView parent) {
        RecyclerView.LayoutManager mgr = parent.getLayoutManager();
        int spanCount = -1;
        if (mgr instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) mgr).getSpanCount();
        } else if (mgr instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) mgr).getSpanCount();

        }
        return spanCount;
    }

    /**
     * Grid and vertical staggered layouts use row arithmetic. A horizontal staggered layout treats
     * every spanCount-th child, by index, as the end of a line. Any other manager never reports a
     * last row.
     */
    private boolean isLastRowItem(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            return isInLastRow(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRow(pos, spanCount, childCount);
            } else { // StaggeredGridLayoutManager
                return (pos + 1) % spanCount == 0 ? true : false;
            }
        }

        return false;
    }

    /**
     * Works on the visible child index, not the adapter position. With 7 children and span 3, 7 %
     * 3 = 1, so only index 6 is in the last row. With 6 children, indexes 3 to 5 are.
     */
    private boolean isInLastRow(int pos, int spanCount, int childCount) {
        if (childCount % spanCount == 0) {
            return pos >= childCount - spanCount; // last @spanCount items are in last row
        } else {
            return pos >= childCount - childCount % spanCount; // last @childCount % @spanCount items are in last row
        }
    }
}
