/*
 * Holds a result code and a message for the JCE wire. ret is written under tag 0 and required on
 * read. msg under tag 1 is written only when non-null and comes back null when the tag is absent.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ContributeVideoResponse extends JceStruct {
    public int ret = 0;
    public String msg = "";


    public ContributeVideoResponse () {
    }

    public ContributeVideoResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.ret = (int) _is.read(ret, 0, true);
        this.msg = _is.readString(1, false);
    }
}
