/*
 * Receives Leaf engine action callbacks and passes each one, with the context given at
 * construction, to IntentUtils.innerForward. The boolean from that call is returned to the engine
 * as the result of onAction.
 */
package com.tencent.nbf.basecore.leaf.action;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.engine.IActionExecutor;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class ActionExecutorImpl implements IActionExecutor {

    public static final String TAG = "ActionExecutorImpl";
    /**
     * Held strongly for as long as this executor lives, and reused for every action it forwards.
     */
    private Context mContext;

    public ActionExecutorImpl(Context context) {
        mContext = context;
    }

    /**
     * @param action    事件action
     * @param viewModel 事件对应的view的数据
     * @param dataModel card数据
     * @param layout    div
     */
    @Override
    public boolean onAction(String action, DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        NBFLog.d(TAG, "onAction -> action: " + action);

        return IntentUtils.innerForward(mContext, action, viewModel, dataModel, layout);
    }


}
