package com.tencent.leaf.card.view.expand;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

/**
 * 业务方完全自定义的组件持有者类。
 * 所有的业务方完全自定义的组件，都应该实现这个接口并通过 DyComponentRegistry 进行注册。
 */
public interface DyComponentHolder {

    /**
     * 获取业务方自定义组件的ViewModel
     */
    DyBaseViewModel getViewModel();

    /**
     * 获取业务方自定义组件的ViewLayout
     */
    DyViewLayout getViewLayout(Context context, String skinName);

}
