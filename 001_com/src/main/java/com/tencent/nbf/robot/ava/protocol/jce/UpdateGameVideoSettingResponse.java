/*
 * Result of a video-setting update: an int code under tag 0 and an optional message under tag 1 in
 * the JCE format, plus accessors, comparison, copying and text display. writeTo and readFrom use
 * the same two tags. display and displaySimple print the fields in that same order, ret first.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateGameVideoSettingResponse extends JceStruct implements Cloneable {

    public int ret;
    public String msg;

    public UpdateGameVideoSettingResponse() {
        this.ret = 0;
        this.msg = "";
    }

    public UpdateGameVideoSettingResponse(final int ret, final String msg) {
        this.ret = 0;
        this.msg = "";
        this.ret = ret;
        this.msg = msg;
    }

    public String className() {
        return "jce.UpdateGameVideoSettingResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.robot.ava.protocol.jce.UpdateGameVideoSettingResponse";
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(final int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    /**
     * Null gives false; otherwise the argument is cast to this class, and both ret and msg must
     * match through JceUtil.equals.
     */
    public boolean equals(final Object o) {
        return o != null && (JceUtil.equals(this.ret, ((UpdateGameVideoSettingResponse) o).ret) && JceUtil.equals((Object) this.msg, (Object) ((UpdateGameVideoSettingResponse) o).msg));
    }

    /**
     * Each call throws and catches an exception of its own, prints the stack trace and returns 0,
     * so every instance hashes alike.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object clone = null;
        try {
            clone = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return clone;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // A null msg is omitted; since tag 1 is optional on read, such an encoding still decodes.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.ret, "ret");
        jceDisplayer.display(this.msg, "msg");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        // The true flag adds a separator after ret; the last field passes false, so the output
        // ends without one.
        jceDisplayer.displaySimple(this.ret, true);
        jceDisplayer.displaySimple(this.msg, false);
    }
}
