/*
 * Models five bot roles as fixed singleton objects, each holding an int code and its name; the
 * private constructor registers every instance in __values at its slot, and convert finds one by
 * code or by name.
 */
package com.tencent.nbf.basecore.jce;

import java.io.Serializable;

public final class BotRoleType implements Serializable
{
	 public static final int _BOT_BOX_LB = 1001;
	
	 public static final int _BOT_BOX_SSX = 1002;
	 //刘备
	 public static final int _BOT_BOX_LiuBei = 1003;

	 public static final int _BOT_BOX_2_DaJi_Space = 3004;
	 //管理家
	 public static final int _BOT_BOX_2_DaJi_Housemaid = 3005;

    /**
     * Declared ahead of the constants so it exists when their constructors run; its size of 5 must
     * match the constant count.
     */
    private static BotRoleType[] __values = new BotRoleType[5];
	
	 public static final BotRoleType BOT_BOX_LB = new BotRoleType(0,_BOT_BOX_LB,"BOT_BOX_LB");
	
	 public static final BotRoleType BOT_BOX_SSX = new BotRoleType(1,_BOT_BOX_SSX,"BOT_BOX_SSX");

	 public static final BotRoleType BOT_BOX_LiuBei = new BotRoleType(2,_BOT_BOX_LiuBei,"BOT_BOX_LiuBei");

	 public static final BotRoleType BOT_BOX_2_DaJi_Space = new BotRoleType(3,_BOT_BOX_2_DaJi_Space,"BOT_BOX_2_DaJi_Space");

	 public static final BotRoleType BOT_BOX_2_DaJi_Housemaid = new BotRoleType(4,_BOT_BOX_2_DaJi_Housemaid,"BOT_BOX_2_DaJi_Housemaid");


    public String toString()
    {
        return __T;
    }
    public int value()
    {
        return __value;
    }
    /**
     * Codes are not contiguous, so lookup scans instead of indexing: convert(3004) returns
     * BOT_BOX_2_DaJi_Space and convert(2001) returns null.
     */
    public static BotRoleType convert(int value)
    {
        for ( int i = 0; i < __values.length; i ++ )
        {
            if ( __values[i].value() == value )
            {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * Matches the exact constant name; a null argument matches nothing because equals(null) is
     * false.
     */
    public static BotRoleType convert(String T)
    {
        for ( int i = 0; i < __values.length; i ++ )
        {
            if ( __values[i].toString().equals(T) )
            {
                return __values[i];
            }
        }
        return null;
    }

    private BotRoleType(int index, int value, String T)
    {
        __T = T;
        __value = value;
        __values[index] = this;
    }

    private static final long serialVersionUID = 0L;
    private String __T = new String();

    private int __value;
}
