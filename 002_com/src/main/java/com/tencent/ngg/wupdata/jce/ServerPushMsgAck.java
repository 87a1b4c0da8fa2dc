/*
 * Acknowledges a server push by message id, opaque context bytes and a source type under tags 0 to
 * 2. The two reference fields are skipped when null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerPushMsgAck extends JceStruct {
    static byte[] cache_msgContext = new byte[1];
    public byte[] msgContext = null;
    public String msgId = "";
    public int sourceType = 0;

    static {
        // The one-byte cache array serves as the byte-array type sample the reader uses for tag 1.
        cache_msgContext[0] = 0;
    }

    public ServerPushMsgAck() {
    }

    public ServerPushMsgAck(String msgId2, byte[] msgContext2, int sourceType2) {
        this.msgId = msgId2;
        this.msgContext = msgContext2;
        this.sourceType = sourceType2;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.msgId != null) {
            _os.write(this.msgId, 0);
        }
        if (this.msgContext != null) {
            _os.write(this.msgContext, 1);
        }
        _os.write(this.sourceType, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // All three tags are optional on read, and a missing sourceType keeps its current value,
        // which is 0 on a fresh instance.
        this.msgId = _is.readString(0, false);
        this.msgContext = (byte[]) _is.read((Object) cache_msgContext, 1, false);
        this.sourceType = _is.read(this.sourceType, 2, false);
    }
}
