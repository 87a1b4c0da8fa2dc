/*
 * PushAgent.init stores the implementation in SDKBaseInfo.appStatusCallback for later foreground
 * checks.
 */
package com.tencent.cgcore.network.push.keep_alive.core;

/**
 * SDK侧应该实现该接口，用来判断当前SDK进程是否在前台
 *
 */
public interface IAppStatusCallback {
    public boolean isForeground();
}
