/*
 * Emulates an enum of three commands: each constant pairs an int value with a name, and convert
 * maps either form back to the shared instance.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class NearbyCmd implements Serializable {
    public static final int _BeaconReport = 1;
    public static final int _Log = 3;
    public static final int _WsdReport = 2;
    public static final NearbyCmd BeaconReport;
    public static final NearbyCmd Log;
    public static final NearbyCmd WsdReport;
    /**
     * Declared before the static block, so the array exists when each constructor stores itself at
     * its index; its length of 3 must match the number of constants.
     */
    private static NearbyCmd[] __values = new NearbyCmd[3];
    private int __value;
    private String __T = new String();

    private NearbyCmd(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    public int value() {
        return this.__value;
    }

    @Override
    public String toString() {
        return this.__T;
    }

    public static NearbyCmd convert(int value) {
        // Linear scan by value, for example convert(2) returns WsdReport; an unknown value falls
        // through to the assert, giving null when assertions are disabled.
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public static NearbyCmd convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            // Name matching is exact and case-sensitive, so convert("log") finds nothing while
            // convert("Log") returns Log.
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    static {
        BeaconReport = new NearbyCmd(0, 1, "BeaconReport");
        WsdReport = new NearbyCmd(1, 2, "WsdReport");
        Log = new NearbyCmd(2, 3, "Log");
    }
}
