/*
 * Show and hide callbacks that an IDotController receives through bindListener.
 */
package com.tencent.nbf.basecore.api.dot;

/**
 * 状态Listener
 */
public interface IDotStateListener {

    void showDot();

    void dismissDot();

}
