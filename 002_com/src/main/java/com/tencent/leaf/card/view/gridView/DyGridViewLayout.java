/*
 * Builds the grid view for its model and, once the base setup has run, copies the model's span
 * count and orientation onto it.
 */
package com.tencent.leaf.card.view.gridView;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DyGridViewLayout extends DyViewLayout<DyGridRecyclerView, DyGridViewModel, DyBaseDataModel> {

    public DyGridViewLayout(Context context) {
        super(context);
    }


    @Override
    public DyGridRecyclerView onCreateView(Context context) {
        return new DyGridRecyclerView(mContext);
    }

    @Override
    protected void onCreateViewFinish(DyGridRecyclerView recyclerView, DyGridViewModel viewModel) {
        super.onCreateViewFinish(recyclerView, viewModel);
        // Runs after super so the model's values replace the two-column, vertical defaults the
        // view was built with.
        recyclerView.setSpanCount(viewModel.getSpanCount());
        recyclerView.setOrientation(viewModel.getOrientation());
    }
}
