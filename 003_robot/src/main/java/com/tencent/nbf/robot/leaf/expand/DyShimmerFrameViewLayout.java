/*
 * Creates the shimmer container for a leaf card and fills it with child views. createChild first
 * builds a Shimmer from the view model's colors, alphas, duration and width and sets it on the
 * view. It then builds every child model through makeAndAddViews and addChild. Auto start is off,
 * so the effect runs only when DyShimmerLayoutViewModel starts it during the business data fill.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.factory.DyViewFactory;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.nbf.basecore.view.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DyShimmerFrameViewLayout extends DyViewGroupLayout<DyShimmerFrameLayout, DyShimmerLayoutViewModel> {
    private static final String TAG = "DyShimmerFrameViewLayout";

    public DyShimmerFrameViewLayout(Context context) {
        super(context);
    }

    @Override
    public DyShimmerFrameLayout onCreateView(Context context) {
        return new DyShimmerFrameLayout(context);
    }

    @Override
    public void createChild(DyShimmerLayoutViewModel viewModel) {
        if (mView == null) {
            return;
        }
        // 这里创建shimmerDrawable
        Shimmer shimmer = createBuilder(viewModel).build();
        mView.setShimmer(shimmer);

        // Children come from the inherited dyBaseViewModel's list, not from the viewModel
        // argument.
        if (dyBaseViewModel.viewModelList
                != null
                && dyBaseViewModel.viewModelList
                .size() > 0) {
            makeAndAddViews(dyBaseViewModel.viewModelList);
        }
    }

    public Shimmer.ColorHighlightBuilder createBuilder(DyShimmerLayoutViewModel viewModel) {
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setAutoStart(false);
        builder.setBaseAlpha(viewModel.getTextAlpha());
        builder.setHighlightAlpha(viewModel.getHighlightTextAlpha());
        builder.setDuration(viewModel.getDuration());
        builder.setFixedWidth(viewModel.getHighlightWidth());
        if (!TextUtils.isEmpty(viewModel.getTextColor())) {
            // Color.parseColor throws IllegalArgumentException for an unrecognized color string.
            // An empty color leaves the builder's default in place.
            builder.setBaseColor(Color.parseColor(viewModel.getTextColor()));
        }
        if (!TextUtils.isEmpty(viewModel.getHighlightTextColor())) {
            builder.setHighlightColor(Color.parseColor(viewModel.getHighlightTextColor()));
        }
        return builder;
    }

    public void makeAndAddViews(ArrayList<DyBaseViewModel> viewModels) {
        if (mView == null) {
            return;
        }
        if (viewModels == null) {
            return;
        }
        if (viewModels.size() == 0) {
            return;
        }
        // New child collections are created before any addChild call, because addChild writes into
        // both of them.
        mChildrens = new CopyOnWriteArrayList<>();
        childMap = new ConcurrentHashMap<>();
        for (DyBaseViewModel item : viewModels) {
            if (item == null) {
                continue;
            }
            addChild(item);
        }
        // Lays out the container again at its current bounds once children exist.
        if (mViewList != null && mViewList.size() > 0) {
            mView.layout(mView.getLeft(),
                    mView.getTop(),
                    mView.getRight(),
                    mView.getBottom());
        }
    }

    public DyViewLayout addChild(DyBaseViewModel viewModel) {
        // An index of -1 appends the child at the end.
        return addChild(viewModel, -1);
    }

    public DyViewLayout addChild(DyBaseViewModel viewModel, int index) {
        DyViewLayout item = DyViewFactory.getViewByModelType(mContext, this, viewModel);
        if (item != null) {
            mChildrens.add(item);
            // A child with no name is named by its toString so that it can still be a childMap
            // key. A later child with the same name replaces the earlier one in childMap, though
            // both stay in mChildrens and in the view.
            if (TextUtils.isEmpty(item.name)) {
                LeafLog.e(TAG, "item name is null " + item.toString());
                item.name = item.toString();
            }
            childMap.put(item.name, item);
            if (index >= 0) {
                mView.addView(item.mView, index);
            } else {
                mView.addView(item.mView);
            }
        } else {
            LeafLog.e(TAG, "view model is null");
        }
        return item;
    }
}
