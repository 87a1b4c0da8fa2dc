/*
 * Wraps one chat message and encodes it as JCE tags 0 to 3: an id, a type number, an optional raw
 * payload and a time. The id and type are required when reading, while data and time may be
 * absent.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChatMsgContent
        extends JceStruct
{

    public ChatMsgContent()
    {
        msgId = "";
        // New messages start with the invalid type value -10 until a real type is set.
        type = ChatMsgType.CHAT_MSG_TYPE_INVALID.value();
        data = null;
        time = 0L;
    }

    public ChatMsgContent(String msgId, int type, byte data[], long time)
    {
        this.msgId = "";
        this.type = ChatMsgType.CHAT_MSG_TYPE_INVALID.value();
        this.data = null;
        this.time = 0L;
        this.msgId = msgId;
        this.type = type;
        this.data = data;
        this.time = time;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(msgId, 0);
        stream.write(type, 1);
        if (data != null)
        {
            stream.write(data, 2);
        }
        stream.write(time, 3);
    }

    public void readFrom(JceInputStream stream)
    {
        msgId = stream.readString(0, true);
        type = stream.read(type, 1, true);
        // The one-byte static array tells the decoder to expect a byte array for tag 2.
        data = (byte[])stream.read(dataCache, 2, false);
        time = stream.read(time, 3, false);
    }

    public String msgId;
    public int type;
    public byte data[];
    public long time;
    static int typeCache = 0;
    static byte dataCache[];

    static
    {
        dataCache = (new byte[1]);
        dataCache[0] = 0;
    }
}
