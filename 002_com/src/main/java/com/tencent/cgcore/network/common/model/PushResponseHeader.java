/*
 * JCE-serialisable header for push responses, carrying a message id at tag 0 and an opaque byte
 * context at tag 1.
 */
package com.tencent.cgcore.network.common.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushResponseHeader extends JceStruct {
    
    /**
     * One-element prototype array handed to the reader so that it knows tag 1 holds bytes.
     */
    static byte cacheMsgContext[];
    
    static {
        cacheMsgContext = new byte[1];
        cacheMsgContext[0] = 0;
    }
    
    /**
     * 消息id
     */
    public String msgId = "";

    public byte msgContext[] = null;

    public PushResponseHeader() {
    }

    public PushResponseHeader(String msgId, byte[] msgContext) {
        this.msgId = msgId;
        this.msgContext = msgContext;
    }

    public void writeTo(JceOutputStream _os) {
        // Null fields are skipped on write, so readers must treat both tags as optional, as
        // readFrom does.
        if (null != msgId) {
            _os.write(msgId, 0);
        }
        if (null != msgContext) {
            _os.write(msgContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        msgId = _is.readString(0, false);
        msgContext = (byte[]) _is.read(cacheMsgContext, 1, false);
    }

}
