/*
 * Holds a message id, an opaque byte context and an int source type, encoded as optional JCE tags
 * 0 to 2.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerPushMsgAck extends JceStruct
{

    public ServerPushMsgAck()
    {
        msgId = "";
        msgContext = null;
        sourceType = 0;
    }

    /**
     * Null arguments are stored as null and are then omitted by writeTo.
     */
    public ServerPushMsgAck(String msgId, byte msgContext[], int sourceType)
    {
        this.msgId = "";
        this.msgContext = null;
        this.sourceType = 0;
        this.msgId = msgId;
        this.msgContext = msgContext;
        this.sourceType = sourceType;
    }

    public void readFrom(JceInputStream inputStream)
    {
        msgId = inputStream.readString(0, false);
        msgContext = inputStream.read(cache_msgContext, 1, false);
        // sourceType keeps its current value when tag 2 is absent, since that value is the default
        // passed in.
        sourceType = inputStream.read(sourceType, 2, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        if (msgId != null)
        {
            outputStream.write(msgId, 0);
        }
        if (msgContext != null)
        {
            outputStream.write(msgContext, 1);
        }
        outputStream.write(sourceType, 2);
    }

    public String msgId;
    public byte msgContext[];
    public int sourceType;
    static byte cache_msgContext[];

    /**
     * One-byte array used only as the type sample for decoding tag 1.
     */
    static 
    {
        cache_msgContext = new byte[1];
        cache_msgContext[0] = 0;
    }
}
