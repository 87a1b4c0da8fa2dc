/*
 * Carries one chat message as a Jce struct: an id, a type number from ChatMsgType, raw data bytes
 * and a time value. writeTo encodes them under tags 0 to 3, skipping data when it is null, and
 * readFrom decodes the same tags with msgId and type required. equals compares all four fields
 * through JceUtil, and the display methods print the id, type and time.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ChatMsgContent extends JceStruct
        implements Cloneable
{

    static int cache_type;
    /**
     * A one-byte sample array, built once, that tells the stream tag 2 holds a byte array.
     */
    static byte[] cache_data;
    public String msgId;
    public int type;
    public byte[] data;
    public long time;

    static
    {
        cache_data = new byte[1];
        cache_data[0] = 0;
    }

    public ChatMsgContent()
    {
        this.msgId = "";
        // A default message gets CHAT_MSG_TYPE_INVALID's value, -10, as its type.
        this.type = ChatMsgType.CHAT_MSG_TYPE_INVALID.value();
        this.data = null;
        this.time = 0L;
    }

    public ChatMsgContent(String msgId, int type, byte[] data, long time)
    {
        this.msgId = msgId;
        this.type = type;
        this.data = data;
        this.time = time;
    }

    public String getMsgId()
    {
        return this.msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public byte[] getData()
    {
        return this.data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public long getTime()
    {
        return this.time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public boolean equals(Object object)
    {
        if (!(object instanceof ChatMsgContent))
            return false;
        ChatMsgContent chatMsgContent = (ChatMsgContent)object;
        // All four fields must match; null and other classes give false.
        return (JceUtil.equals(this.msgId, chatMsgContent.msgId)) && (JceUtil.equals(this.type, chatMsgContent.type)) && (JceUtil.equals(this.data, chatMsgContent.data)) && (JceUtil.equals(this.time, chatMsgContent.time));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object cloned = null;
        try
        {
            // Object.clone copies fields one by one, so the clone shares the data array with the
            // original.
            cloned = super.clone();
        }
        catch (CloneNotSupportedException exception)
        {
        }
        return cloned;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.msgId, 0);
        outputStream.write(this.type, 1);
        // A null data array leaves tag 2 absent, which readFrom accepts as optional; time is a
        // primitive, so tag 3 is always written.
        if (this.data != null)
            outputStream.write(this.data, 2);
        outputStream.write(this.time, 3);
    }

    public void readFrom(JceInputStream inputStream)
    {
        // Tags 0 and 1 are required, so a message without an id or type fails to decode; if tag 3
        // is absent, read returns the time passed in, so the field keeps its current value.
        this.msgId = inputStream.readString(0, true);
        this.type = inputStream.read(this.type, 1, true);
        this.data = ((byte[])inputStream.read(cache_data, 2, false));
        this.time = inputStream.read(this.time, 3, false);
    }

    public void display(StringBuilder builder, int level)
    {
        // Prints msgId, type and time under their names; the data bytes are not included.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.msgId, "msgId");
        displayer.display(this.type, "type");
        displayer.display(this.time, "time");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.msgId, true);
        displayer.displaySimple(this.type, true);
        // Only the last field passes false, so no separator follows time.
        displayer.displaySimple(this.time, false);
    }

    public String className() {
        return "NGGMobile.ChatMsgContent";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.ChatMsgContent";
    }



}
