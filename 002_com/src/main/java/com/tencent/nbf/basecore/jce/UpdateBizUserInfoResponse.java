/*
 * Holds the result of a user-info update: an int code at JCE tag 0, always written and required on
 * read, and an optional message string at tag 1.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UpdateBizUserInfoResponse extends JceStruct {

    public int ret = 0;
    public String msg = "";

    public UpdateBizUserInfoResponse() {
    }

    public UpdateBizUserInfoResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (null != this.msg) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        // Tag 1 is read as optional, so msg can end up null when the peer omits it, replacing the
        // "" default.
        this.msg = jceInputStream.readString(1, false);
    }
}
