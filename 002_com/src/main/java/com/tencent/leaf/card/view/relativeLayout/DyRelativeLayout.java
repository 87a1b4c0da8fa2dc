/*
 * Builds a relative-layout container from a view model's child list and links siblings to each
 * other by name. createChild passes the list to makeAndAddViews. That method first creates and
 * attaches every child through addChild, recording each one in childMap under its name, and only
 * then runs applyLayoutRules on each child, so a rule can point at a sibling declared later in the
 * list. Children that declare touch expands are collected in mViewList and handed to the
 * container, which is then laid out again within its current bounds. Container gravity is set
 * last, from the model's common attributes.
 */
package com.tencent.leaf.card.view.relativeLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.factory.DyViewFactory;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DyRelativeLayout extends DyViewGroupLayout<DyCustomRelativeLayout, DyRelativeLayoutViewModel> {
    public DyRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public DyCustomRelativeLayout onCreateView(Context context) {
        // The container reads the click-status flag from the model's common attributes when it is
        // built, so the model has to be set before the view is created.
        return new DyCustomRelativeLayout(context, dyBaseViewModel.commonAttr.isHasClickStatus());
    }

    @Override
    public void createChild(DyRelativeLayoutViewModel dyBaseViewModel) {
        if (this.dyBaseViewModel.viewModelList != null && !this.dyBaseViewModel.viewModelList.isEmpty()) {
            makeAndAddViews(this.dyBaseViewModel.viewModelList);
        }
        // A result of -1 leaves the container's gravity unchanged; any other value is applied once
        // the children are attached.
        int gravity = DyUtils.generateGravity(dyBaseViewModel.commonAttr);
        if (gravity != -1) {
            mView.setGravity(gravity);
        }
    }

    @Override
    public void makeAndAddViews(ArrayList<DyBaseViewModel> viewModels) {
        if (mView == null || viewModels == null || viewModels.size() == 0) {
            return;
        }
        // Fresh collections replace any tracked children, so rule lookups only see children from
        // this list; views already attached to mView are not removed here.
        mChildrens = new CopyOnWriteArrayList<>();
        childMap = new ConcurrentHashMap<>();
        for (DyBaseViewModel viewModel : viewModels) {
            addChild(viewModel);
        }
        // Rules run in a second pass because each rule looks up its anchor in childMap, and
        // childMap is complete only after every child in the list has been added.
        for (DyViewLayout child : mChildrens) {
            applyLayoutRules(child);
        }
        // The container gets the list, runs onFinishInflate and lays itself out again within its
        // current left, top, right and bottom only when at least one child declared touch expands.
        if (mViewList != null && mViewList.size() > 0) {
            mView.setViewList(mViewList);
            mView.onFinishInflate();
            mView.layout(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
        }
    }

    /**
     * Turns a child's common attributes into RelativeLayout rules on its existing layout params,
     * then stores the params back on the child. Each sibling rule names an anchor. The rule is
     * added with the anchor view's id only if that name is in childMap and the anchor has a view;
     * otherwise it is skipped without error. Example: a child whose layout_below is "title" gets
     * BELOW with the id of the child registered as "title".
     */
    private void applyLayoutRules(DyViewLayout item) {
        if (item == null || item.mView == null) {
            return;
        }
        DyCommonAttr rules = item.getDyBaseViewModel().commonAttr;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.mView.getLayoutParams();
        if (!TextUtils.isEmpty(rules.getLayout_alignTop())) {
            DyViewLayout rely = childMap.get(rules.getLayout_alignTop());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.ALIGN_TOP, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_alignLeft())) {
            DyViewLayout rely = childMap.get(rules.getLayout_alignLeft());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.ALIGN_LEFT, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_alignBottom())) {
            DyViewLayout rely = childMap.get(rules.getLayout_alignBottom());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_alignRight())) {
            DyViewLayout rely = childMap.get(rules.getLayout_alignRight());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.ALIGN_RIGHT, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_toRightOf())) {
            DyViewLayout rely = childMap.get(rules.getLayout_toRightOf());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.RIGHT_OF, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_toLeftOf())) {
            DyViewLayout rely = childMap.get(rules.getLayout_toLeftOf());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.LEFT_OF, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_above())) {
            DyViewLayout rely = childMap.get(rules.getLayout_above());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.ABOVE, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_below())) {
            DyViewLayout rely = childMap.get(rules.getLayout_below());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.BELOW, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_toStartOf())) {
            DyViewLayout rely = childMap.get(rules.getLayout_toStartOf());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.START_OF, rely.mView.getId());
            }
        }
        if (!TextUtils.isEmpty(rules.getLayout_toEndOf())) {
            DyViewLayout rely = childMap.get(rules.getLayout_toEndOf());
            if (rely != null && rely.mView != null) {
                params.addRule(RelativeLayout.END_OF, rely.mView.getId());
            }
        }
        // Centering and parent-edge rules need no anchor, so they depend only on the child's own
        // flags.
        if (rules.isLayout_centerHorizontal() && params != null) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if (rules.isLayout_centerVertical() && params != null) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if (rules.isLayout_centerInParent() && params != null) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        if (rules.isLayout_alignParentBottom() && params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (rules.isLayout_alignParentLeft() && params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (rules.isLayout_alignParentRight() && params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (rules.isLayout_alignParentTop() && params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        // With alignWithParent set, RelativeLayout uses the parent as the anchor when the named
        // anchor is missing or gone.
        if (params != null) {
            params.alignWithParent = rules.isLayout_alignWithParentIfMissing();
        }
        item.setRelativeLayoutParams(params);
    }

    @Override
    public DyViewLayout addChild(DyBaseViewModel child) {
        // An index of -1 makes the two-argument overload append the view at the end of the
        // container.
        return addChild(child, -1);
    }

    @Override
    public DyViewLayout addChild(DyBaseViewModel child, int index) {
        // The factory builds the child's layout from its model; a null result is only logged and
        // returned, so callers can receive null.
        DyViewLayout item = DyViewFactory.getViewByModelType(mContext, this, child);
        if (item != null) {
            mChildrens.add(item);
            // A child without a name is logged and keyed by its toString. A duplicate name
            // overwrites the earlier entry, so rules resolve to the last child added under that
            // name.
            if (TextUtils.isEmpty(item.name)) {
                LeafLog.e("DyRelativeLayout", "item name is null " + item.toString());
                item.name = item.toString();
            }
            childMap.put(item.name, item);
            Log.d("DyRelativeLayout", "item.mView : " + item.mView);
            if (index >= 0) {
                mView.addView(item.mView, index);
            } else {
                mView.addView(item.mView);
            }
            ArrayList<Float> touchExpands = child.commonAttr.getTouchExpands();
            // At least four values are needed, read as left, top, right and bottom in dip. Each is
            // converted to pixels, and any result that is not positive becomes 0. Example: [4, -2,
            // 0, 8] gives left dip2px(4), top 0, right 0 and bottom dip2px(8). The values are set
            // on the container, and the child's view is queued in mViewList for makeAndAddViews.
            if (touchExpands != null && touchExpands.size() > 3) {
                int left = ViewUtils.dip2px(touchExpands.get(0)) > 0 ? ViewUtils.dip2px(touchExpands.get(0)) : 0;
                int top = ViewUtils.dip2px(touchExpands.get(1)) > 0 ? ViewUtils.dip2px(touchExpands.get(1)) : 0;
                int right = ViewUtils.dip2px(touchExpands.get(2)) > 0 ? ViewUtils.dip2px(touchExpands.get(2)) : 0;
                int bottom = ViewUtils.dip2px(touchExpands.get(3)) > 0 ? ViewUtils.dip2px(touchExpands.get(3)) : 0;
                mView.setTouchExpand(left, top, right, bottom);
                LeafLog.d("DyRelativeLayout", "L:" + left + ", T:" + top + ", R:" + right + ", B:" + bottom);
                mViewList.add(item.mView);
            }
        } else {
            LeafLog.e("DyRelativeLayout", "view model is null");
        }
        return item;
    }


}
