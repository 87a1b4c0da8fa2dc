package com.tencent.cgcore.network.interceptor;

import com.tencent.cgcore.network.NetWorkServiceManager;

/**
 * 拦截器服务
 */
public interface InterceptorService {
    //添加拦截器
    void addInterceptor(IInterceptor interceptor);

    //开始执行作业
    void doInterceptions(NetWorkServiceManager.NetWorkRequestParam param , InterceptorCallback callback);

    //同步执行作业
    int syncDoInterceptions(NetWorkServiceManager.NetWorkRequestParam param);
}
