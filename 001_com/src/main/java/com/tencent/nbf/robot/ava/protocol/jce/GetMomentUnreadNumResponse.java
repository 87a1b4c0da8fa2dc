/*
 * Carries a status code and an unread count as JCE tags 0 and 1; both are always written and both
 * are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMomentUnreadNumResponse extends JceStruct {
    public int ret = 0;
    public int unread = 0;

    public GetMomentUnreadNumResponse() {
    }

    public GetMomentUnreadNumResponse(int ret, int unread) {
        this.ret = ret;
        this.unread = unread;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        jceOutputStream.write(this.unread, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // A missing tag leaves the field at its current value, so a fresh instance reads an absent
        // count as 0.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.unread = jceInputStream.read(this.unread, 1, false);
    }
}
