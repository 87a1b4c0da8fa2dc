/*
 * Turns an action string from a card view into a dispatched event. sndMsg first rewrites the
 * string with the subclass's parseURL, then passes the result, the models and the view to the
 * current IActionExecutor.
 */
package com.tencent.leaf.engine;

import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

/**
 * 事件消费类，提供url的解析适配
 *
 */

public abstract class ActionConsumer {
    public static final String TAG = ActionConsumer.class.getSimpleName();

    /**
     * Until setExecutor is called, actions are only logged at debug level and reported as
     * unhandled by returning false.
     */
    private IActionExecutor mExecutor = new IActionExecutor() {
        @Override
        public boolean onAction(String action, DyBaseViewModel model, DyBaseDataModel dataModel, DyViewLayout view) {
            LeafLog.d(TAG, action);
            return false;
        }
    };

    /**
     * Replaces the executor and returns this so the call can be chained after construction.
     */
    public ActionConsumer setExecutor(IActionExecutor executor) {
        this.mExecutor = executor;
        return this;
    }

    /**
     * 处理Action事件方法
     */
    public boolean sndMsg(String action, DyBaseViewModel model, DyBaseDataModel dataModel, DyViewLayout aicView) {
        String action1 = parseURL(action);
        return mExecutor.onAction(action1, model, dataModel, aicView);
    }

    /**
     * 适配相关的url解析
     */
    public abstract String parseURL(String action);

}
