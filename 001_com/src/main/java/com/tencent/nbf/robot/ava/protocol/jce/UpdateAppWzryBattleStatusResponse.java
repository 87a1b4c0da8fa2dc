/*
 * Result pair of an int code under required tag 0 and an optional text under tag 1, encoded and
 * decoded in the JCE tagged format.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UpdateAppWzryBattleStatusResponse extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int ret;
    public String msg;

    public UpdateAppWzryBattleStatusResponse() {
        this.ret = 0;
        this.msg = "";
    }

    public UpdateAppWzryBattleStatusResponse(final int ret, final String msg) {
        this.ret = 0;
        this.msg = "";
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // A null msg is left out of the output; readFrom reads tag 1 as optional, so such an
        // encoding still decodes.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
    }
}
