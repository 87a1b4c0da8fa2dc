/*
 * Enum-like set of three command-failure codes, each a shared instance holding a negative int and
 * its name. convert maps an int or a name back to that instance and returns null when nothing
 * matches, and the _-prefixed int constants repeat the same values.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class CmdExeFailedErrCode
        implements Serializable
{

    /**
     * Each instance writes itself into __values at its index. __values is declared above the
     * constants, so it is already allocated when their initializers run, and its length of 3 must
     * grow with any added constant.
     */
    private CmdExeFailedErrCode(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    /**
     * Linear search by value: convert(-1001) returns CALL_SERVER_FAILED, and convert(0) returns
     * null.
     */
    public static CmdExeFailedErrCode convert(int i)
    {
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == i)
                return __values[j];

        return null;
    }

    public static CmdExeFailedErrCode convert(String s)
    {
        for(int i = 0; i < __values.length; i++)
            if(__values[i].toString().equals(s))
                return __values[i];

        return null;
    }

    public int value()
    {
        return __value;
    }

    public String toString()
    {
        return __T;
    }

    private String __T;
    private int __value;
    private static CmdExeFailedErrCode __values[] = new CmdExeFailedErrCode[3];
    public static final int _ROBOT_EXE_FAILED = -1000;
    public static final int _CALL_SERVER_FAILED = -1001;
    public static final int _LOW_PRIORITY_NOT_EXE = -1002;
    public static final CmdExeFailedErrCode ROBOT_EXE_FAILED = new CmdExeFailedErrCode(0, -1000, "ROBOT_EXE_FAILED");
    public static final CmdExeFailedErrCode CALL_SERVER_FAILED = new CmdExeFailedErrCode(1, -1001, "CALL_SERVER_FAILED");
    public static final CmdExeFailedErrCode LOW_PRIORITY_NOT_EXE = new CmdExeFailedErrCode(2, -1002, "LOW_PRIORITY_NOT_EXE");

}
