/*
 * Abstract checked exception for network failures; subclasses report one of the integer codes
 * below through getErrorCode.
 */
package com.tencent.cgcore.network.net.exception;

public abstract class NetWorkException extends Exception {
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_TIMED_OUT = 2;
    public static final int ERROR_INTERNET_DISCONNECTED = 3;
    public static final int ERROR_CONNECTION_CLOSED = 4;

    public abstract int getErrorCode();
}
