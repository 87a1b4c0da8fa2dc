/*
 * Contract for one step in a request chain, reporting through its callback whether to continue.
 */
package com.tencent.cgcore.network.interceptor;

import com.tencent.cgcore.network.NetWorkServiceManager;

public interface IInterceptor {
    void process(NetWorkServiceManager.NetWorkRequestParam param, InterceptorCallback callback);
}
