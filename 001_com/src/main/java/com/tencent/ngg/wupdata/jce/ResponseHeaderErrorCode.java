/*
 * Defines a fixed set of ten response error codes as singleton objects, each pairing a negative
 * int with its constant name, in an enum-like pattern. The static block builds the instances, and
 * each constructor call stores itself in the shared __values array at its index. Both convert
 * methods then scan that array linearly, and a lookup that matches nothing returns null.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class ResponseHeaderErrorCode
    implements Serializable
{

    public static final ResponseHeaderErrorCode EC_ACCESS_CONTROL_FAILED;
    public static final int _EC_ACCESS_CONTROL_FAILED = -4;
    public static final int _EC_AUTH_ACCOUNT_ABNORMAL = -1;
    public static final int _EC_AUTH_EXPIRED = -3;
    public static final int _EC_AUTH_PWD_CHANGED = -2;
    public static final int _EC_BUSINESS_ERROR = -7;
    public static final int _EC_COMMON_ERROR = -5;
    public static final int _EC_CS_TICKET_NEED_EXCHANGED = -10;
    public static final int _EC_SERVER_INTERNAL_ERROR = -6;
    public static final int _EC_ZSTD_DICT_VER_NOT_EXISTED = -8;
    public static final int _EC_ZSTD_DICT_VER_NOT_MATCHED = -9;
    public static final ResponseHeaderErrorCode EC_AUTH_ACCOUNT_ABNORMAL;
    public static final ResponseHeaderErrorCode EC_AUTH_EXPIRED;
    public static final ResponseHeaderErrorCode EC_AUTH_PWD_CHANGED;
    public static final ResponseHeaderErrorCode EC_BUSINESS_ERROR;
    public static final ResponseHeaderErrorCode EC_COMMON_ERROR;
    public static final ResponseHeaderErrorCode EC_CS_TICKET_NEED_EXCHANGED;
    public static final ResponseHeaderErrorCode EC_SERVER_INTERNAL_ERROR;
    public static final ResponseHeaderErrorCode EC_ZSTD_DICT_VER_NOT_EXISTED;
    public static final ResponseHeaderErrorCode EC_ZSTD_DICT_VER_NOT_MATCHED;
    /**
     * Must be declared before the static block, because static initializers run in source order
     * and the constructor writes into this array. Its length must equal the number of instances,
     * since convert dereferences every slot.
     */
    private static ResponseHeaderErrorCode __values[] = new ResponseHeaderErrorCode[10];
    private int __value;
    private String __T;

    /**
     * Scans slots in index order and returns the first whose code equals value; for example
     * convert(-3) passes indices 0 and 1 and returns EC_AUTH_EXPIRED at index 2, while convert(0)
     * returns null.
     */
    public static ResponseHeaderErrorCode convert(int value)
    {
        for(int j = 0; j < __values.length; j++)
        {
            if(__values[j].value() == value)
            {
                return __values[j];
            }
        }

        return null;
    }

    /**
     * Matches the exact, case-sensitive constant name returned by toString; a null name never
     * equals any entry, so it yields null.
     */
    public static ResponseHeaderErrorCode convert(String name)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].toString().equals(name))
            {
                return __values[i];
            }
        }

        return null;
    }

    /**
     * Private, so only the static block creates instances; index chooses the slot in __values and
     * must be distinct for each call.
     */
    private ResponseHeaderErrorCode(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    public String toString()
    {
        return __T;
    }

    public int value()
    {
        return __value;
    }

    static 
    {
        // Indices run 0 to 9 and codes -1 to -10, so each code is minus one minus its index.
        EC_AUTH_ACCOUNT_ABNORMAL = new ResponseHeaderErrorCode(0, -1, "EC_AUTH_ACCOUNT_ABNORMAL");
        EC_AUTH_PWD_CHANGED = new ResponseHeaderErrorCode(1, -2, "EC_AUTH_PWD_CHANGED");
        EC_AUTH_EXPIRED = new ResponseHeaderErrorCode(2, -3, "EC_AUTH_EXPIRED");
        EC_ACCESS_CONTROL_FAILED = new ResponseHeaderErrorCode(3, -4, "EC_ACCESS_CONTROL_FAILED");
        EC_COMMON_ERROR = new ResponseHeaderErrorCode(4, -5, "EC_COMMON_ERROR");
        EC_SERVER_INTERNAL_ERROR = new ResponseHeaderErrorCode(5, -6, "EC_SERVER_INTERNAL_ERROR");
        EC_BUSINESS_ERROR = new ResponseHeaderErrorCode(6, -7, "EC_BUSINESS_ERROR");
        EC_ZSTD_DICT_VER_NOT_EXISTED = new ResponseHeaderErrorCode(7, -8, "EC_ZSTD_DICT_VER_NOT_EXISTED");
        EC_ZSTD_DICT_VER_NOT_MATCHED = new ResponseHeaderErrorCode(8, -9, "EC_ZSTD_DICT_VER_NOT_MATCHED");
        EC_CS_TICKET_NEED_EXCHANGED = new ResponseHeaderErrorCode(9, -10, "EC_CS_TICKET_NEED_EXCHANGED");
    }
}
