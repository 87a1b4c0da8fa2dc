/*
 * Defines a fixed set of chat message types as singleton instances, each pairing an int wire value
 * with its constant name. Each constructor call registers its instance in the private __values
 * table at the slot it is given, and the two convert methods scan that table to map a wire value
 * or a name back to the instance, returning null when nothing matches.
 */
package com.tencent.nbf.basecore.jce.bot;

import java.io.Serializable;

public final class ChatMsgType implements Serializable {

    public static final int _CHAT_MSG_TYPE_INVALID = -10;
    public static final int _CHAT_MSG_TYPE_VIRTURAL = -1;
    public static final int _CHAT_MSG_TYPE_EXCEPTIONAL = -2;
    public static final int _CHAT_MSG_TYPE_INTENT = -3;
    public static final int _CHAT_MSG_TYPE_TEXT = 0;
    public static final int _CHAT_MSG_TYPE_VOICE = 1;
    public static final int _CHAT_MSG_TYPE_RICH_TEXT = 2;
    public static final int _CHAT_MSG_TYPE_CONTENT_LINKAGE = 3;
    public static final int _CHAT_MSG_TYPE_VOICE_PLAY_ITEM = 4;
    public static final int _CHAT_MSG_TYPE_WZRYMOMENT = 5;
    /**
     * Must be declared before the constants so it exists when their constructors run, and its
     * length must equal the number of constants; an empty slot would make convert throw on the
     * null entry.
     */
    private static ChatMsgType __values[] = new ChatMsgType[10];
    public static final ChatMsgType CHAT_MSG_TYPE_INVALID = new ChatMsgType(0, _CHAT_MSG_TYPE_INVALID, "CHAT_MSG_TYPE_INVALID");
    public static final ChatMsgType CHAT_MSG_TYPE_VIRTURAL = new ChatMsgType(1, _CHAT_MSG_TYPE_VIRTURAL, "CHAT_MSG_TYPE_VIRTURAL");
    public static final ChatMsgType CHAT_MSG_TYPE_EXCEPTIONAL = new ChatMsgType(2, _CHAT_MSG_TYPE_EXCEPTIONAL, "CHAT_MSG_TYPE_EXCEPTIONAL");
    public static final ChatMsgType CHAT_MSG_TYPE_INTENT = new ChatMsgType(3, _CHAT_MSG_TYPE_INTENT, "CHAT_MSG_TYPE_INTENT");
    public static final ChatMsgType CHAT_MSG_TYPE_TEXT = new ChatMsgType(4, _CHAT_MSG_TYPE_TEXT, "CHAT_MSG_TYPE_TEXT");
    public static final ChatMsgType CHAT_MSG_TYPE_VOICE = new ChatMsgType(5, _CHAT_MSG_TYPE_VOICE, "CHAT_MSG_TYPE_VOICE");
    public static final ChatMsgType CHAT_MSG_TYPE_RICH_TEXT = new ChatMsgType(6, _CHAT_MSG_TYPE_RICH_TEXT, "CHAT_MSG_TYPE_RICH_TEXT");
    public static final ChatMsgType CHAT_MSG_TYPE_CONTENT_LINKAGE = new ChatMsgType(7, _CHAT_MSG_TYPE_CONTENT_LINKAGE, "CHAT_MSG_TYPE_CONTENT_LINKAGE");
    public static final ChatMsgType CHAT_MSG_TYPE_VOICE_PLAY_ITEM = new ChatMsgType(8, _CHAT_MSG_TYPE_VOICE_PLAY_ITEM, "CHAT_MSG_TYPE_VOICE_PLAY_ITEM");
    public static final ChatMsgType CHAT_MSG_TYPE_WZRYMOMENT = new ChatMsgType(9, _CHAT_MSG_TYPE_WZRYMOMENT, "CHAT_MSG_TYPE_WZRYMOMENT");

    public int value() {
        return __value;
    }

    /**
     * Linear scan over the table; for example convert(3) matches CHAT_MSG_TYPE_CONTENT_LINKAGE in
     * slot 7, while convert(6) returns null.
     */
    public static ChatMsgType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    /**
     * Matches the exact constant name returned by toString, case-sensitively; a null name never
     * matches and yields null.
     */
    public static ChatMsgType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name))
                return __values[i];
        }
        return null;
    }

    public String toString() {
        return __T;
    }

    private ChatMsgType(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    private int __value;
    private String __T = new String();
}
