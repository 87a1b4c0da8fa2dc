/*
 * Builds a NineGridLayout as this card's view and, once the view exists, copies the model's
 * spacing, single-image width and height, and image ratio into it.
 */
package com.tencent.leaf.card.view.nineGridView;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DyNineGridViewLayout extends DyViewLayout<NineGridLayout, DyNineGridViewModel, DyBaseDataModel> {
    public DyNineGridViewLayout(Context context) {
        super(context);
    }

    @Override
    public void onCreateViewFinish(NineGridLayout view, DyNineGridViewModel model) {
        // A null view receives none of the model's sizes.
        if (view == null) {
            return;
        }

        view.setSpacing(model.getSpacing());
        view.setSingleItemWidth(model.getSingleImageWidth());
        view.setSingleItemHeight(model.getSingleImageHeight());
        view.setItemRatio(model.getSingleImageRatio());
    }

    @Override
    public NineGridLayout onCreateView(Context context) {
        return new NineGridLayout(context);
    }
}
