/*
 * Typed constant set of eleven condition kinds with codes 1 to 11. Each instance registers itself
 * into __values from its private constructor as the class loads. value() and toString() return its
 * code and name. The convert methods map a code or a name back to its instance, or to null when
 * nothing matches.
 */
package com.tencent.nbf.unitycore.task;

import java.io.Serializable;

/**
 * unitda条件类型
 */
public final class UA_SPE_COND_TYPE implements Serializable
{

    public final static int _COND_TYPE     = 1;
    public final static int _COND_SUBTYPE  = 2;
    public final static int _COND_PLATFORM = 3;
    public final static int _COND_UGENDER  = 4;
    public final static int _COND_AMOOD    = 5;
    public final static int _COND_SEQUENCE = 6;
    public final static int _COND_TIME     = 7;
    public final static int _COND_DATE     = 8;
    public final static int _COND_WEEK     = 9;
    public final static int _COND_DEGREE   = 10;
    public final static int _COND_ULEVEL   = 11;

    // must be initialized before the constants below register themselves
    private static UA_SPE_COND_TYPE[] __values = new UA_SPE_COND_TYPE[11];

    public final static UA_SPE_COND_TYPE COND_TYPE     = new UA_SPE_COND_TYPE(0, _COND_TYPE, "COND_TYPE");
    public final static UA_SPE_COND_TYPE COND_SUBTYPE  = new UA_SPE_COND_TYPE(1, _COND_SUBTYPE, "COND_SUBTYPE");
    public final static UA_SPE_COND_TYPE COND_PLATFORM = new UA_SPE_COND_TYPE(2, _COND_PLATFORM, "COND_PLATFORM");
    public final static UA_SPE_COND_TYPE COND_UGENDER  = new UA_SPE_COND_TYPE(3, _COND_UGENDER, "COND_UGENDER");
    public final static UA_SPE_COND_TYPE COND_AMOOD    = new UA_SPE_COND_TYPE(4, _COND_AMOOD, "COND_AMOOD");
    public final static UA_SPE_COND_TYPE COND_SEQUENCE = new UA_SPE_COND_TYPE(5, _COND_SEQUENCE, "COND_SEQUENCE");
    public final static UA_SPE_COND_TYPE COND_TIME     = new UA_SPE_COND_TYPE(6, _COND_TIME, "COND_TIME");
    public final static UA_SPE_COND_TYPE COND_DATE     = new UA_SPE_COND_TYPE(7, _COND_DATE, "COND_DATE");
    public final static UA_SPE_COND_TYPE COND_WEEK     = new UA_SPE_COND_TYPE(8, _COND_WEEK, "COND_WEEK");
    public final static UA_SPE_COND_TYPE COND_DEGREE   = new UA_SPE_COND_TYPE(9, _COND_DEGREE, "COND_DEGREE");
    public final static UA_SPE_COND_TYPE COND_ULEVEL   = new UA_SPE_COND_TYPE(10, _COND_ULEVEL, "COND_ULEVEL");


    public int value()
    {
        return __value;
    }

    /**
     * Scans every slot by code: convert(3) returns COND_PLATFORM from slot 2, while 0 or 12 finds
     * nothing and returns null.
     */
    public static UA_SPE_COND_TYPE convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
            {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * Exact name match, so "COND_DATE" resolves but "cond_date" gives null.
     */
    public static UA_SPE_COND_TYPE convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
            {
                return __values[i];
            }
        }
        return null;
    }

    public String toString()
    {
        return __T;
    }

    private int    __value;
    private String __T = new String();

    /**
     * Assigns the name and code, then registers this instance at its slot; only the static fields
     * above call it.
     */
    private UA_SPE_COND_TYPE(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
}
