package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * QQ OAuth2 ticket (Ticket type 4). openId is required; pf is the QQ platform string.
 */
public final class TicketQQOAuth2 extends JceStruct {

    public String openId = "";
    public String accessToken = "";
    public String pf = "";

    public TicketQQOAuth2() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.openId, 0);
        if (this.accessToken != null) {
            _os.write(this.accessToken, 1);
        }
        if (this.pf != null) {
            _os.write(this.pf, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.openId = _is.readString(0, true);
        this.accessToken = _is.readString(1, false);
        this.pf = _is.readString(2, false);
    }
}
