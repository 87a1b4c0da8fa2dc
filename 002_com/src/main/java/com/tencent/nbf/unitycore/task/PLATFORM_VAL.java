/*
 * Typed constant set for the platform choice. Each of the three instances registers itself in
 * __values from its private constructor, and convert maps an int code or a name string back to
 * that instance, returning null when nothing matches.
 */
package com.tencent.nbf.unitycore.task;

import java.io.Serializable;

public final class PLATFORM_VAL implements Serializable {
    public final static int _PLATROM_BOTH = 0;
    public final static int _PLATROM_ANDROID = 1;
    public final static int _PLATROM_IOS = 2;

    // must be initialized before the constants below register themselves
    private static PLATFORM_VAL[] __values = new PLATFORM_VAL[3];

    /**
     * Here the array index and the int code are the same, 0 to 2, so convert(1) returns
     * PLATROM_ANDROID from slot 1.
     */
    public final static PLATFORM_VAL PLATROM_BOTH = new PLATFORM_VAL(0, _PLATROM_BOTH, "PLATROM_BOTH");
    public final static PLATFORM_VAL PLATROM_ANDROID = new PLATFORM_VAL(1, _PLATROM_ANDROID, "PLATROM_ANDROID");
    public final static PLATFORM_VAL PLATROM_IOS = new PLATFORM_VAL(2, _PLATROM_IOS, "PLATROM_IOS");

    public int value() {
        return __value;
    }

    public static PLATFORM_VAL convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    public static PLATFORM_VAL convert(String value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    public String toString() {
        return __T;
    }

    private int __value;
    private String __T = new String();

    private PLATFORM_VAL(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }
}
