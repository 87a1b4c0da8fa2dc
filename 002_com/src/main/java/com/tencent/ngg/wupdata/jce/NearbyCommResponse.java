/*
 * The reply counterpart of NearbyCommRequest: a command id, a per-command request id, a byte body
 * and a return code at tags 0 to 3. readFrom requires the first three tags and treats ret as
 * optional. The class also has accessors, field-wise equality, cloning and JceDisplayer rendering.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class NearbyCommResponse extends JceStruct implements Cloneable {
    /**
     * A shared type sample that tells readFrom to decode tag 2 as a byte array.
     */
    static byte[] cache_body = new byte[1];

    static {
	    cache_body[0] = (byte) 0;
    }

    public int cmdId = 0;
    public int cmdRequestId = 0;
    public byte[] body = null;
    public int ret = 0;

    //参数构造函数
    public NearbyCommResponse(int cmdId, int cmdRequestId, byte[] body, int ret) {
        this.cmdId = cmdId;
        this.cmdRequestId = cmdRequestId;
        this.body = body;
        this.ret = ret;
    }
    //无参构造函数
    public NearbyCommResponse() {
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getCmdRequestId() {
        return cmdRequestId;
    }

    public void setCmdRequestId(int cmdRequestId) {
        this.cmdRequestId = cmdRequestId;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * A null argument or any other type gives false; otherwise cmdId, cmdRequestId, body and ret
     * must each pass JceUtil.equals.
     */
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof NearbyCommResponse)) {
            return false;
        } else {
            NearbyCommResponse other = (NearbyCommResponse)otherObj;
            return JceUtil.equals(this.cmdId, other.cmdId) && JceUtil.equals(this.cmdRequestId, other.cmdRequestId) && JceUtil.equals(this.body, other.body) && JceUtil.equals(this.ret, other.ret);
        }
    }

    /**
     * Every instance hashes to 0, which keeps equal objects hashing alike; each call prints the
     * stack trace of an exception it throws and catches itself.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the superclass copy, or null when CloneNotSupportedException is raised and
     * swallowed.
     */
    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return copy;
    }

    /**
     * ret is written unconditionally at tag 3 even though readFrom accepts its absence, so writeTo
     * emits all four tags.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(cmdId, 0);
        _os.write(cmdRequestId, 1);
        _os.write(body, 2);
        _os.write(ret, 3);
    }

    public void readFrom(JceInputStream _is) {
        cmdId = _is.read(cmdId, 0, true);
        cmdRequestId = _is.read(cmdRequestId, 1, true);
        body = _is.read(cache_body, 2, true);
        // An absent tag 3 leaves ret at its current value, which is 0 on a fresh instance.
        ret = _is.read(ret, 3, false);
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(cmdId, "cmdId");
        displayer.display(cmdRequestId, "cmdRequestId");
        displayer.display(body, "body");
        displayer.display(ret, "ret");
    }

    /**
     * Unnamed rendering; the trailing flag is true for every field except ret, the last one.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(cmdId, true);
        displayer.displaySimple(cmdRequestId, true);
        displayer.displaySimple(body, true);
        displayer.displaySimple(ret, false);
    }

    public String className() {
        return "NearbyCommResponse";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.jce.NearbyCommResponse";
    }
}
