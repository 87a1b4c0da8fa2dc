/*
 * Implements the interceptor contract with a process step that takes no action on the request.
 */
package com.tencent.cgcore.network.interceptor;

import com.tencent.cgcore.network.NetWorkServiceManager;

public class FlexServiceInterceptor implements IInterceptor {
    @Override
    public void process(NetWorkServiceManager.NetWorkRequestParam param, InterceptorCallback callback) {
    }
}
