/*
 * Creates the horizontal recycler view for its model and, after the base setup, applies the
 * model's options: side padding from the placeholders, looping, auto-scroll and page snapping.
 */
package com.tencent.leaf.card.view.horizontalScrollViewLayout;

import android.content.Context;

import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DyHorizontalScrollViewLayout extends DyViewLayout<DyHorizontalRecyclerView, DyHorizontalScrollViewModel, DyBaseDataModel> {

    public DyHorizontalScrollViewLayout(Context context) {
        super(context);
    }

    @Override
    public DyHorizontalRecyclerView onCreateView(Context context) {
        return new DyHorizontalRecyclerView(context);
    }

    @Override
    protected void onCreateViewFinish(DyHorizontalRecyclerView view, DyHorizontalScrollViewModel dyViewGroupModel) {
        super.onCreateViewFinish(view, dyViewGroupModel);
        if (dyViewGroupModel.getRightPlaceHolder() > 0 || dyViewGroupModel.getLeftPlaceHolder() > 0) {
            // With clipping off, the padding acts as space before the first item and after the
            // last that items scroll through, e.g. leftPlaceHolder 16 gives 16 dp on the left.
            view.setClipToPadding(false);
            view.setPadding(ViewUtils.dip2px(dyViewGroupModel.getLeftPlaceHolder()), view.getPaddingTop(),
                    ViewUtils.dip2px(dyViewGroupModel.getRightPlaceHolder()), view.getPaddingBottom());
        }
        view.setIsLoop(dyViewGroupModel.getIsLoop());
        view.setAutoScroll(dyViewGroupModel.getIsAutoScroll());
        if (dyViewGroupModel.getIsPagerSnap()) {
            view.setPageSnap();
        }
    }
}
