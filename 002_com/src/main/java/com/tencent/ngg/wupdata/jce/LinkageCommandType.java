/*
 * Enum-like set of six linkage command types with wire values 1 to 6 and matching names. Each
 * private constructor call stores its instance at the given index in the static array. convert
 * walks that array linearly to map a wire value or a name back to the shared instance, so a given
 * value always yields the same object.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class LinkageCommandType implements Serializable {
    public static final int _AUDIO_PLAY_COMMAND = 1;
    public static final int _COMMAND_EXE_FAILED = 2;
    public static final int _DISCONNECT_BLUETOOTH = 3;
    public static final int _DEVICE_INFO_CHANGE = 4;
    public static final int _CHAR_CARD_NOTIFY = 5;
    public static final int _DEVICE_UPGRADE_COMMAND = 6;
    /**
     * Sized to the six constants; an unfilled slot would be null and make convert throw when it
     * reaches it.
     */
    private static LinkageCommandType[] __values = new LinkageCommandType[6];
    public static final LinkageCommandType AUDIO_PLAY_COMMAND = new LinkageCommandType(0, _AUDIO_PLAY_COMMAND, "AUDIO_PLAY_COMMAND");
    public static final LinkageCommandType COMMAND_EXE_FAILED = new LinkageCommandType(1, _COMMAND_EXE_FAILED, "COMMAND_EXE_FAILED");
    public static final LinkageCommandType DISCONNECT_BLUETOOTH = new LinkageCommandType(2, _DISCONNECT_BLUETOOTH, "DISCONNECT_BLUETOOTH");
    public static final LinkageCommandType DEVICE_INFO_CHANGE = new LinkageCommandType(3, _DEVICE_INFO_CHANGE, "DEVICE_INFO_CHANGE");
    public static final LinkageCommandType CHAR_CARD_NOTIFY = new LinkageCommandType(4, _CHAR_CARD_NOTIFY, "CHAR_CARD_NOTIFY");
    public static final LinkageCommandType DEVICE_UPGRADE_COMMAND = new LinkageCommandType(5, _DEVICE_UPGRADE_COMMAND, "DEVICE_UPGRADE_COMMAND");
    /**
     * Returns null for any value outside 1 to 6; for example, convert(7) checks all six entries
     * and falls through.
     */
    public static LinkageCommandType convert(int value)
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
    public static LinkageCommandType convert(String name)
    {
        int i = 0;
        for(i = 0; i < __values.length; i++)
        {
            // A null name matches nothing, because equals(null) is false, so the method returns
            // null.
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
    private LinkageCommandType(int index, int value, String name)
    {
        __name = name;
        __value = value;
        __values[index] = this;
    }
    private String __name = new String();
    private int __value;
};
