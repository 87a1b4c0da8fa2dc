/*
 * Enum-like set of nine chat message kinds, each holding a slot in __values, an int value and a
 * name. The special kinds have negative values and the others run from 0 upward, skipping 2. The
 * constructor registers each constant in its slot, and convert looks a kind up by value or by name
 * with a linear scan, returning null when none match.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class ChatMsgType implements Serializable {
    public static final int _CHAT_MSG_TYPE_INVALID = -10;
    public static final int _CHAT_MSG_TYPE_VIRTURAL = -1;
    public static final int _CHAT_MSG_TYPE_EXCEPTIONAL = -2;
    public static final int _CHAT_MSG_TYPE_INTENT = -3;
    public static final int _CHAT_MSG_TYPE_TEXT = 0;
    public static final int _CHAT_MSG_TYPE_VOICE = 1;
    public static final int _CHAT_MSG_TYPE_CONTENT_LINKAGE = 3;
    public static final int _CHAT_MSG_TYPE_VOICE_PLAY_ITEM = 4;
    public static final int _CHAT_MSG_TYPE_WZRYMOMENT = 5;
    /**
     * Must be declared before the constants so it exists when their constructors fill it, and its
     * length of 9 must equal the number of constants.
     */
    private static ChatMsgType[] __values = new ChatMsgType[9];
    /**
     * The first argument is the slot and the second the value, and they differ: CHAT_MSG_TYPE_TEXT
     * sits in slot 4 with value 0.
     */
    public static final ChatMsgType CHAT_MSG_TYPE_INVALID = new ChatMsgType(0, -10, "CHAT_MSG_TYPE_INVALID");
    public static final ChatMsgType CHAT_MSG_TYPE_VIRTURAL = new ChatMsgType(1, -1, "CHAT_MSG_TYPE_VIRTURAL");
    public static final ChatMsgType CHAT_MSG_TYPE_EXCEPTIONAL = new ChatMsgType(2, -2, "CHAT_MSG_TYPE_EXCEPTIONAL");
    public static final ChatMsgType CHAT_MSG_TYPE_INTENT = new ChatMsgType(3, -3, "CHAT_MSG_TYPE_INTENT");
    public static final ChatMsgType CHAT_MSG_TYPE_TEXT = new ChatMsgType(4, 0, "CHAT_MSG_TYPE_TEXT");
    public static final ChatMsgType CHAT_MSG_TYPE_VOICE = new ChatMsgType(5, 1, "CHAT_MSG_TYPE_VOICE");
    public static final ChatMsgType CHAT_MSG_TYPE_CONTENT_LINKAGE = new ChatMsgType(6, 3, "CHAT_MSG_TYPE_CONTENT_LINKAGE");
    public static final ChatMsgType CHAT_MSG_TYPE_VOICE_PLAY_ITEM = new ChatMsgType(7, 4, "CHAT_MSG_TYPE_VOICE_PLAY_ITEM");
    public static final ChatMsgType CHAT_MSG_TYPE_WZRYMOMENT = new ChatMsgType(8, 5, "CHAT_MSG_TYPE_WZRYMOMENT");
    private String __T = new String();
    private int __value;

    private ChatMsgType(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Example: convert(-3) scans slots 0 to 3 and returns CHAT_MSG_TYPE_INTENT; convert(2) returns
     * null because no constant has value 2.
     */
    public static ChatMsgType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * Compares against the exact, case-sensitive constant names; a null name matches nothing and
     * returns null.
     */
    public static ChatMsgType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        return null;
    }

    public int value() {
        return this.__value;
    }

    public String toString() {
        return this.__T;
    }
}
