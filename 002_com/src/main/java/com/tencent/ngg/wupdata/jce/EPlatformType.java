/*
 * Enum-like set of three platform kinds with values 1, 2 and 3, stored at indices 0, 1 and 2.
 * convert maps an int or a name back to the shared instance and returns null when there is no
 * match.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class EPlatformType
        implements Serializable
{

    /**
     * This works only because __values is declared, and so allocated, above the three constants; a
     * fourth constant needs the array length raised from 3.
     */
    private EPlatformType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    /**
     * convert(2) returns EPLATFORMTYPE_ANDROID, while convert(0) returns null because the values
     * start at 1.
     */
    public static EPlatformType convert(int i)
    {
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == i)
                return __values[j];

        return null;
    }

    public static EPlatformType convert(String s)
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
    private static EPlatformType __values[] = new EPlatformType[3];
    public static final int _EPLATFORMTYPE_IOS = 1;
    public static final int _EPLATFORMTYPE_ANDROID = 2;
    public static final int _EPLATFORMTYPE_LINUX = 3;
    public static final EPlatformType EPLATFORMTYPE_IOS = new EPlatformType(0, 1, "EPLATFORMTYPE_IOS");
    public static final EPlatformType EPLATFORMTYPE_ANDROID = new EPlatformType(1, 2, "EPLATFORMTYPE_ANDROID");
    public static final EPlatformType EPLATFORMTYPE_LINUX = new EPlatformType(2, 3, "EPLATFORMTYPE_LINUX");

}
