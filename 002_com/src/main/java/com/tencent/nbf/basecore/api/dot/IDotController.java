/*
 * Contract for a single keyed dot: it is bound to a view and an IDotStateListener, reports whether
 * to show, refreshes its state and handles clicks.
 */
package com.tencent.nbf.basecore.api.dot;

import android.view.View;

public interface IDotController {

    /**
     * 返回Key标识
     */
    public String getKey();

    /**
     * 绑定View
     */
    void bindView(View view);

    /**
     * 绑定Listener
     */
    void bindListener(IDotStateListener stateListener);

    /**
     * 是否需要显示小红点
     */
    boolean isNeedShow();

    /**
     * 刷新小红点显示状态
     */
    void refreshRot();

    /**
     * 执行点击动作
     */
    void clickDot();
}
