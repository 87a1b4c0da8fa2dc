/*
 * Serves as a fixed enumeration of six chat message types, pairing each number with its constant
 * name. Each constructor registers its instance in the shared values array, and the convert
 * methods search that array by number or by name. The special types -10, -1 and -2 sit at indexes
 * 0 to 2, and text, voice and card (0 to 2) sit at indexes 3 to 5.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

//消息类型定义
public final class ChatMsgType
    implements Serializable
{

    /**
     * Searches linearly by number: convert(0) passes indexes 0 to 2 and returns CHAT_MSG_TYPE_TEXT
     * at index 3. No match returns null, or throws AssertionError when assertions are on.
     */
    public static ChatMsgType convert(int typeValue)
    {
        for(int i = 0; i < values.length; i++)
            if(values[i].value() == typeValue)
                return values[i];

        assert false;
        return null;
    }

    /**
     * Matches the exact constant name; an unknown name behaves like an unknown number.
     */
    public static ChatMsgType convert(String typeName)
    {
        for(int i = 0; i < values.length; i++)
            if(values[i].toString().equals(typeName))
                return values[i];

        assert false;
        return null;
    }

    private ChatMsgType(int index, int typeValue, String typeName)
    {
        name = new String();
        name = typeName;
        value = typeValue;
        values[index] = this;
    }

    public int value()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return name;
    }

    private String name;
    private int value;
    public static final int _CHAT_MSG_TYPE_INVALID = -10;
    public static final int _CHAT_MSG_TYPE_VIRTURAL = -1;
    public static final int _CHAT_MSG_TYPE_EXCEPTIONAL = -2;
    public static final int _CHAT_MSG_TYPE_TEXT = 0;
    public static final int _CHAT_MSG_TYPE_VOICE = 1;
    //卡片消息
    public static final int _CHAT_MSG_TYPE_RICH_TEXT = 2;
    public static final ChatMsgType CHAT_MSG_TYPE_INVALID;
    public static final ChatMsgType CHAT_MSG_TYPE_VIRTURAL;
    public static final ChatMsgType CHAT_MSG_TYPE_EXCEPTIONAL;
    //文本类型
    public static final ChatMsgType CHAT_MSG_TYPE_TEXT;
    //语音类型
    public static final ChatMsgType CHAT_MSG_TYPE_VOICE;
    //卡片消息
    public static final ChatMsgType CHAT_MSG_TYPE_RICH_TEXT;
    /**
     * Declared before the static block so that it exists when the constructors write into it.
     */
    private static ChatMsgType values[] = new ChatMsgType[6];

    static
    {
        CHAT_MSG_TYPE_INVALID = new ChatMsgType(0, -10, "CHAT_MSG_TYPE_INVALID");
        CHAT_MSG_TYPE_VIRTURAL = new ChatMsgType(1, -1, "CHAT_MSG_TYPE_VIRTURAL");
        CHAT_MSG_TYPE_EXCEPTIONAL = new ChatMsgType(2, -2, "CHAT_MSG_TYPE_EXCEPTIONAL");
        CHAT_MSG_TYPE_TEXT = new ChatMsgType(3, 0, "CHAT_MSG_TYPE_TEXT");
        CHAT_MSG_TYPE_VOICE = new ChatMsgType(4, 1, "CHAT_MSG_TYPE_VOICE");
        CHAT_MSG_TYPE_RICH_TEXT = new ChatMsgType(5, 2, "CHAT_MSG_TYPE_RICH_TEXT");
    }
}
