/*
 * Acts as a fixed enumeration of seven app link card kinds, each pairing a numeric value with its
 * constant name. The static block builds the instances, and each constructor call stores itself in
 * the shared values array at the given index. Both convert methods then scan that array linearly.
 * Indexes run 0 to 6 while values run 1 to 7, so the two differ by one.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class AppLinkCardType
        implements Serializable
{

    /**
     * Scans the array for a matching number: convert(3) checks indexes 0 and 1, then returns
     * APPLINKCARD_MOVIE_TICKET_OUT at index 2. An unknown number returns null, or throws
     * AssertionError when assertions are enabled.
     */
    public static AppLinkCardType convert(int typeValue)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].value() == typeValue)
            {
                return values[i];
            }
        }

        assert false;
        return null;
    }

    /**
     * Matches by exact, case-sensitive name through toString; a null name matches nothing, since
     * equals(null) is false.
     */
    public static AppLinkCardType convert(String typeName)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].toString().equals(typeName))
            {
                return values[i];
            }
        }

        assert false;
        return null;
    }

    private AppLinkCardType(int index, int typeValue, String typeName)
    {
        name = new String();
        name = typeName;
        value = typeValue;
        values[index] = this;
    }

    public int value()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return name;
    }

    private String name;
    private int value;
    public static final int _APPLINKCARD_MOVIE_PAY = 2;
    public static final int _APPLINKCARD_MOVIE_SETTING = 1;
    public static final int _APPLINKCARD_MOVIE_TICKET_OUT = 3;
    public static final int _APPLINKCARD_PAY_FAILURE = 5;
    public static final int _APPLINKCARD_PAY_SUCCESS = 4;
    public static final int _APPLINKCARD_PHONE_CHARGE_PAY = 7;
    public static final int _APPLINKCARD_PHONE_CHARGE_SETTING = 6;
    public static final AppLinkCardType APPLINKCARD_MOVIE_SETTING;
    public static final AppLinkCardType APPLINKCARD_MOVIE_PAY;
    public static final AppLinkCardType APPLINKCARD_MOVIE_TICKET_OUT;
    public static final AppLinkCardType APPLINKCARD_PAY_SUCCESS;
    public static final AppLinkCardType APPLINKCARD_PAY_FAILURE;
    public static final AppLinkCardType APPLINKCARD_PHONE_CHARGE_SETTING;
    public static final AppLinkCardType APPLINKCARD_PHONE_CHARGE_PAY;
    /**
     * This must be initialized before the static block below, because static initializers run in
     * text order and each constructor writes into this array.
     */
    private static AppLinkCardType values[] = new AppLinkCardType[7];
    private static final long serialVersionUID = 0L;

    static 
    {
        APPLINKCARD_MOVIE_SETTING = new AppLinkCardType(0, 1, "APPLINKCARD_MOVIE_SETTING");
        APPLINKCARD_MOVIE_PAY = new AppLinkCardType(1, 2, "APPLINKCARD_MOVIE_PAY");
        APPLINKCARD_MOVIE_TICKET_OUT = new AppLinkCardType(2, 3, "APPLINKCARD_MOVIE_TICKET_OUT");
        APPLINKCARD_PAY_SUCCESS = new AppLinkCardType(3, 4, "APPLINKCARD_PAY_SUCCESS");
        APPLINKCARD_PAY_FAILURE = new AppLinkCardType(4, 5, "APPLINKCARD_PAY_FAILURE");
        APPLINKCARD_PHONE_CHARGE_SETTING = new AppLinkCardType(5, 6, "APPLINKCARD_PHONE_CHARGE_SETTING");
        APPLINKCARD_PHONE_CHARGE_PAY = new AppLinkCardType(6, 7, "APPLINKCARD_PHONE_CHARGE_PAY");
    }
}
