/*
 * Describes an outgoing request: its wire bytes, sequence number, heartbeat flag and error state.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

public interface IReqParam {
    byte[] makeReqBuff();

    int seq();

    boolean isHeartbeat();

    int errorCode();

    String errorInfo();
}
