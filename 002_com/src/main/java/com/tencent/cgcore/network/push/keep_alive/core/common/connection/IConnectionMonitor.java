/*
 * Declares the callbacks an observer of one connection receives. They cover start and shutdown,
 * each connect attempt and its result (address, error, network type), connect and disconnect,
 * requests sent, responses, heartbeat replies, pushes and waiting to reconnect.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;

import java.net.InetAddress;

public interface IConnectionMonitor {

    void onStart();

    void onConnectTrying(AccessIP accessIP, boolean isFixIp);

    void onConnectTried(AccessIP accessIP, int errorCode, String errorInfo, InetAddress inetAddr, boolean isPublicIpv6, int netType);

    void onConnected(AccessIP accessIP);

    void onDisconnected(int errorCode, String errorMsg);

    void onReqSended();

    void onRspReceived();

    void onHeartBeatRsp();

    void onPushReceived();

    void onConnectBegin();

    void onShutDown();

    void onWaitReconnect();
}
