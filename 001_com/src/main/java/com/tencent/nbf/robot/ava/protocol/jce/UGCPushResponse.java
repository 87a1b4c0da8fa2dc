/*
 * Carries the result of a push in JCE form: ret at tag 0, msg at tag 1 and a nested UGCPushContent
 * at tag 2. readFrom and writeTo use the same tag numbers.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCPushResponse
        extends JceStruct {
    /**
     * A shared template that tells the decoder which struct class to build for tag 2. It never
     * holds decoded data itself.
     */
    static UGCPushContent cache_content;
    public UGCPushContent content = null;
    public String msg = "";
    public int ret = 0;

    public UGCPushResponse() {
    }

    public UGCPushResponse(int ret, String msg, UGCPushContent content) {
        this.ret = ret;
        this.msg = msg;
        this.content = content;
    }

    public void readFrom(JceInputStream stream) {
        // Unlike the other response structs here, ret is read as optional. A stream without tag 0
        // therefore does not fail, and ret keeps its current value.
        this.ret = stream.read(this.ret, 0, false);
        this.msg = stream.readString(1, false);
        this.content = ((UGCPushContent) stream.read(cache_content, 2, false));
    }

    public String toString() {
        return "UGCPushResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + ", content=" + this.content + '}';
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.ret, 0);
        // A null field is skipped rather than written, so the reader sees its tag as absent.
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
        if (this.content != null) {
            stream.write(this.content, 2);
        }
    }

    static {
        cache_content = new UGCPushContent();
    }
}
