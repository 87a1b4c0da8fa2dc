/*
 * Holds one pushed message as a JCE struct with seven tagged fields, tags 0 to 6 in declaration
 * order. writeTo and readFrom use the same tag numbers, so any added or renumbered field must
 * change in both. The static cache_ fields give readFrom the nested struct, array and map types to
 * decode into. control is a MessageControl nested at tag 3.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.protocal;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class Message extends JceStruct {
    static MessageControl cache_control = new MessageControl();
    static byte[] cache_payload;
    static Map<String, byte[]> cache_extra = new HashMap();
    public int appId = 0;
    public String bundle = ""; // 应用包名
    public String msgId = ""; // 消息ID
    public MessageControl control = null; // 消息控制
    public short payloadType = 0; // 0=Notification, 1=Data, 2=Command, 参考PayloadTypes
    public byte[] payload = null; // 消息内容
    public Map<String, byte[]> extra = null; // 备用字段

    static {
        // A one-byte array marks tag 5 as a byte array for the decoder. It is used only as a type
        // template in readFrom.
        cache_payload = new byte[1];
        cache_payload[0] = (byte) 0;

        // One placeholder entry shows the decoder that tag 6 has String keys and byte-array
        // values.
        cache_extra.put("", new byte[]{0});
    }

    public Message() {}

    public Message(int appId, String bundle, String msgId, MessageControl control, short payloadType, byte[] payload, Map<String, byte[]> extra) {
        this.appId = appId;
        this.bundle = bundle;
        this.msgId = msgId;
        this.control = control;
        this.payloadType = payloadType;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // appId and payloadType are primitives and are always written. Each reference field is
        // written only when non-null, so a null field is simply absent from the stream.
        stream.write(this.appId, 0);
        if (this.bundle != null) {
            stream.write(this.bundle, 1);
        }

        if (this.msgId != null) {
            stream.write(this.msgId, 2);
        }

        if (this.control != null) {
            stream.write(this.control, 3);
        }

        stream.write(this.payloadType, 4);
        if (this.payload != null) {
            stream.write(this.payload, 5);
        }

        if (this.extra != null) {
            stream.write(this.extra, 6);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Every field is read as optional. Primitive reads pass the current value as the fallback
        // for a missing tag.
        this.appId = stream.read(this.appId, 0, false);
        this.bundle = stream.readString(1, false);
        this.msgId = stream.readString(2, false);
        this.control = (MessageControl) stream.read(cache_control, 3, false);
        this.payloadType = stream.read(this.payloadType, 4, false);
        this.payload = (byte[]) stream.read(cache_payload, 5, false);
        this.extra = (Map) stream.read(cache_extra, 6, false);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Message{");
        sb.append("appId=").append(appId);
        sb.append(", bundle='").append(bundle).append('\'');
        sb.append(", msgId='").append(msgId).append('\'');
        sb.append(", control=").append(control);
        sb.append(", payloadType=").append(payloadType);
        // payload is an array, so this appends its identity string rather than its bytes.
        sb.append(", payload=").append(payload);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}
