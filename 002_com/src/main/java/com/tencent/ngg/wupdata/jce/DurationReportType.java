/*
 * Enum-like set of three duration report kinds whose values 0, 1 and 2 equal their slots in
 * __values. convert finds an instance by int value or by name and returns null when there is no
 * match.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class DurationReportType
        implements Serializable
{

    /**
     * Self-registration relies on __values being declared above the constants, so the array is
     * already allocated when they are built; adding a kind means enlarging its length of 3.
     */
    private DurationReportType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    /**
     * Because values equal indices here, convert(1) returns DurationReportType_AppForeground,
     * while convert(3) or any negative value returns null after scanning all three slots.
     */
    public static DurationReportType convert(int i)
    {
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == i)
                return __values[j];

        return null;
    }

    public static DurationReportType convert(String s)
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
    private static DurationReportType __values[] = new DurationReportType[3];
    public static final int _DurationReportType_ProcessSurvival = 0;
    public static final int _DurationReportType_AppForeground = 1;
    public static final int _DurationReportType_Common = 2;
    public static final DurationReportType DurationReportType_ProcessSurvival = new DurationReportType(0, 0, "DurationReportType_ProcessSurvival");
    public static final DurationReportType DurationReportType_AppForeground = new DurationReportType(1, 1, "DurationReportType_AppForeground");
    public static final DurationReportType DurationReportType_Common = new DurationReportType(2, 2, "DurationReportType_Common");

}
