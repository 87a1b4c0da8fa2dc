package com.tencent.nbf.basecore.leaf.fragment;

/**
 * Implementations decide whether they take over the abnormal-state screen.
 */
public interface IHandleEventListener {
    /**
     * 用来处理异常界面
     * @return true 处理结束,false 不处理
     */
    boolean handleEmptyUI();
}
