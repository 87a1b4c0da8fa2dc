/*
 * Carries the result of a subscription-setting call as a Jce struct: a numeric ret at tag 0, which
 * readFrom requires, and an optional message at tag 1. Besides encoding and decoding, it provides
 * equality over both fields, JceDisplayer output and a readable toString.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SetSubscriptionInfoResponse extends JceStruct implements Cloneable {
    public String msg = "";
    public int ret = 0;

    public SetSubscriptionInfoResponse() {
    }

    public SetSubscriptionInfoResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    /**
     * Delegates to the superclass clone and returns null only if that throws
     * CloneNotSupportedException.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    public String className() {
        return "jce.SetSubscriptionInfoResponse";
    }

    /**
     * Returns true only when the other object is a SetSubscriptionInfoResponse with matching ret
     * and msg. Null gives false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SetSubscriptionInfoResponse)) {
            return false;
        }
        SetSubscriptionInfoResponse setSubscriptionInfoResponse = (SetSubscriptionInfoResponse) obj;
        return JceUtil.equals(this.ret, setSubscriptionInfoResponse.ret) && JceUtil.equals(this.msg, setSubscriptionInfoResponse.msg);
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.SetSubscriptionInfoResponse";
    }

    public String getMsg() {
        return this.msg;
    }

    public int getRet() {
        return this.ret;
    }

    /**
     * Always returns 0 after printing the stack trace of a self-thrown exception, so all instances
     * share one hash code.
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
     * ret must be present in the stream; msg may be absent.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * A null msg is left out, so tag 1 is absent from the stream; ret is always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.ret, "ret");
        jceDisplayer.display(this.msg, "msg");
    }

    /**
     * ret gets a trailing separator and msg, the last value, does not.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.ret, true);
        jceDisplayer.displaySimple(this.msg, false);
    }

    /**
     * Example: ret 0 and msg "ok" give SetSubscriptionInfoResponse{ret=0, msg='ok'}. A null msg
     * prints as msg='null', because StringBuilder appends null as that text.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder().append("SetSubscriptionInfoResponse{ret=").append(this.ret).append(", msg='");
        return builder.append(this.msg).append('\'').append('}').toString();
    }
}
