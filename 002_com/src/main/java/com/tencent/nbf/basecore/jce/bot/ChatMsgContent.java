/*
 * Carries one chat message as a JCE struct: msgId at tag 0 and type at tag 1, both required on
 * read, raw payload bytes at tag 2 written only when non-null, and a long time at tag 3 that is
 * written as 0 when unset.
 */
package com.tencent.nbf.basecore.jce.bot;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChatMsgContent extends JceStruct {

    static int cache_type;

    public String msgId = "";
    /**
     * Defaults to the value of CHAT_MSG_TYPE_INVALID, which is -10, so an unset type differs from
     * the text type at 0.
     */
    public int type = ChatMsgType.CHAT_MSG_TYPE_INVALID.value();
    public byte[] data = null;
    public long time = 0;

    public ChatMsgContent() {
    }

    public ChatMsgContent(String msgId, int type, byte[] data, long time) {
        this.msgId = msgId;
        this.type = type;
        this.data = data;
        this.time = time;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.msgId, 0);
        jceOutputStream.write(this.type, 1);
        if (null != this.data) {
            jceOutputStream.write(this.data, 2);
        }
        jceOutputStream.write(this.time, 3);
    }

    static byte[] cache_data = new byte[1];

    static {
        cache_data[0] = 0;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.msgId = jceInputStream.readString(0, true);
        this.type = jceInputStream.read(this.type, 1, true);
        this.data = (byte[]) jceInputStream.read(cache_data, 2, false);
        this.time = jceInputStream.read(this.time, 3, false);
    }
}
