/*
 * Defines eight reminder kinds as fixed constants in the style of a hand-written enum, each
 * pairing a numeric value from 1 to 8 with its name. The private constructor registers every
 * constant in __values at index value minus one. The two convert methods search that array to map
 * a number or a name back to its constant, and return null when nothing matches.
 */
package com.tencent.nbf.aimda.jce;

import java.io.Serializable;

public final class RemindType implements Serializable {
    public static final int _Remind_Cooling_Down = 8;
    public static final int _Remind_Eye_Protect = 6;
    public static final int _Remind_Haze = 3;
    public static final int _Remind_Hot_Topic_Update = 1;
    public static final int _Remind_Rain = 2;
    public static final int _Remind_Second_Element_Festival = 7;
    public static final int _Remind_Stay_Up_Late = 5;
    public static final int _Remind_Weekend_Good_Weather = 4;
    /**
     * Must stay declared above the constants. Static fields initialize in source order, and each
     * constructor call writes into this array.
     */
    private static RemindType[] __values = new RemindType[8];
    public static final RemindType Remind_Cooling_Down = new RemindType(7, 8, "Remind_Cooling_Down");
    public static final RemindType Remind_Eye_Protect = new RemindType(5, 6, "Remind_Eye_Protect");
    public static final RemindType Remind_Haze = new RemindType(2, 3, "Remind_Haze");
    public static final RemindType Remind_Hot_Topic_Update = new RemindType(0, 1, "Remind_Hot_Topic_Update");
    public static final RemindType Remind_Rain = new RemindType(1, 2, "Remind_Rain");
    public static final RemindType Remind_Second_Element_Festival = new RemindType(6, 7, "Remind_Second_Element_Festival");
    public static final RemindType Remind_Stay_Up_Late = new RemindType(4, 5, "Remind_Stay_Up_Late");
    public static final RemindType Remind_Weekend_Good_Weather = new RemindType(3, 4, "Remind_Weekend_Good_Weather");
    private String __T = new String();
    private int __value;

    private RemindType(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Linear search over all eight slots. For example, convert(6) returns Remind_Eye_Protect from
     * slot 5, while convert(0) or convert(9) returns null.
     */
    public static RemindType convert(int i) {
        for (int j = 0; j < __values.length; j++) {
            if (__values[j].value() == i) {
                return __values[j];
            }
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive name that toString returns. A null name matches nothing,
     * so the result is null.
     */
    public static RemindType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        return null;
    }

    public int value() {
        return this.__value;
    }

    public String toString() {
        return this.__T;
    }
}
