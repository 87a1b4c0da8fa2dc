package com.tencent.ngg.permission.specialpermission.action;

import com.tencent.ngg.permission.specialpermission.accessibility.AccessibilityHelper;
import com.tencent.ngg.utils.ApplicationContextUtil;
import com.tencent.ngg.utils.Logger2;

/**
 * Runs the shared action queue one action at a time: the first action not yet done is started
 * (its page opened, its timeout armed); an action that times out calls execute() for the next.
 */
public class ActionExecutor {
    private static final String TAG = "ActionExecutor";
    private static ActionExecutor instance;

    public static synchronized ActionExecutor getInstance() {
        if (instance == null) {
            instance = new ActionExecutor();
        }
        return instance;
    }

    public synchronized void execute() {
        for (ActionModel model : ActionManager.getInstance().getActionModels()) {
            if (model.isActionDone) {
                continue;
            }
            if (model.actionState == ActionModel.ActionModelState.EXECUTING) {
                return;
            }
            Logger2.logDebugTagged(TAG, "execute -> " + model.actionId);
            model.actionState = ActionModel.ActionModelState.EXECUTING;
            model.startTimerCheck(model.timeOut);
            AccessibilityHelper.openTargetPage(ApplicationContextUtil.getContext(), model);
            return;
        }
    }
}
