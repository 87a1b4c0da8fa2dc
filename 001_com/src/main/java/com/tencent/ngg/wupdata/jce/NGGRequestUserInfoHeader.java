/*
 * Carries the user and device identity strings plus two Ticket structs, mapped to JCE tags 0 to 5.
 * The four strings at tags 0 to 3 are read as required and written without a null check. The two
 * tickets at tags 4 and 5 are optional and are written only when set. Both ticket and busiContext
 * decode through Ticket prototypes built in the static block.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGRequestUserInfoHeader extends JceStruct {

    static Ticket cache_ticket ;
    static Ticket cache_busiContext;
    public String deviceId = "";
    public String account = "";
    public String aliasName = "";
    public String qua = "";
    public Ticket ticket = null;
    public Ticket busiContext = null;

    public NGGRequestUserInfoHeader() {
    }

    public NGGRequestUserInfoHeader(String deviceId, String account, String aliasName, String qua, Ticket ticket, Ticket busiContext) {

        this.deviceId = deviceId;
        this.account = account;
        this.aliasName = aliasName;
        this.qua = qua;
        this.ticket = ticket;
        this.busiContext = busiContext;
    }

    public void readFrom(JceInputStream stream) {
        this.deviceId = stream.readString(0, true);
        this.account = stream.readString(1, true);
        this.aliasName = stream.readString(2, true);
        this.qua = stream.readString(3, true);
        this.ticket = (Ticket)stream.read(cache_ticket, 4, false);
        this.busiContext = (Ticket)stream.read(cache_busiContext, 5, false);
    }

    public void writeTo(JceOutputStream stream) {
        // These four strings are written unguarded, so each must be non-null before writeTo is
        // called.
        stream.write(this.deviceId, 0);
        stream.write(this.account, 1);
        stream.write(this.aliasName, 2);
        stream.write(this.qua, 3);
        if(this.ticket != null) {
            stream.write(this.ticket, 4);
        }

        if(this.busiContext != null) {
            stream.write(this.busiContext, 5);
        }

    }

    static {

        cache_ticket = new Ticket();
        cache_busiContext = new Ticket();
    }
}
