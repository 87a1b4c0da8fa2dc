/*
 * Supplies the Leaf engine with the URL for an event action, and that URL is simply the action
 * text itself.
 */
package com.tencent.nbf.basecore.leaf.action;

import android.text.TextUtils;

import com.tencent.leaf.engine.ActionConsumer;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * Leaf引擎action解析实现
 */
public class ActionConsumerImpl extends ActionConsumer {
    private static final String TAG = "ActionConsumerImpl";

    /**
     * @param action event的action
     * @return 解析出的url，当前直接返回action
     */
    @Override
    public String parseURL(String action) {
        NBFLog.d(TAG, "action: " + action);
        // resType starts empty, so the check always passes and the action text is returned
        // unchanged, including null or empty input.
        String resType = "";
        if (TextUtils.isEmpty(resType)) {
            resType = action;
        }
        NBFLog.d(TAG, "[zany] parseURL, action: " + action + ", url: " + resType);
        return resType;
    }
}
