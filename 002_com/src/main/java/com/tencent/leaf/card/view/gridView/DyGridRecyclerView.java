/*
 * Reuses the horizontal recycler view's adapter, item list and auto-scroll logic, but swaps in a
 * grid layout manager so the same sub-cards are laid out in rows and columns. The base constructor
 * calls createLayoutManager, which stores the manager that both setters below work on.
 */
package com.tencent.leaf.card.view.gridView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.leaf.card.view.horizontalScrollViewLayout.DyHorizontalRecyclerView;

public class DyGridRecyclerView extends DyHorizontalRecyclerView {
    /**
     * Has no initializer, so the value assigned while the superclass constructor runs survives;
     * writing "= null" here would wipe it once super() returns.
     */
    private GridLayoutManager gridLayoutManager;

    public DyGridRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Starts with two columns and vertical flow; DyGridViewLayout then replaces both with the
        // model's values.
        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        return gridLayoutManager;
    }

    /**
     * 设置网格的列数
     */
    public void setSpanCount(int num) {
        // Values below 1 become 1, e.g. 0 or -3 give a single column, because GridLayoutManager
        // rejects span counts under 1.
        int spanCount = num < 1 ? 1 : num;
        gridLayoutManager.setSpanCount(spanCount);
    }

    /**
     * 设置水平纵向布局,  详见 {@link  OrientationHelper#HORIZONTAL},
     * {@link OrientationHelper#VERTICAL}
     */
    public void setOrientation(int orientation) {
        gridLayoutManager.setOrientation(orientation);
    }
}
