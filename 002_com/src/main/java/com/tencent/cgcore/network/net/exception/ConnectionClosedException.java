/*
 * Network exception whose error code is ERROR_CONNECTION_CLOSED.
 */
package com.tencent.cgcore.network.net.exception;

/**
 * 连接中途断开
 */

public class ConnectionClosedException extends NetWorkException {
    @Override
    public int getErrorCode() {
        return ERROR_CONNECTION_CLOSED;
    }
}
