/*
 * Result of a user-setting update, holding an int code under tag 0 and an optional message under
 * tag 1 in the JCE tagged format. It also has accessors, value comparison, copying and text
 * display. Encoding, decoding and both display methods process ret before msg.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateUserWzrySettingResponse extends JceStruct implements Cloneable {

    public int ret;
    public String msg;

    public UpdateUserWzrySettingResponse() {
        this.ret = 0;
        this.msg = "";
    }

    public UpdateUserWzrySettingResponse(final int ret, final String msg) {
        this.ret = 0;
        this.msg = "";
        this.ret = ret;
        this.msg = msg;
    }

    public String className() {
        return "bot.UpdateUserWzrySettingResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.robot.ava.protocol.jce.UpdateUserWzrySettingResponse";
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

    public boolean equals(final Object o) {
        // Null gives false; otherwise the argument is cast to this class, and ret and msg are each
        // compared with JceUtil.equals.
        return o != null && (JceUtil.equals(this.ret, ((UpdateUserWzrySettingResponse) o).ret) && JceUtil.equals((Object) this.msg, (Object) ((UpdateUserWzrySettingResponse) o).msg));
    }

    /**
     * Every call throws and catches an exception, prints its trace and then returns 0, so all
     * instances have the same hash code.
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
        // msg is written only when non-null; readFrom treats tag 1 as optional, so an encoding
        // without it is still accepted.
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
        // ret is followed by a separator because of the true flag; msg, the last field, passes
        // false.
        jceDisplayer.displaySimple(this.ret, true);
        jceDisplayer.displaySimple(this.msg, false);
    }
}
