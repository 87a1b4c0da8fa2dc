/*
 * Holds the result of a linkage command: a return code, the request command id and an error
 * message under tags 0 to 2. Besides serialization, it offers bean accessors, value equality over
 * the three fields, shallow cloning, and two text renderings for debugging.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SendLinkageCommandResponse extends JceStruct implements Cloneable {
    public String errMsg = "";
    public String reqCmdId = "";
    public int ret = 0;

    public SendLinkageCommandResponse() {
    }

    public SendLinkageCommandResponse(int ret2, String reqCmdId2, String errMsg2) {
        this.ret = ret2;
        this.reqCmdId = reqCmdId2;
        this.errMsg = errMsg2;
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(int ret2) {
        this.ret = ret2;
    }

    public String getReqCmdId() {
        return this.reqCmdId;
    }

    public void setReqCmdId(String reqCmdId2) {
        this.reqCmdId = reqCmdId2;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(String errMsg2) {
        this.errMsg = errMsg2;
    }

    /**
     * Returns true only for another SendLinkageCommandResponse whose ret, reqCmdId and errMsg all
     * match through JceUtil.equals. Any other type, or null, gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SendLinkageCommandResponse)) {
            return false;
        }
        SendLinkageCommandResponse other = (SendLinkageCommandResponse) o;
        return JceUtil.equals(this.ret, other.ret) && JceUtil.equals(this.reqCmdId, other.reqCmdId) && JceUtil.equals(this.errMsg, other.errMsg);
    }

    /**
     * Every instance hashes to 0 after a stack trace is printed, so equal objects always share a
     * hash.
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
     * Because Cloneable is implemented, super.clone returns a field-by-field copy whose strings
     * are shared with the original, and the null branch is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        // reqCmdId is written with no null check, so it must be non-null here. readFrom requires
        // tags 0 and 1 and treats tag 2 as optional.
        _os.write(this.reqCmdId, 1);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
        this.reqCmdId = _is.readString(1, true);
        this.errMsg = _is.readString(2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.ret, "ret");
        _ds.display(this.reqCmdId, "reqCmdId");
        _ds.display(this.errMsg, "errMsg");
    }

    /**
     * Passes true for every field except the last, errMsg, which receives false.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.reqCmdId, true);
        _ds.displaySimple(this.errMsg, false);
    }

    public String className() {
        return "bot.SendLinkageCommandResponse";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.bot.SendLinkageCommandResponse";
    }
}
