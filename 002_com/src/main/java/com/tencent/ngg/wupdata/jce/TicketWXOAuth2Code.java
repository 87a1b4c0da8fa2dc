package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * WeChat OAuth2 authorization code (Ticket type 3), exchanged by the server for a TicketWXOAuth2.
 */
public final class TicketWXOAuth2Code extends JceStruct {

    static byte[] cache_code = new byte[1];

    public byte[] code = new byte[0];

    public TicketWXOAuth2Code() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.code, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.code = (byte[]) _is.read(cache_code, 0, true);
    }
}
