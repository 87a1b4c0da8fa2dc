package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * WeChat OAuth2 ticket (Ticket type 2). openId and accessToken are required; the tokens are raw
 * bytes.
 */
public final class TicketWXOAuth2 extends JceStruct {

    static byte[] cache_accessToken = new byte[1];
    static byte[] cache_refreshToken = new byte[1];

    public String openId = "";
    public byte[] accessToken = new byte[0];
    public byte[] refreshToken = new byte[0];
    public String unionid = "";

    public TicketWXOAuth2() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.openId, 0);
        _os.write(this.accessToken, 1);
        if (this.refreshToken != null) {
            _os.write(this.refreshToken, 2);
        }
        if (this.unionid != null) {
            _os.write(this.unionid, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.openId = _is.readString(0, true);
        this.accessToken = (byte[]) _is.read(cache_accessToken, 1, true);
        this.refreshToken = (byte[]) _is.read(cache_refreshToken, 2, false);
        this.unionid = _is.readString(3, false);
    }
}
