/*
 * Holds the reply to a qualify-task checkout as a JCE struct. writeTo and readFrom use the same
 * tags, 0 to 3, and these must stay matched for the encoder and the decoder to agree.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DoWzryQualifyTaskCheckoutResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    public String msg = "";
    public String obtainText = "";
    public int ret = 0;
    public int taskQualifyDuration = 0;

    public DoWzryQualifyTaskCheckoutResponse() {
    }

    public DoWzryQualifyTaskCheckoutResponse(int ret, String msg, String obtainText, int taskQualifyDuration) {
        this.ret = ret;
        this.msg = msg;
        this.obtainText = obtainText;
        this.taskQualifyDuration = taskQualifyDuration;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // The two strings are written only when non-null, and the two ints are always written, so
        // a reader may find tags 1 and 2 missing.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.obtainText != null) {
            jceOutputStream.write(this.obtainText, 2);
        }
        jceOutputStream.write(this.taskQualifyDuration, 3);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Only ret is required on read. The other tags are optional, and a missing tag 3 keeps the
        // current taskQualifyDuration as its fallback.
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this.obtainText = jceInputStream.readString(2, false);
        this.taskQualifyDuration = jceInputStream.read(this.taskQualifyDuration, 3, false);
    }

    @Override
    public String toString() {
        return "DoWzryQualifyTaskCheckoutResponse{ret=" + this.ret + ", msg='" + this.msg + "', obtainText='" + this.obtainText + "', taskQualifyDuration=" + this.taskQualifyDuration + '}';
    }
}
