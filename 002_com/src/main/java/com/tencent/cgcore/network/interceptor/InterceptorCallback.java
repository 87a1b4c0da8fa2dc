package com.tencent.cgcore.network.interceptor;

import com.tencent.cgcore.network.NetWorkServiceManager;

/**
 * 拦截器处理结果回调
 */
public interface InterceptorCallback {
    //继续
    void onContinue(NetWorkServiceManager.NetWorkRequestParam param);

    //拦截器中断（出错）
    void onInterrupt(Throwable exception);
}
