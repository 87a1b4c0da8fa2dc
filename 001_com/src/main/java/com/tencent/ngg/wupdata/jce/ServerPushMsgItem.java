/*
 * Describes one pushed message: an id, context bytes, raw content bytes, an int message type and
 * an optional nested PushNotifyDetail. It is the element type of the list in ServerPushMsg, and
 * reading or writing tag 4 runs PushNotifyDetail's own readFrom and writeTo. Every tag is optional
 * when reading, and null references are skipped when writing.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerPushMsgItem extends JceStruct
{

    public ServerPushMsgItem()
    {
        msgId = "";
        msgContext = null;
        content = null;
        msgType = 0;
        notifyContent = null;
    }

    public ServerPushMsgItem(String msgId, byte msgContext[], byte content[], int msgType, PushNotifyDetail notifyContent)
    {
        this.msgId = "";
        this.msgContext = null;
        this.content = null;
        this.msgType = 0;
        this.notifyContent = null;
        this.msgId = msgId;
        this.msgContext = msgContext;
        this.content = content;
        this.msgType = msgType;
        this.notifyContent = notifyContent;
    }

    public void readFrom(JceInputStream inputStream)
    {
        msgId = inputStream.readString(0, false);
        msgContext = inputStream.read(cache_msgContext, 1, false);
        content = inputStream.read(cache_content, 2, false);
        msgType = inputStream.read(msgType, 3, false);
        // cache_notifyContent tells the reader which struct type to decode at tag 4; the nested
        // struct itself requires its title and content tags.
        notifyContent = (PushNotifyDetail)inputStream.read(cache_notifyContent, 4, false);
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
        if (content != null)
        {
            outputStream.write(content, 2);
        }
        // msgType is a primitive and is always written, even when 0.
        outputStream.write(msgType, 3);
        if (notifyContent != null)
        {
            outputStream.write(notifyContent, 4);
        }
    }

    public byte content[];
    public String msgId;
    public byte msgContext[];
    public int msgType;
    public PushNotifyDetail notifyContent;
    static byte cache_msgContext[];
    static byte cache_content[];
    static PushNotifyDetail cache_notifyContent;

    /**
     * Both byte arrays and the PushNotifyDetail are samples for decoding only; msgContext and
     * content each get their own sample although both are byte arrays.
     */
    static 
    {
        cache_msgContext = new byte[1];
        cache_msgContext[0] = 0;
        cache_content = new byte[1];
        cache_content[0] = 0;
        cache_notifyContent = new PushNotifyDetail();
    }
}
