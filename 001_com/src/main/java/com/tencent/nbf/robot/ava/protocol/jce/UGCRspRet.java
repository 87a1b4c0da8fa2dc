/*
 * An enum-like set of six response codes. Each constant pairs a name with an int code and is
 * stored into a fixed array by its private constructor. convert maps a code or a name back to the
 * shared instance by scanning that array, and toString returns the name.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class UGCRspRet
        implements Serializable {
    public static final int _UGC_RSP_BEYOND_TIME_LIMIT = 10202;
    public static final int _UGC_RSP_CALL_OUT_SERVICE_FAILED = 10100;
    public static final int _UGC_RSP_CHECK_UNHEALTHY = 10201;
    public static final int _UGC_RSP_IN_BLACK = 10204;
    public static final int _UGC_RSP_NO_DEVICE = 10203;
    public static final int _UGC_RSP_SWITCH_OFF = 10200;
    // Must be initialized before the instances below, whose constructors register into it.
    private static UGCRspRet[] __values = new UGCRspRet[6];
    /**
     * The first constructor argument is the array slot, not the declaration order: this constant
     * goes to slot 3. Across the six constants, slots 0 to 5 are each filled exactly once.
     */
    public static final UGCRspRet UGC_RSP_BEYOND_TIME_LIMIT = new UGCRspRet(3, 10202, "UGC_RSP_BEYOND_TIME_LIMIT");
    public static final UGCRspRet UGC_RSP_CALL_OUT_SERVICE_FAILED = new UGCRspRet(0, 10100, "UGC_RSP_CALL_OUT_SERVICE_FAILED");
    public static final UGCRspRet UGC_RSP_CHECK_UNHEALTHY = new UGCRspRet(2, 10201, "UGC_RSP_CHECK_UNHEALTHY");
    public static final UGCRspRet UGC_RSP_IN_BLACK = new UGCRspRet(5, 10204, "UGC_RSP_IN_BLACK");
    public static final UGCRspRet UGC_RSP_NO_DEVICE = new UGCRspRet(4, 10203, "UGC_RSP_NO_DEVICE");
    public static final UGCRspRet UGC_RSP_SWITCH_OFF = new UGCRspRet(1, 10200, "UGC_RSP_SWITCH_OFF");
    /**
     * The field initializer runs before the constructor body, which then replaces this empty
     * string with the name.
     */
    private String __T = new String();
    private int __value;

    private UGCRspRet(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        UGCRspRet[] values = __values;
        values[index] = this;
    }

    /**
     * A linear scan that compares codes. For example, convert(10203) checks slots 0 to 3 (10100,
     * 10200, 10201, 10202) and returns slot 4, UGC_RSP_NO_DEVICE. An unknown code returns null,
     * and the assert fires only when assertions are enabled.
     */
    public static UGCRspRet convert(int value) {
        for (int i = 0; ; i++) {
            if (i >= __values.length) {
                assert (false);
                return null;
            }
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
    }

    /**
     * Names are compared with equals, so the lookup is case-sensitive, and a null or unknown name
     * falls through to return null.
     */
    public static UGCRspRet convert(String name) {
        for (int i = 0; ; i++) {
            if (i >= __values.length) {
                assert (false);
                return null;
            }
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
    }

    public String toString() {
        return this.__T;
    }

    public int value() {
        return this.__value;
    }
}
