/*
 * A fixed set of three named constants, each carrying an int code and a name, built in the style
 * of a hand-written enum. Each instance registers itself in the static __values array at the slot
 * given by its index, and the two convert methods search that array by code or by name. Static
 * initialization order matters: the array must exist before the instances are created.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class DurationReportType implements Serializable {
    /**
     * These int codes 0, 1 and 2 are the same values passed as value to the matching instances
     * below, so convert(_DurationReportType_Common) returns DurationReportType_Common.
     */
    public static final int _DurationReportType_ProcessSurvival = 0;
    public static final int _DurationReportType_AppForeground = 1;
    public static final int _DurationReportType_Common = 2;
    // Must be initialized before the instances below register themselves in it
    private static DurationReportType[] __values = new DurationReportType[3];
    public static final DurationReportType DurationReportType_ProcessSurvival = new DurationReportType(0,
            0, "DurationReportType_ProcessSurvival");
    public static final DurationReportType DurationReportType_AppForeground = new DurationReportType(1,
            1, "DurationReportType_AppForeground");
    public static final DurationReportType DurationReportType_Common = new DurationReportType(2, 2,
            "DurationReportType_Common");

    /**
     * A linear scan over the registered instances. For example, convert(1) returns
     * DurationReportType_AppForeground and convert(5) returns null. Every array slot must be
     * filled, or the scan would dereference a null entry.
     */
    public static DurationReportType convert(int nValue) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == nValue) {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * This is an exact, case-sensitive match against toString. An unknown name returns null, and
     * so does a null sName, since equals(null) is false.
     */
    public static DurationReportType convert(String sName) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(sName)) {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * index picks the slot in __values and value is the code that convert(int) matches against.
     * Here the two are equal for all three constants. Adding a fourth constant requires enlarging
     * the array to 4, or class initialization fails on an out-of-bounds index.
     */
    private DurationReportType(int index, int value, String name) {
        this.__T = new String();
        this.__value = 0;
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * This returns the name given at construction, which is the string that convert(String)
     * compares.
     */
    public String toString() {
        return this.__T;
    }

    public int value() {
        return this.__value;
    }

    private String __T;
    private int __value;
}
