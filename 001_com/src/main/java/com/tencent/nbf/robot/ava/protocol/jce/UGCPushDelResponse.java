/*
 * JCE response with a result code under tag 0 and a message under tag 1; both are optional on
 * read, and a null message is left out on write.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCPushDelResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    public String msg = "";
    public int ret = 0;

    public UGCPushDelResponse() {
    }

    public UGCPushDelResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        String msg = this.msg;
        if (msg != null) {
            jceOutputStream.write(msg, 1);
        }
    }

    /**
     * ret passes its current value as the default, so a stream without tag 0 keeps it, which is 0
     * for a new instance.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
    }

    public String toString() {
        return "UGCPushDelResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + '}';
    }
}
