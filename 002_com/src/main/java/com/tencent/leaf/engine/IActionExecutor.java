/*
 * Callback that receives an action already rewritten by ActionConsumer.parseURL; sndMsg returns
 * its boolean result unchanged.
 */
package com.tencent.leaf.engine;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public interface IActionExecutor {
    /**
     * 当前事件执行回调
     */
    boolean onAction(String action, DyBaseViewModel model, DyBaseDataModel dataModel, DyViewLayout view);
}
