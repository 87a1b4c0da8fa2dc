/*
 * Enum-style set of four kill tag constants, each pairing an int code with a name, built as a
 * plain class with a private constructor. Each constant registers itself in a shared lookup array
 * as it is created. Both convert methods search that array, one by code and one by name.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

/* Constant enum KILL_TAG_TYPE */
public final class KILL_TAG_TYPE
        implements Serializable
{
    private static final long serialVersionUID = 0L;
    /**
     * Must stay above the constants, because static initializers run in text order and the
     * constructors below store into this array. Its size of 4 matches the indices 0 to 3 used by
     * the four constants.
     */
    private static KILL_TAG_TYPE[] __values = new KILL_TAG_TYPE[4];
    public static final int _E_KILL_NONE	 = 0;
    
    public static final KILL_TAG_TYPE E_KILL_NONE= new KILL_TAG_TYPE(_E_KILL_NONE,0,"E_KILL_NONE");
    
    public static final int _E_MVP	 = 1;
    
    public static final KILL_TAG_TYPE E_MVP= new KILL_TAG_TYPE(_E_MVP,1,"E_MVP");
    
    public static final int _E_GOD	 = 2;
    
    public static final KILL_TAG_TYPE E_GOD= new KILL_TAG_TYPE(_E_GOD,2,"E_GOD");
    
    public static final int _E_KILL	 = 3;
    
    public static final KILL_TAG_TYPE E_KILL= new KILL_TAG_TYPE(_E_KILL,3,"E_KILL");
    
    public String toString()
    {
        return __T;
    }
    
    public static KILL_TAG_TYPE convert(int value)
    {
        KILL_TAG_TYPE c;
        for(int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
            {
                c = __values[i];
                return c;
            }
        }
        // When nothing matches, this throws only if assertions are enabled; otherwise the caller
        // gets null.
        assert false;
        return null;
    }
    
    public static KILL_TAG_TYPE convert(String name)
    {
        KILL_TAG_TYPE c;
        for(int i = 0; i < __values.length; i++)
        {
            // Matches the exact name, case-sensitive, so convert("E_GOD") returns E_GOD. A null
            // name matches nothing.
            if(__values[i].toString().equals(name))
            {
                c = __values[i];
                return c;
            }
        }
        assert false;
        return null;
    }
    
    public int value()
    {
        return __value;
    }
    
    private KILL_TAG_TYPE(int index,int v,String t)
    {
        __T = t;
        __value = v;
        // Index and code are passed separately, but for these four constants they are equal, so
        // code 2 sits in slot 2.
        __values[index] = this;
    }
    
    private String __T = new String();
    private int __value;
    
};
