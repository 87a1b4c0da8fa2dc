/*
 * A grid RecyclerView that keeps its one GridLayoutManager in glm so span count, orientation and
 * scroll position can be changed after creation.
 */
package com.tencent.nbf.robot.leaf.expand.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.leaf.card.view.gridView.DyGridRecyclerView;

public class DyCommentRecyclerView extends DyGridRecyclerView {

    /**
     * Assigned only in createLayoutManager; every other method here dereferences it, so that
     * method must have run before they are called.
     */
    private GridLayoutManager glm;

    public DyCommentRecyclerView(Context context) {
        super(context);
    }


    public void jumpToPosition(int index) {
        glm.scrollToPosition(index);
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        glm = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        return glm;
    }

    public void setSpanCount(int spanCount) {

        // Clamps to at least 1, e.g. 0 or -3 become 1, since GridLayoutManager rejects span counts
        // below 1.
        int _spanCount = spanCount < 1 ? 1 : spanCount;
        glm.setSpanCount(_spanCount);
    }

    public void setOrientation(int mOrientation) {

        glm.setOrientation(mOrientation);
    }

}
