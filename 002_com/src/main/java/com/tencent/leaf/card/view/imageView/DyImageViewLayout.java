/*
 * Builds a plain ImageView for an image node, applies the model's scale type once the view exists,
 * and then asks the model to load the image for the node's current status. It passes this layout
 * so the model can reach the view and the root layout's resource mapping.
 */
package com.tencent.leaf.card.view.imageView;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

/**
 * imageView的布局工厂类
 */

public class DyImageViewLayout extends DyViewLayout<ImageView, DyImageViewModel, DyBaseDataModel> {

    public DyImageViewLayout(Context context) {
        super(context);
    }

    @Override
    public void onCreateViewFinish(ImageView view, final DyImageViewModel viewModel) {
        view.setScaleType(viewModel.getScaleType());
        viewModel.loadImage(viewModel.commonAttr.getStatus(), this);
    }

    @Override
    public ImageView onCreateView(Context context) {
        return new ImageView(context);
    }

}
