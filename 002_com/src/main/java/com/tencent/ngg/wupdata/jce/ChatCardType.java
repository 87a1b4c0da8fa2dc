/*
 * Enum-like set of five chat card kinds, each holding a slot in __values, an int value and a name.
 * The private constructor registers each constant in __values as it is created. The two convert
 * methods find a kind by value or by name with a linear scan and return null when nothing matches.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class ChatCardType implements Serializable
{
    public static final int _CHAT_CARD_LOGIN = 1;
    public static final int _CHAT_CARD_LOGOUT = 2;
    public static final int _CHAT_CARD_WEATHER = 3;
    public static final int _CHAT_CARD_TIME = 4;
    public static final int _CHAT_CARD_DANCE = 5;
    /**
     * Declared before the constants so the array exists when their constructors store themselves
     * into it; its length must equal the number of constants, or a constructor overflows it or
     * convert reaches an empty slot.
     */
    private static ChatCardType[] __values = new ChatCardType[5];
    public static final ChatCardType CHAT_CARD_LOGIN = new ChatCardType( 0 , 1, "CHAT_CARD_LOGIN");
    public static final ChatCardType CHAT_CARD_LOGOUT = new ChatCardType(  1 , 2, "CHAT_CARD_LOGOUT");
    public static final ChatCardType CHAT_CARD_WEATHER = new ChatCardType(2 , 3, "CHAT_CARD_WEATHER");
    public static final ChatCardType CHAT_CARD_TIME = new ChatCardType(3 , 4, "CHAT_CARD_TIME");
    public static final ChatCardType CHAT_CARD_DANCE = new ChatCardType( 4 , 5, "CHAT_CARD_DANCE");
    private int __value;
    private String __T = new String();

    private ChatCardType(int index, int theValue, String theT )
    {
        this.__T = theT;
        this.__value = theValue;
        __values[index] = this;
    }

    /**
     * Example: convert(3) checks slots 0, 1 and 2 and returns CHAT_CARD_WEATHER; convert(0)
     * matches no value and returns null.
     */
    public static ChatCardType convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    /**
     * Matching is exact and case-sensitive against the names given to the constructor; a null
     * argument matches nothing and returns null.
     */
    public static ChatCardType convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    public int value()
    {
        return this.__value;
    }

    public String toString()
    {
        return this.__T;
    }
}
