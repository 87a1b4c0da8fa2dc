/*
 * Maps a virtual message type between its integer wire code and a named constant. Each of the
 * fourteen instances is built during class initialization and stores itself at a fixed slot in the
 * shared __values array. Both convert methods scan that array from the start. The public int
 * constants repeat the same codes for places that need a plain int. Official types use codes 1 to
 * 7, and user types use 101 to 104 and 201 to 203.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class VirutalMsgType implements Serializable {
    public static final int _VIRTUAL_MSG_TYPE_OFFICIAL_CHOSEN_COMMENT = 1;
    public static final int _VIRTUAL_MSG_TYPE_OFFICIAL_CHOSEN_VIDEO = 2;
    public static final int _VIRTUAL_MSG_TYPE_OFFICIAL_CONTENT_OPERATIONS = 5;
    public static final int _VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_ACTIVITY = 7;
    public static final int _VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_NOTIFY = 3;
    public static final int _VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_WINNING = 6;
    public static final int _VIRTUAL_MSG_TYPE_OFFICIAL_VERSION_UPDATE = 4;
    public static final int _VIRTUAL_MSG_TYPE_USER_COMMENT_VIDEO = 104;
    public static final int _VIRTUAL_MSG_TYPE_USER_PRAISE_COMMENT = 101;
    public static final int _VIRTUAL_MSG_TYPE_USER_PRAISE_COMMENT_GROUP = 201;
    public static final int _VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO = 102;
    public static final int _VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_COMMENT = 103;
    public static final int _VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_COMMENT_GROUP = 203;
    public static final int _VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_GROUP = 202;
    // Must be initialized before the instances below, which register themselves here.
    private static VirutalMsgType[] __values = new VirutalMsgType[14];
    /**
     * The first argument is the array slot and the second is the wire code, and the two differ:
     * code 3 sits at slot 2 and code 201 at slot 11. Each slot from 0 to 13 is used exactly once.
     * Reusing a slot would overwrite one entry and leave another null, and convert would then
     * throw NullPointerException when its scan reached that null entry.
     */
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_OFFICIAL_CHOSEN_COMMENT = new VirutalMsgType(0, 1, "VIRTUAL_MSG_TYPE_OFFICIAL_CHOSEN_COMMENT");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_OFFICIAL_CHOSEN_VIDEO = new VirutalMsgType(1, 2, "VIRTUAL_MSG_TYPE_OFFICIAL_CHOSEN_VIDEO");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_OFFICIAL_CONTENT_OPERATIONS = new VirutalMsgType(4, 5, "VIRTUAL_MSG_TYPE_OFFICIAL_CONTENT_OPERATIONS");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_ACTIVITY = new VirutalMsgType(6, 7, "VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_ACTIVITY");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_NOTIFY = new VirutalMsgType(2, 3, "VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_NOTIFY");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_WINNING = new VirutalMsgType(5, 6, "VIRTUAL_MSG_TYPE_OFFICIAL_SYSTEM_WINNING");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_OFFICIAL_VERSION_UPDATE = new VirutalMsgType(3, 4, "VIRTUAL_MSG_TYPE_OFFICIAL_VERSION_UPDATE");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_USER_COMMENT_VIDEO = new VirutalMsgType(10, 104, "VIRTUAL_MSG_TYPE_USER_COMMENT_VIDEO");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_USER_PRAISE_COMMENT = new VirutalMsgType(7, 101, "VIRTUAL_MSG_TYPE_USER_PRAISE_COMMENT");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_USER_PRAISE_COMMENT_GROUP = new VirutalMsgType(11, 201, "VIRTUAL_MSG_TYPE_USER_PRAISE_COMMENT_GROUP");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO = new VirutalMsgType(8, 102, "VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_COMMENT = new VirutalMsgType(9, 103, "VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_COMMENT");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_COMMENT_GROUP = new VirutalMsgType(13, 203, "VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_COMMENT_GROUP");
    public static final VirutalMsgType VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_GROUP = new VirutalMsgType(12, 202, "VIRTUAL_MSG_TYPE_USER_PRAISE_VIDEO_GROUP");
    private String __T = new String();
    private int __value;

    /**
     * Registering the instance in __values is a side effect, so the shown code calls this
     * constructor only from the static field initializers above.
     */
    private VirutalMsgType(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Returns the first instance whose code equals i, checking slots in order. For example,
     * convert(104) matches at slot 10 and returns VIRTUAL_MSG_TYPE_USER_COMMENT_VIDEO.
     */
    public static VirutalMsgType convert(int i) {
        for (int index = 0; index < __values.length; index++) {
            if (__values[index].value() == i) {
                return __values[index];
            }
        }
        // Reached for a code with no instance, such as 8 or 100. With assertions enabled this
        // throws AssertionError; without them the method returns null, which callers must handle.
        assert false;
        return null;
    }

    public static VirutalMsgType convert(String str) {
        for (int i = 0; i < __values.length; i++) {
            // The name match is exact and case-sensitive. A null str never matches because
            // String.equals(null) is false, so it also ends at the assertion below.
            if (__values[i].toString().equals(str)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * This is the wire code, not the slot index used inside __values.
     */
    public final int value() {
        return this.__value;
    }

    @Override
    public final String toString() {
        return this.__T;
    }
}
