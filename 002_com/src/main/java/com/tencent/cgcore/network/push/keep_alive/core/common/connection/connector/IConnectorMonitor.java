/*
 * Callbacks a connector fires around each connection attempt: once before it starts and once with
 * its outcome.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.connector;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;

import java.net.InetAddress;

public interface IConnectorMonitor {
    // 开始尝试建立连接
    void onConnectTrying(AccessIP accessIp, boolean isDnsCheck);
    // 一次连接尝试结束
    void onConnectTried(AccessIP accessIp, int errorCode, String errorInfo, InetAddress inetAddress, boolean finalTry, int connectTime);
}
