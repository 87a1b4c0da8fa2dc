/*
 * Enum-like set of seven car control commands with values 1 to 7, each stored in __values at its
 * value minus one. convert looks up an instance by value or by exact name and returns null when
 * none matches, and the _-prefixed int constants repeat the same numbers.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class EHomeCarControlType
        implements Serializable
{

    /**
     * Self-registration needs __values allocated first, which its earlier declaration guarantees.
     * The index is separate from the value, so a new command needs the next free index and a
     * larger array, or class initialization fails on an out-of-bounds index.
     */
    private EHomeCarControlType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    /**
     * convert(3) returns CONTROL_CAR_OPEN_WINDOWN, while convert(0) walks all seven slots and
     * returns null because no value is 0.
     */
    public static EHomeCarControlType convert(int i)
    {
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == i)
                return __values[j];

        return null;
    }

    /**
     * Names match exactly as spelled in the constants, including CONTROL_CAR_OPEN_WINDOWN and
     * CONTROL_CAR_CLOSE_WINDOWN.
     */
    public static EHomeCarControlType convert(String s)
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
    private static EHomeCarControlType __values[] = new EHomeCarControlType[7];
    public static final int _CONTROL_CAR_START = 1;
    public static final int _CONTROL_CAR_STOP = 2;
    public static final int _CONTROL_CAR_OPEN_WINDOWN = 3;
    public static final int _CONTROL_CAR_CLOSE_WINDOWN = 4;
    public static final int _CONTROL_CAR_OPEN_AIR_CONDITIONER = 5;
    public static final int _CONTROL_CAR_CLOSE_AIR_CONDITIONER = 6;
    public static final int _CONTROL_CAR_CLOSE_NAVIGATION = 7;
    public static final EHomeCarControlType CONTROL_CAR_START = new EHomeCarControlType(0, 1, "CONTROL_CAR_START");
    public static final EHomeCarControlType CONTROL_CAR_STOP = new EHomeCarControlType(1, 2, "CONTROL_CAR_STOP");
    public static final EHomeCarControlType CONTROL_CAR_OPEN_WINDOWN = new EHomeCarControlType(2, 3, "CONTROL_CAR_OPEN_WINDOWN");
    public static final EHomeCarControlType CONTROL_CAR_CLOSE_WINDOWN = new EHomeCarControlType(3, 4, "CONTROL_CAR_CLOSE_WINDOWN");
    public static final EHomeCarControlType CONTROL_CAR_OPEN_AIR_CONDITIONER = new EHomeCarControlType(4, 5, "CONTROL_CAR_OPEN_AIR_CONDITIONER");
    public static final EHomeCarControlType CONTROL_CAR_CLOSE_AIR_CONDITIONER = new EHomeCarControlType(5, 6, "CONTROL_CAR_CLOSE_AIR_CONDITIONER");
    public static final EHomeCarControlType CONTROL_CAR_CLOSE_NAVIGATION = new EHomeCarControlType(6, 7, "CONTROL_CAR_CLOSE_NAVIGATION");

}
