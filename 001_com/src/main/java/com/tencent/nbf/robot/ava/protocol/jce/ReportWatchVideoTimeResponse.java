/*
 * Decodes and encodes a response code and a message as JCE tags 0 and 1, where only the code is
 * required.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportWatchVideoTimeResponse extends JceStruct {

    public int ret = 0;
    public String msg = "";

    public ReportWatchVideoTimeResponse() {
    }

    public ReportWatchVideoTimeResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
        this.msg = _is.readString(1, false);
    }

    /**
     * ret is always written to satisfy the required read. A null msg is left out rather than
     * written.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        String msg = this.msg;
        if (msg != null) {
            _os.write(msg, 1);
        }
    }
}
