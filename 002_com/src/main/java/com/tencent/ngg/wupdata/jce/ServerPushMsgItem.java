/*
 * Describes one pushed message: its id, context bytes, raw content bytes, a type number and a
 * PushNotifyDetail struct under tags 0 to 4. Every reference field is written only when non-null
 * and every tag is optional on read, so any subset of fields may travel.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerPushMsgItem extends JceStruct {
    static byte[] cache_content;
    static byte[] cache_msgContext = new byte[1];
    static PushNotifyDetail cache_notifyContent = new PushNotifyDetail();
    public byte[] content = null;
    public byte[] msgContext = null;
    public String msgId = "";
    public int msgType = 0;
    public PushNotifyDetail notifyContent = null;

    static {
        // Fills the byte-array samples that readFrom uses for tags 1 and 2. cache_content is
        // created here rather than at its declaration, and either way it exists before any read.
        cache_msgContext[0] = 0;
        cache_content = new byte[1];
        cache_content[0] = 0;
    }

    public ServerPushMsgItem() {
    }

    public ServerPushMsgItem(String msgId2, byte[] msgContext2, byte[] content2, int msgType2, PushNotifyDetail notifyContent2) {
        this.msgId = msgId2;
        this.msgContext = msgContext2;
        this.content = content2;
        this.msgType = msgType2;
        this.notifyContent = notifyContent2;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.msgId != null) {
            _os.write(this.msgId, 0);
        }
        if (this.msgContext != null) {
            _os.write(this.msgContext, 1);
        }
        if (this.content != null) {
            _os.write(this.content, 2);
        }
        _os.write(this.msgType, 3);
        if (this.notifyContent != null) {
            _os.write((JceStruct) this.notifyContent, 4);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.msgId = _is.readString(0, false);
        this.msgContext = (byte[]) _is.read((Object) cache_msgContext, 1, false);
        this.content = (byte[]) _is.read((Object) cache_content, 2, false);
        this.msgType = _is.read(this.msgType, 3, false);
        // The shared cache_notifyContent instance is passed as the sample for decoding the nested
        // struct.
        this.notifyContent = (PushNotifyDetail) _is.read((JceStruct) cache_notifyContent, 4, false);
    }
}
