/*
 * Binds the wrapping flow ViewGroup to its view model. It creates a WrapsLinearLayout as the
 * Android view and, after base setup, copies the model's horizontal and vertical gaps into it.
 */
package com.tencent.leaf.card.view.wrapsLinearlayout;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

/**
 * 处理普通linearlayout不能wrap content的问题, 记录子元素多行
 *    |——————|
 *   [0]   [1]
 *   [2]   [2]
 *    |—————|
 *
 */
public class DyWrapsLinearLayout extends DyViewLayout<WrapsLinearLayout, DyWrapsLinearViewModel, DyBaseDataModel> {
    public DyWrapsLinearLayout(Context context) {
        super(context);
    }

    @Override
    public WrapsLinearLayout onCreateView(Context context) {
        return new WrapsLinearLayout(context);
    }

    @Override
    protected void onCreateViewFinish(WrapsLinearLayout view, DyWrapsLinearViewModel viewModel) {
        super.onCreateViewFinish(view, viewModel);

        if (view == null) return;

        // Set right after creation, so the gaps are in place before onMeasure and onLayout read
        // them.
        view.setHorizontalMargin(viewModel.getHorizontalMargin());
        view.setVerticalMargin(viewModel.getVerticalMargin());
    }
}
