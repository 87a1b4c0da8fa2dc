/*
 * Lifecycle states of a connection, from init and start through connecting, connected or failed,
 * to shutdown.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

public enum ConnectionStatus {
    S_Init,
    S_Start,
    S_ConnectInit,//连接初始化
    S_Connecting,//连接中
    S_Connected,//连接成功
    S_ConnectFailed,//连接失败
    S_ShutDown
}
