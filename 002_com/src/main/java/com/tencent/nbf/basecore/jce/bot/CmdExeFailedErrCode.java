/*
 * Lists the error codes for a failed command execution as three singleton instances with values
 * -1000 to -1002, each stored in the __values table by its constructor. convert looks an instance
 * up by its int value or its exact name and returns null when none matches.
 */
package com.tencent.nbf.basecore.jce.bot;

import java.io.Serializable;

/**
 * 指令执行失败错误码
 */
final public class CmdExeFailedErrCode implements Serializable {

    public static final int _ROBOT_EXE_FAILED = -1000;
    public static final int _CALL_SERVER_FAILED = -1001;
    public static final int _LOW_PRIORITY_NOT_EXE = -1002;
    /**
     * Declared ahead of the constants so it is ready when their constructors fill slots 0 to 2;
     * the length must stay equal to the constant count.
     */
    private static CmdExeFailedErrCode[] __values = new CmdExeFailedErrCode[3];
    public static final CmdExeFailedErrCode ROBOT_EXE_FAILED = new CmdExeFailedErrCode(0,
            _ROBOT_EXE_FAILED, "ROBOT_EXE_FAILED");
    public static final CmdExeFailedErrCode CALL_SERVER_FAILED = new CmdExeFailedErrCode(1,
            _CALL_SERVER_FAILED, "CALL_SERVER_FAILED");
    public static final CmdExeFailedErrCode LOW_PRIORITY_NOT_EXE = new CmdExeFailedErrCode(2,
            _LOW_PRIORITY_NOT_EXE, "LOW_PRIORITY_NOT_EXE");

    public int value() {
        return __value;
    }

    public static CmdExeFailedErrCode convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        return null;
    }

    public static CmdExeFailedErrCode convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        return null;
    }

    public String toString() {
        return __T;
    }

    private CmdExeFailedErrCode(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    private int __value;
    private String __T = new String();
}
