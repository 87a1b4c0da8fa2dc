/*
 * Holds per-message control data as a JCE struct nested inside Message: a long at tag 0 and an
 * optional signature byte array at tag 1.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.protocal;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MessageControl extends JceStruct {
    static byte[] cache_payloadSign = new byte[1];
    public long unNotifyCtrls = 0L;
    public byte[] payloadSign = null;

    static {
        cache_payloadSign[0] = (byte) 0;
    }

    public MessageControl() {}

    public MessageControl(long unNotifyCtrls, byte[] payloadSign) {
        this.unNotifyCtrls = unNotifyCtrls;
        this.payloadSign = payloadSign;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // unNotifyCtrls is always written. payloadSign is left out when null.
        stream.write(this.unNotifyCtrls, 0);
        if (this.payloadSign != null) {
            stream.write(this.payloadSign, 1);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.unNotifyCtrls = stream.read(this.unNotifyCtrls, 0, false);
        // cache_payloadSign only tells the decoder that the field is a byte array.
        this.payloadSign = (byte[]) stream.read(cache_payloadSign, 1, false);
    }
}
