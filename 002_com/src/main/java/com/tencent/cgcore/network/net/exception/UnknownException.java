/*
 * Network exception whose error code is ERROR_UNKNOWN, value 1.
 */
package com.tencent.cgcore.network.net.exception;

/**
 * 未知错误
 */

public class UnknownException extends NetWorkException {
    @Override
    public int getErrorCode() {
        return ERROR_UNKNOWN;
    }
}
