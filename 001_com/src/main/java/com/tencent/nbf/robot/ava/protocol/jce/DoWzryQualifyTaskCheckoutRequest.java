/*
 * Encodes a request that names one task by id, as a single JCE field under tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DoWzryQualifyTaskCheckoutRequest extends JceStruct {
    private static final long serialVersionUID = 0;
    public int taskId = 0;

    public DoWzryQualifyTaskCheckoutRequest() {
    }

    public DoWzryQualifyTaskCheckoutRequest(int taskId) {
        this.taskId = taskId;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.taskId, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is optional here, so a missing id leaves taskId at its current value, which is 0
        // for a fresh object.
        this.taskId = jceInputStream.read(this.taskId, 0, false);
    }
}
