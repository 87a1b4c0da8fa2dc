/*
 * JCE response holding a single result code under tag 0, which readFrom treats as required, so a
 * stream without it fails to decode.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SubmitAIQuestionResponse extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int ret;

    public SubmitAIQuestionResponse() {
        this.ret = 0;
    }

    public SubmitAIQuestionResponse(int ret) {
        this.ret = 0;
        this.ret = ret;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
    }
}
