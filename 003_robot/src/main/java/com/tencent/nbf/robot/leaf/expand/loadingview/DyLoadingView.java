/*
 * Plugs an ImageLoadingView into the DyViewLayout framework, bound by DyLoadingViewModel, whose
 * data binding sets the flag that decides whether the view spins once attached.
 */
package com.tencent.nbf.robot.leaf.expand.loadingview;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DyLoadingView extends DyViewLayout<ImageView, DyLoadingViewModel, DyBaseDataModel> {

    public DyLoadingView(Context context) {
        super(context);
    }

    @Override
    protected void onCreateViewFinish(ImageView view, DyLoadingViewModel viewModel) {
        super.onCreateViewFinish(view, viewModel);
    }

    @Override
    public ImageView onCreateView(Context context) {
        // Must return an ImageLoadingView, because DyLoadingViewModel only sets the flag after an
        // instanceof check on mView.
        return new ImageLoadingView(context);
    }
}
