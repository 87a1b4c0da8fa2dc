/*
 * Network exception whose getErrorCode returns ERROR_INTERNET_DISCONNECTED, value 3.
 */
package com.tencent.cgcore.network.net.exception;

/**
 * 断网
 */

public class InternetDisconnectedException extends NetWorkException {
    @Override
    public int getErrorCode() {
        return ERROR_INTERNET_DISCONNECTED;
    }
}
