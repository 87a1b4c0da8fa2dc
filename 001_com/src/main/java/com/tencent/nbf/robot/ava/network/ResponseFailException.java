package com.tencent.nbf.robot.ava.network;

/** A JCE request that failed, with the network error code. */
public class ResponseFailException extends Exception {
    private final int errorCode;

    public ResponseFailException(int errorCode) {
        super("response fail: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
