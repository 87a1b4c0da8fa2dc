/*
 * View factory for linear-layout nodes. It creates a DyCustomLinearLayout and applies orientation,
 * gravity and weightSum from the model. It then builds each child model through DyViewFactory,
 * adds the child's view and records it by name. Children that declare four touch-expand values are
 * collected in mViewList and handed to the custom layout, which reruns onFinishInflate and layout
 * so their enlarged touch areas are built.
 */
package com.tencent.leaf.card.view.linearLayout;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.factory.DyViewFactory;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 实现linearLayout的视图工厂类
 */

public class DyLinearLayout extends
        DyViewGroupLayout<DyCustomLinearLayout, DyLinearLayoutViewModel> {

    public DyLinearLayout(Context context) {
        super(context);
    }

    @Override
    public DyCustomLinearLayout onCreateView(Context context) {
        // hasClickStatus from commonAttr decides whether the pressed highlight is drawn.
        return new DyCustomLinearLayout(context, dyBaseViewModel.commonAttr.isHasClickStatus());
    }

    @Override
    public void createChild(DyLinearLayoutViewModel viewModel) {
        if (null != mView) {
            if (viewModel.getOrientation() != null) {
                // Accepts the names or "0"/"1", ignoring case; any other value leaves the
                // orientation unchanged.
                switch (viewModel.getOrientation().toUpperCase(Locale.ROOT)) {
                    case "HORIZONTAL":
                    case "0":
                        mView.setOrientation(LinearLayout.HORIZONTAL);
                        break;
                    case "VERTICAL":
                    case "1":
                        mView.setOrientation(LinearLayout.VERTICAL);
                        break;
                    default:
                        break;
                }
            }
            int gravity = DyUtils.generateGravity(viewModel.commonAttr);
            // -1 means the attributes gave no gravity.
            if (gravity != -1) {
                mView.setGravity(gravity);
            }
            // A weightSum of 0 leaves the view's own value untouched.
            if (viewModel.getWeightSum() != 0) {
                mView.setWeightSum(viewModel.getWeightSum());
            }
            if (null != dyBaseViewModel.viewModelList && !dyBaseViewModel.viewModelList.isEmpty()) {
                makeAndAddViews(dyBaseViewModel.viewModelList);
            }
        }
    }

    @Override
    public void makeAndAddViews(ArrayList<DyBaseViewModel> viewModellist) {
        if (null == mView || null == viewModellist || viewModellist.size() == 0) {
            return;
        }

        // A fresh child list and name map are created on each call, replacing the records from any
        // earlier call.
        mChildrens = new CopyOnWriteArrayList<>();
        childMap = new ConcurrentHashMap<String, DyViewLayout>();
        for (DyBaseViewModel viewModel : viewModellist) {
            if (viewModel != null) {
                addChild(viewModel);
            }
        }
        // Runs only when some child registered touch expands. The direct onFinishInflate call
        // resets visibility tracking, and layout at the current bounds lets onLayout rebuild the
        // delegates.
        if (null != mViewList && mViewList.size() > 0) {
            ((DyCustomLinearLayout) mView).setViewList(mViewList);
            mView.onFinishInflate();
            mView.layout(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
        }
    }

    @Override
    public DyViewLayout addChild(DyBaseViewModel viewModel) {
        return addChild(viewModel, -1);
    }

    @Override
    public DyViewLayout addChild(DyBaseViewModel viewModel, int position) {
        DyViewLayout viewLayout = DyViewFactory.getViewByModelType(mContext, this, viewModel);
        if (viewLayout != null) {
            mChildrens.add(viewLayout);
            // An unnamed child is keyed by its toString so it still gets an entry in childMap.
            if (TextUtils.isEmpty(viewLayout.name)) {
                LeafLog.e("DyLinearLayout", "item name is null " + viewLayout.toString());
                viewLayout.name = viewLayout.toString();
            }
            childMap.put(viewLayout.name, viewLayout);
            // A negative position, as passed by the one-argument addChild, appends the view at the
            // end.
            if (position >= 0) {
                mView.addView(viewLayout.mView, position);
            } else {
                mView.addView(viewLayout.mView);
            }
            ArrayList<Float> touchExpands = viewModel.commonAttr.getTouchExpands();
            // Needs at least four dp values in the order left, top, right, bottom, and any value
            // that converts to 0 or less becomes 0. Example: [4, -2, 4, 0] gives 4dp in pixels on
            // the left and right, and 0 on the top and bottom.
            if (null != touchExpands && touchExpands.size() > 3) {
                //0 left 1top 2right 3bottom
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;
                if (ViewUtils.dip2px(touchExpands.get(0)) > 0) {
                    left = ViewUtils.dip2px(touchExpands.get(0));
                }
                if (ViewUtils.dip2px(touchExpands.get(1)) > 0) {
                    top = ViewUtils.dip2px(touchExpands.get(1));
                }
                if (ViewUtils.dip2px(touchExpands.get(2)) > 0) {
                    right = ViewUtils.dip2px(touchExpands.get(2));
                }
                if (ViewUtils.dip2px(touchExpands.get(3)) > 0) {
                    bottom = ViewUtils.dip2px(touchExpands.get(3));
                }
                // The margins are shared across the layout, so the last child with expands sets
                // them for all children in mViewList.
                mView.setTouchExpand(left, top, right, bottom);
                LeafLog.d("DyLinearLayout","L:"+left+", T:"+top+", R:"+right+", B:"+bottom);
                // Only children listed here get an enlarged touch area.
                mViewList.add(viewLayout.mView);
            }
        } else {
            LeafLog.e("DyLinearLayout", "view model is null");
        }
        return viewLayout;
    }
}
