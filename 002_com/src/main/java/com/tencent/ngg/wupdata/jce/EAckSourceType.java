/*
 * Enum-like pair of ack source kinds, E_ACK_SOURCETYPE_SELF with value 0 and
 * E_ACK_SOURCETYPE_VENDOR_CHANNEL with value 1. convert resolves either one from an int or a name
 * and returns null when there is no match.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class EAckSourceType
        implements Serializable
{

    /**
     * The array is allocated before the constants because it is declared above them, and its
     * length of 2 caps how many instances can register.
     */
    private EAckSourceType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    public static EAckSourceType convert(int i)
    {
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == i)
                return __values[j];

        return null;
    }

    /**
     * The comparison calls equals on each stored name, so a null argument matches nothing and
     * returns null.
     */
    public static EAckSourceType convert(String s)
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
    private static EAckSourceType __values[] = new EAckSourceType[2];
    public static final int _E_ACK_SOURCETYPE_SELF = 0;
    public static final int _E_ACK_SOURCETYPE_VENDOR_CHANNEL = 1;
    public static final EAckSourceType E_ACK_SOURCETYPE_SELF = new EAckSourceType(0, 0, "E_ACK_SOURCETYPE_SELF");
    public static final EAckSourceType E_ACK_SOURCETYPE_VENDOR_CHANNEL = new EAckSourceType(1, 1, "E_ACK_SOURCETYPE_VENDOR_CHANNEL");

}
