/*
 * Base layout for composite cards that owns child layouts and passes data down to them. Creating
 * the view calls createChild with the group model. Data filled into the group is forwarded to
 * every child with the same tracking info. mChildrens, childMap and mViewList track the same
 * children from different sides, so removeChild updates all three as well as the Android view
 * tree.
 */
package com.tencent.leaf.card.view.viewGroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.st.STLogInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 复合控件
 *
 */
public abstract class DyViewGroupLayout<T extends ViewGroup, S extends DyGroupViewModel> extends DyViewLayout<T, S, DyBaseDataModel> {
    /**
     * Copy-on-write list: the loops in fillValue and findViewByName iterate a snapshot, so a
     * removeChild during a loop does not throw.
     */
    public List<DyViewLayout> mChildrens = new CopyOnWriteArrayList<>();
    public ConcurrentMap<String, DyViewLayout> childMap = new ConcurrentHashMap<>();
    protected ArrayList<View> mViewList = new ArrayList<>();

    public DyViewGroupLayout(Context context) {
        super(context);
    }

    /**
     * 创建子元素描述对象(DyBaseViewModel)
     *
     * @param viewGroupModel
     */
    public abstract void createChild(S viewGroupModel);

    /**
     * 添加子元素布局类
     *
     * @param viewModelList
     */
    public abstract void makeAndAddViews(ArrayList<DyBaseViewModel> viewModelList);

    public abstract DyViewLayout addChild(DyBaseViewModel viewModel);

    public abstract DyViewLayout addChild(DyBaseViewModel viewModel, int index);

    @Override
    public void onCreateViewFinish(ViewGroup parent, DyGroupViewModel viewModel) {
        createChild((S) viewModel);
    }

    @Override
    public void fillValue(DyBaseDataModel businessModel, STLogInfo parentSt) {
        super.fillValue(businessModel, parentSt);

        // Children are left untouched when this group has no view or no data.
        if (mView == null || businessModel == null) {
            return;
        }

        // for children
        if (mChildrens != null) {
            for (DyViewLayout view : mChildrens) {
                if (view != null) {
                    view.fillValue(businessModel, parentSt);
                }
            }
        }
    }

    public DyViewLayout findViewByName(String name) {
        if (mChildrens == null || mChildrens.size() == 0) {
            return null;
        }
        // Depth-first: each direct child's own name is checked before its subtree is searched, so
        // the first match in child order wins. For example, a nested "title" under child 0 is
        // found before a direct child "title" at index 1.
        for (DyViewLayout view : mChildrens) {
            if (view.name.equals(name)) {
                return view;
            } else if (view instanceof DyViewGroupLayout) {
                DyViewLayout retView = ((DyViewGroupLayout) view).findViewByName(name);
                if (retView != null) {
                    return retView;
                }
            }
        }
        return null;
    }

    public void removeChild(DyViewLayout viewLayout) {
        if (viewLayout == null) return;
        // Any exception is printed and swallowed, and removals done before it are not rolled back.
        try {
            mChildrens.remove(viewLayout);
            childMap.remove(viewLayout.name);
            mViewList.remove(viewLayout.mView);
            ((ViewGroup) mView).removeView(viewLayout.mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
