/*
 * Enum-like set of two command categories, each pairing a wire value, 1 or 2, with a name. As each
 * constant is built, the private constructor registers it in the static array at its index. The
 * two convert methods search that array by value or by name.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class LinkageCommandCategory implements Serializable {
    public static final int _COMMAND_CONTROL = 1;
    public static final int _COMMAND_EVENT = 2;
    /**
     * This must be declared before the constants because static fields initialize in text order;
     * otherwise the constructor would store into a null array. Its length must equal the constant
     * count.
     */
    private static LinkageCommandCategory[] __values = new LinkageCommandCategory[2];
    public static final LinkageCommandCategory COMMAND_CONTROL = new LinkageCommandCategory(0, _COMMAND_CONTROL, "COMMAND_CONTROL");
    public static final LinkageCommandCategory COMMAND_EVENT = new LinkageCommandCategory(1, _COMMAND_EVENT, "COMMAND_EVENT");
    public static LinkageCommandCategory convert(int value)
    {
        int i = 0;
        for(i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
            {
                return __values[i];
            }
        }
        return null;
    }
    public static LinkageCommandCategory convert(String name)
    {
        int i = 0;
        for(i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(name))
            {
                return __values[i];
            }
        }
        return null;
    }

    public int value()
    {
        return this.__value;
    }
    public String toString()
    {
        return this.__name;
    }
    private LinkageCommandCategory(int index, int value, String name)
    {
        __name = name;
        __value = value;
        __values[index] = this;
    }
    private String __name = new String();
    private int __value;
};
