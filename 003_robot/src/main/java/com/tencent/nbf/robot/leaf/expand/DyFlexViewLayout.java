/*
 * Connects the leaf card framework to DyFlexLayout: it creates the layout and, once creation
 * finishes, copies the view model's pixel spacing and gravity into it.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DyFlexViewLayout extends DyViewLayout<DyFlexLayout, DyFlexViewModel, DyBaseDataModel> {
    public DyFlexViewLayout(Context context) {
        super(context);
    }

    @Override
    public DyFlexLayout onCreateView(Context context) {
        return new DyFlexLayout(context);
    }

    @Override
    protected void onCreateViewFinish(DyFlexLayout dyFlowLayout, DyFlexViewModel dyFlowViewModel) {
        super.onCreateViewFinish(dyFlowLayout, dyFlowViewModel);
        // These setters only store values, which the layout applies at its next measure and
        // layout.
        if (dyFlowLayout != null) {
            dyFlowLayout.setHorizontalMargin(dyFlowViewModel.getHorizontalMargin());
            dyFlowLayout.setVerticalMargin(dyFlowViewModel.getVerticalMargin());
            dyFlowLayout.setGravity(dyFlowViewModel.getGravity());
        }
    }
}
