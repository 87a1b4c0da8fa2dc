/*
 * Enum-like pair of device kinds, DEVICE_APP with value 1 and DEVICE_BOX with value 2. convert
 * looks one up by int value or by name and returns null when neither matches.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class DeviceType
        implements Serializable
{

    /**
     * Registering into __values depends on that array being allocated first, which holds because
     * it is declared above the constants; its length of 2 must match the number of constants.
     */
    private DeviceType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    public static DeviceType convert(int i)
    {
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == i)
                return __values[j];

        return null;
    }

    /**
     * Matching is exact and case-sensitive: "DEVICE_BOX" returns DEVICE_BOX, while "device_box" or
     * null returns null.
     */
    public static DeviceType convert(String s)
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
    private static DeviceType __values[] = new DeviceType[2];
    public static final int _DEVICE_APP = 1;
    public static final int _DEVICE_BOX = 2;
    public static final DeviceType DEVICE_APP = new DeviceType(0, 1, "DEVICE_APP");
    public static final DeviceType DEVICE_BOX = new DeviceType(1, 2, "DEVICE_BOX");

}
