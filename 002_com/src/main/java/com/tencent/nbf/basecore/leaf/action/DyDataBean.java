/*
 * Groups a view model, a card data model and a layout into one object, so a single Message.obj can
 * carry all three. BaseIntentUtils wraps these beans in WeakReferences before dispatching them.
 */
package com.tencent.nbf.basecore.leaf.action;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

/**
 * 自定义控件数据bean(cell级别)
 */

public class DyDataBean {
    /**
     * control视图实体
     */
    public DyBaseViewModel mViewBaseModel;
    /**
     * cell纪录实体
     */
    public DyBaseDataModel mDataModel;

    /**
     * Layout the action came from. praiseComment and commentMore build a bean only after checking
     * that its view exists.
     */
    public DyViewLayout mViewLayout;

    public DyDataBean(DyBaseViewModel viewBaseModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        mViewBaseModel = viewBaseModel;
        mDataModel = dataModel;
        mViewLayout = layout;
    }
}
