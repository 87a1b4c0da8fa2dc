/*
 * Hosts a DyCommentRecyclerView and, once the framework has created it, applies the span count and
 * orientation parsed into DyCommentViewModel.
 */
package com.tencent.nbf.robot.leaf.expand.recycleview;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DyCommentViewLayout extends DyViewLayout<DyCommentRecyclerView, DyCommentViewModel, DyBaseDataModel> {

    public DyCommentViewLayout(Context context) {
        super(context);
    }

    @Override
    public DyCommentRecyclerView onCreateView(Context context) {
        return new DyCommentRecyclerView(context);
    }

    @Override
    protected void onCreateViewFinish(DyCommentRecyclerView dyCommentRecyclerView, DyCommentViewModel dyViewModel) {
        super.onCreateViewFinish(dyCommentRecyclerView, dyViewModel);
        // Both values go straight to the layout manager; an orientation other than HORIZONTAL (0)
        // or VERTICAL (1) makes GridLayoutManager throw IllegalArgumentException.
        dyCommentRecyclerView.setSpanCount(dyViewModel.getSpanCount());
        dyCommentRecyclerView.setOrientation(dyViewModel.getOrientation());
    }


}
