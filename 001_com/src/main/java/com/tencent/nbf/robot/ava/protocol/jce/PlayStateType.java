/*
 * Models a closed set of four playback states as fixed singleton instances, each pairing a wire
 * int with its constant name. The private constructor registers every instance into a shared
 * static table at its slot, and both convert methods scan that table, so lookups only see
 * instances built during class initialization.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class PlayStateType
    implements Serializable
{

    public int value()
    {
        return __value;
    }

    public String toString()
    {
        return __T;
    }

    public static PlayStateType convert(int ivalue)
    {
        // Matches on the wire value, not the table slot. Slots run 0 to 3 while values run 1 to 4,
        // so convert(3) returns PLAY_PAUSE from slot 2.
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].value() == ivalue)
            {
                return __values[i];
            }
        }

        // An unknown value such as 0 returns null, or throws AssertionError when assertions are
        // enabled.
        assert false;
        return null;
    }

    public static PlayStateType convert(String ivalue)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].toString().equals(ivalue))
            {
                return __values[i];
            }
        }

        assert false;
        return null;
    }

    private PlayStateType(int index, int ivalue, String s)
    {
        __T = s;
        __value = ivalue;
        __values[index] = this;
    }

    public static final int _PLAY_START = 1;

    public static final int _PLAY_PROGRESS = 2;

    public static final int _PLAY_PAUSE = 3;

    public static final int _PLAY_STOP = 4;

    // Must be initialized before the instances below, whose constructors register into it
    private static PlayStateType[] __values = new PlayStateType[4];

    public static final PlayStateType PLAY_START = new PlayStateType(0, _PLAY_START, "PLAY_START");

    public static final PlayStateType PLAY_PROGRESS = new PlayStateType(1, _PLAY_PROGRESS, "PLAY_PROGRESS");

    public static final PlayStateType PLAY_PAUSE = new PlayStateType(2, _PLAY_PAUSE, "PLAY_PAUSE");

    public static final PlayStateType PLAY_STOP = new PlayStateType(3, _PLAY_STOP, "PLAY_STOP");

    private int __value;
    private String __T = new String();
}
