/*
 * Models five upgrade-status values as fixed singleton objects, each carrying an int code from 0
 * to 4 and its name. The private constructor stores each instance in __values, and the convert
 * methods search that table by code or by name. They return null for unknown input, so callers
 * must handle null.
 */
package com.tencent.nbf.basecore.jce;

import java.io.Serializable;

public final class EBoxBaseUpgradeInfoStatus implements Serializable
{
	 public static final int _BOX_BASE_VERSION_ALREADY_NEW = 0;
	
	 public static final int _BOX_BASE_VERSION_NOT_NEW_CAN_UPGRADE = 1;
	
	 public static final int _BOX_BASE_VERSION_NOT_NEW_CANNOT_UPGRADE = 2;
	
	 public static final int _BOX_BASE_VERSION_UPGRADE_FAILED = 3;
	
	 public static final int _BOX_BASE_VERSION_UPGRADEING = 4;

    /**
     * Must be declared before the constants so their constructors find it allocated; its length
     * must equal the constant count because convert reads every slot.
     */
    private static EBoxBaseUpgradeInfoStatus[] __values = new EBoxBaseUpgradeInfoStatus[5];
	
	 public static final EBoxBaseUpgradeInfoStatus BOX_BASE_VERSION_ALREADY_NEW = new EBoxBaseUpgradeInfoStatus(0,_BOX_BASE_VERSION_ALREADY_NEW,"BOX_BASE_VERSION_ALREADY_NEW");
	
	 public static final EBoxBaseUpgradeInfoStatus BOX_BASE_VERSION_NOT_NEW_CAN_UPGRADE = new EBoxBaseUpgradeInfoStatus(1,_BOX_BASE_VERSION_NOT_NEW_CAN_UPGRADE,"BOX_BASE_VERSION_NOT_NEW_CAN_UPGRADE");
	
	 public static final EBoxBaseUpgradeInfoStatus BOX_BASE_VERSION_NOT_NEW_CANNOT_UPGRADE = new EBoxBaseUpgradeInfoStatus(2,_BOX_BASE_VERSION_NOT_NEW_CANNOT_UPGRADE,"BOX_BASE_VERSION_NOT_NEW_CANNOT_UPGRADE");
	
	 public static final EBoxBaseUpgradeInfoStatus BOX_BASE_VERSION_UPGRADE_FAILED = new EBoxBaseUpgradeInfoStatus(3,_BOX_BASE_VERSION_UPGRADE_FAILED,"BOX_BASE_VERSION_UPGRADE_FAILED");
	
	 public static final EBoxBaseUpgradeInfoStatus BOX_BASE_VERSION_UPGRADEING = new EBoxBaseUpgradeInfoStatus(4,_BOX_BASE_VERSION_UPGRADEING,"BOX_BASE_VERSION_UPGRADEING");
	

    public String toString()
    {
        return __T;
    }
    public int value()
    {
        return __value;
    }
    /**
     * Here each code equals its slot, yet lookup still scans: convert(3) returns
     * BOX_BASE_VERSION_UPGRADE_FAILED and convert(5) returns null.
     */
    public static EBoxBaseUpgradeInfoStatus convert(int value)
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

    public static EBoxBaseUpgradeInfoStatus convert(String T)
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

    private EBoxBaseUpgradeInfoStatus(int index, int value, String T)
    {
        __T = T;
        __value = value;
        __values[index] = this;
    }

    /**
     * The empty string is only a placeholder; the constructor body runs after field initializers
     * and replaces it.
     */
    private String __T = new String();

    private int __value;
}
