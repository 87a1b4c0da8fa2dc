/*
 * JCE response with a result code, a message and two nested limit structs, written and read under
 * tags 0 to 3.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCGetLimitationResponse extends JceStruct {
    /**
     * Prototype instances shared by all responses; the reader decodes tags 2 and 3 into structs of
     * these types.
     */
    static UGCUsedTimesLimit cache_timesLimit = new UGCUsedTimesLimit();
    static UGCUserBlacklistLimit cache_blackLimit = new UGCUserBlacklistLimit();

    public UGCUserBlacklistLimit blackLimit;
    public String msg;
    public int ret;
    public UGCUsedTimesLimit timesLimit;

    public UGCGetLimitationResponse() {
        this.ret = 0;
        this.msg = "";
        this.timesLimit = null;
        this.blackLimit = null;
    }

    /**
     * Arguments overwrite the defaults set just before, so null arguments stay null.
     */
    public UGCGetLimitationResponse(int ret, String msg, UGCUsedTimesLimit timesLimit,
                                    UGCUserBlacklistLimit blackLimit) {
        this.ret = 0;
        this.msg = "";
        this.timesLimit = null;
        this.blackLimit = null;
        this.ret = ret;
        this.msg = msg;
        this.timesLimit = timesLimit;
        this.blackLimit = blackLimit;
    }

    /**
     * Only msg is skipped when null; the tags must stay in step with readFrom.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        String msg = this.msg;
        if (msg != null) {
            jceOutputStream.write(msg, 1);
        }
        jceOutputStream.write(this.timesLimit, 2);
        jceOutputStream.write(this.blackLimit, 3);
    }

    /**
     * ret and both limit structs are required, so decoding fails if any of them is missing; msg is
     * optional.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this.timesLimit = (UGCUsedTimesLimit) jceInputStream.read(cache_timesLimit, 2, true);
        this.blackLimit = (UGCUserBlacklistLimit) jceInputStream.read(cache_blackLimit, 3, true);
    }

    /**
     * Nested structs appear through their own toString.
     */
    public String toString() {
        return "UGCGetLimitationResponse{ret=" + this.ret + ", msg='" + this.msg + "', timesLimit=" + this.timesLimit + ", blackLimit=" + this.blackLimit + '}';
    }
}
