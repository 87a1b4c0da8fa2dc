/*
 * Maps a moment feed type between its integer wire code and a named constant. The five instances
 * register themselves in __values while the class initializes, and both convert methods look
 * values up by scanning that array.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class WZRYMomentFeedType implements Serializable {
    public static final int _WZRY_MOMENT_FEED_TYPE_BATTLE_VIDEO = 2;
    public static final int _WZRY_MOMENT_FEED_TYPE_CONTENT_OPERATION = 5;
    public static final int _WZRY_MOMENT_FEED_TYPE_NORMAL = 1;
    public static final int _WZRY_MOMENT_FEED_TYPE_SKILL_RECOMMEND = 3;
    public static final int _WZRY_MOMENT_FEED_TYPE_SYSTEM_NOTIFY = 4;
    // Must be initialized before the instances below, which register themselves here.
    private static WZRYMomentFeedType[] __values = new WZRYMomentFeedType[5];
    /**
     * Here the slot is the code minus one, so this entry with code 2 goes to slot 1 even though it
     * is declared first. Declaration order does not matter as long as slots 0 to 4 are each used
     * once.
     */
    public static final WZRYMomentFeedType WZRY_MOMENT_FEED_TYPE_BATTLE_VIDEO = new WZRYMomentFeedType(1, 2, "WZRY_MOMENT_FEED_TYPE_BATTLE_VIDEO");
    public static final WZRYMomentFeedType WZRY_MOMENT_FEED_TYPE_CONTENT_OPERATION = new WZRYMomentFeedType(4, 5, "WZRY_MOMENT_FEED_TYPE_CONTENT_OPERATION");
    public static final WZRYMomentFeedType WZRY_MOMENT_FEED_TYPE_NORMAL = new WZRYMomentFeedType(0, 1, "WZRY_MOMENT_FEED_TYPE_NORMAL");
    public static final WZRYMomentFeedType WZRY_MOMENT_FEED_TYPE_SKILL_RECOMMEND = new WZRYMomentFeedType(2, 3, "WZRY_MOMENT_FEED_TYPE_SKILL_RECOMMEND");
    public static final WZRYMomentFeedType WZRY_MOMENT_FEED_TYPE_SYSTEM_NOTIFY = new WZRYMomentFeedType(3, 4, "WZRY_MOMENT_FEED_TYPE_SYSTEM_NOTIFY");
    private String __T = new String();
    private int __value;

    private WZRYMomentFeedType(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Scans by code, so convert(4) returns WZRY_MOMENT_FEED_TYPE_SYSTEM_NOTIFY from slot 3. Any
     * other code, such as 0 or 6, fails the assertion when assertions are on and otherwise returns
     * null.
     */
    public static WZRYMomentFeedType convert(int i) {
        for (int index = 0; index < __values.length; index++) {
            if (__values[index].value() == i) {
                return __values[index];
            }
        }
        assert false;
        return null;
    }

    public static WZRYMomentFeedType convert(String str) {
        for (int i = 0; i < __values.length; i++) {
            // The name match is exact and case-sensitive; an unknown or null name ends the same
            // way as an unknown code.
            if (__values[i].toString().equals(str)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public final int value() {
        return this.__value;
    }

    @Override
    public final String toString() {
        return this.__T;
    }
}
