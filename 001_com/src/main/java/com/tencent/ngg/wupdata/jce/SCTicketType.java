/*
 * Defines two ticket-type singletons with codes 0 and 1, looked up by code or by name in the same
 * enum-like pattern as the other code classes: the static block creates each instance, the
 * constructor registers it in __values, and convert scans that array, returning null on no match.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class SCTicketType
    implements Serializable
{

    public static final SCTicketType SC_TICKET_TYPE_ECDHE;
    public static final SCTicketType SC_TICKET_TYPE_NULL;
    public static final int _SC_TICKET_TYPE_ECDHE = 1;
    public static final int _SC_TICKET_TYPE_NULL = 0;
    private static SCTicketType __values[] = new SCTicketType[2];
    private int __value;
    private String __T;

    /**
     * For example convert(1) returns SC_TICKET_TYPE_ECDHE from the second slot, and convert(2)
     * returns null.
     */
    public static SCTicketType convert(int value)
    {
        for(int j = 0; j < __values.length; j++)
        {
            if(__values[j].value() == value)
            {
                return __values[j];
            }
        }

        return null;
    }

    public static SCTicketType convert(String name)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].toString().equals(name))
            {
                return __values[i];
            }
        }

        return null;
    }

    /**
     * Here index and code happen to be equal for both entries; the pattern itself does not require
     * that.
     */
    private SCTicketType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    public String toString()
    {
        return __T;
    }

    public int value()
    {
        return __value;
    }

    static 
    {
        SC_TICKET_TYPE_NULL = new SCTicketType(0, 0, "SC_TICKET_TYPE_NULL");
        SC_TICKET_TYPE_ECDHE = new SCTicketType(1, 1, "SC_TICKET_TYPE_ECDHE");
    }
}
