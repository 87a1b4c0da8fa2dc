/*
 * Plays a named animation on a model or resets it to idle.
 */
package com.tencent.nbf.pluginframework.bridge.avatar;

public interface ModelAnimator {
    // 设置动画
    public void setAnimation(String strAnimationName);

    // 重置idle状态
    public void resetToIdle();
}
