/*
 * Enum-like set of four linkage error codes whose wire values are not contiguous: 100, then 1000
 * to 1002. The static array holds them by declaration index 0 to 3, not by value, so convert has
 * to search linearly instead of indexing.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class LinkageErrCode implements Serializable {
    public static final int _ERR_NO_NEED = 100;
    public static final int _ERR_NO_DEVICE_ONLINE = 1000;
    public static final int _ERR_SYS_ERR = 1001;
    public static final int _ERR_PARAM_ERR = 1002;
    private static LinkageErrCode[] __values = new LinkageErrCode[4];
    public static final LinkageErrCode ERR_NO_NEED = new LinkageErrCode(0, _ERR_NO_NEED, "ERR_NO_NEED");
    public static final LinkageErrCode ERR_NO_DEVICE_ONLINE = new LinkageErrCode(1, _ERR_NO_DEVICE_ONLINE, "ERR_NO_DEVICE_ONLINE");
    public static final LinkageErrCode ERR_SYS_ERR = new LinkageErrCode(2, _ERR_SYS_ERR, "ERR_SYS_ERR");
    public static final LinkageErrCode ERR_PARAM_ERR = new LinkageErrCode(3, _ERR_PARAM_ERR, "ERR_PARAM_ERR");
    /**
     * For example, convert(1001) matches at index 2 and returns ERR_SYS_ERR, while convert(3)
     * returns null because no entry holds 3.
     */
    public static LinkageErrCode convert(int value)
    {
        int i = 0;
        for(i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
            {
                return __values[i];
            }
        }
        return null;
    }
    public static LinkageErrCode convert(String name)
    {
        int i = 0;
        for(i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(name))
            {
                return __values[i];
            }
        }
        return null;
    }

    public int value()
    {
        return this.__value;
    }
    public String toString()
    {
        return this.__name;
    }
    /**
     * index is the slot in the array and value is the wire code; the two differ for every constant
     * here.
     */
    private LinkageErrCode(int index, int value, String name)
    {
        __name = name;
        __value = value;
        __values[index] = this;
    }
    private String __name = new String();
    private int __value;
};
