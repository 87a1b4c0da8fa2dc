/*
 * Describes a received response: sequence number, error state, and whether it is a push or
 * heartbeat.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

public interface IRspParam {
    int seq();

    int errorCode();

    String errorInfo();

    boolean isPush();

    boolean isHeartBeat();
}
