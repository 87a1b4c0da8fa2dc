/*
 * Abstract contract behind NBFLanNetwork. It starts and stops a LAN server or client for an app
 * id, sends JceStruct requests and responses over numbered connections, and reports availability.
 * It also registers ILanNetworkCallback listeners.
 */
package com.tencent.nbf.basecore.api.nearbycomm;

import android.content.Context;

import com.qq.taf.jce.JceStruct;

public abstract class NBFLanNetworkBase {
    // 启动server
    public abstract void startServer(Context context, String appId);

    // 启动client
    public abstract void startClient(Context context, String appId);

    // 发送请求
    public abstract int sendRequest(JceStruct jce);

    // 发送请求
    public abstract int sendRequest(int connectId, JceStruct jce);

    // 回应请求
    public abstract int sendResponse(int connectId, int requestCmd, JceStruct jce);

    // 是否可用
    public abstract boolean isAvailable();

    // 停止server服务
    public abstract void stopServer();

    // 停止client服务
    public abstract void stopClient();

    public abstract void registerNetworkCallback(ILanNetworkCallback networkCallback);

    public abstract void unRegisterNetworkCallback(ILanNetworkCallback networkCallback);
}
