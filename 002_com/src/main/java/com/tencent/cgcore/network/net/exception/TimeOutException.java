/*
 * Network exception whose error code is ERROR_TIMED_OUT, value 2.
 */
package com.tencent.cgcore.network.net.exception;

/**
 * 超时
 */

public class TimeOutException extends NetWorkException {
    @Override
    public int getErrorCode() {
        return ERROR_TIMED_OUT;
    }
}
