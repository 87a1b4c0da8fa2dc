/*
 * Wraps one Message at tag 0, plus an optional String-to-bytes map at tag 1, as a JCE struct for a
 * pushed message.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.protocal;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PushMessageReq extends JceStruct {
    static Message cache_message = new Message();
    static Map<String, byte[]> cache_extra = new HashMap();
    public Message message = null;
    public Map<String, byte[]> extra = null;

    static {
        cache_extra.put("", new byte[]{0});
    }

    public PushMessageReq() {
    }

    public PushMessageReq(Message message, Map<String, byte[]> extra) {
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // The message is written without a null check, paired with readFrom, which requires tag 0.
        stream.write(this.message, 0);
        if (this.extra != null) {
            stream.write(this.extra, 1);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Passing true makes tag 0 required, so a stream without the message fails to decode.
        // cache_message serves only as the type template.
        this.message = (Message) stream.read(cache_message, 0, true);
        this.extra = (Map) stream.read(cache_extra, 1, false);
    }

    @Override
    public String toString() {
        return "PushMessageReq{" +
                "message=" + message +
                ", extra=" + extra +
                '}';
    }
}
