/*
 * Carries only a return code at JCE tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportMomentReadTimeResponse extends JceStruct {
    public int ret = 0;

    public ReportMomentReadTimeResponse() {
    }

    public ReportMomentReadTimeResponse(int ret) {
        this.ret = ret;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.ret, 0);
    }

    public void readFrom(JceInputStream stream) {
        // Tag 0 is optional. If it is absent, the current ret is kept, which is 0 on a new
        // instance.
        this.ret = stream.read(this.ret, 0, false);
    }
}
