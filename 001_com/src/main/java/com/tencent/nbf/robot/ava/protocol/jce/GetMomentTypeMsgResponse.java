/*
 * Holds a response made of a status code, a list of ChatMsgContent messages and an opaque byte
 * array, written under JCE tags 0, 1 and 2; all three tags are read as optional, ret included.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.bot.ChatMsgContent;

import java.util.ArrayList;

public final class GetMomentTypeMsgResponse extends JceStruct {
    static byte[] cache_context = new byte[1];
    /**
     * List template whose single seeded element gives the element type used when decoding tag 1.
     */
    static ArrayList<ChatMsgContent> cache_msgs = new ArrayList<>();
    public byte[] context = null;
    public ArrayList<ChatMsgContent> msgs = null;
    public int ret = 0;

    public GetMomentTypeMsgResponse() {
    }

    public GetMomentTypeMsgResponse(int ret, ArrayList<ChatMsgContent> msgs, byte[] context) {
        this.ret = ret;
        this.msgs = msgs;
        this.context = context;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // A null msgs or context is left out of the stream rather than being written.
        if (this.msgs != null) {
            jceOutputStream.write(this.msgs, 1);
        }
        if (this.context != null) {
            jceOutputStream.write(this.context, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msgs = (ArrayList) jceInputStream.read(cache_msgs, 1, false);
        this.context = jceInputStream.read(cache_context, 2, false);
    }

    static {
        cache_msgs.add(new ChatMsgContent());
        cache_context[0] = 0;
    }
}
