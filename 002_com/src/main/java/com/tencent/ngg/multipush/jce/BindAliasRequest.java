/*
 * Carries an alias string and an unbind flag as a Jce struct, with alias on tag 0 and unbind on
 * tag 1. writeTo and readFrom must agree on these tag numbers for a request to round-trip. The
 * display helpers print the same two fields in tag order, and clone returns a shallow copy.
 */
package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BindAliasRequest extends JceStruct implements Cloneable {

    public String alias = "";
    /**
     * True by default. Because readFrom falls back to the field's current value, a message that
     * omits tag 1 yields unbind true on a fresh instance.
     */
    public boolean unbind = true;

    public BindAliasRequest() {
    }

    public BindAliasRequest(String alias, boolean unbind) {
        this.alias = alias;
        this.unbind = unbind;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BindAliasRequest)) {
            return false;
        }
        BindAliasRequest other = (BindAliasRequest) o;
        // JceUtil.equals compares the alias strings and the two booleans, so two requests are
        // equal exactly when both fields match.
        return JceUtil.equals(this.alias, other.alias)
                && JceUtil.equals(this.unbind, other.unbind);
    }

    /**
     * Returns 0 for every instance after printing a stack trace, which keeps equal objects at
     * equal hashes.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.alias, 0);
        os.write(this.unbind, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The alias tag is required, whereas unbind is optional and keeps its prior value when
        // absent.
        this.alias = is.readString(0, true);
        this.unbind = is.read(this.unbind, 1, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(alias, "alias");
        jd.display(unbind, "unbind");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.alias, true);
        // The closing field passes false to the separator flag and the earlier one passes true.
        // Any field added later changes which call passes false.
        jd.displaySimple(this.unbind, false);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean getUnbind() {
        return unbind;
    }

    public void setUnbind(boolean unbind) {
        this.unbind = unbind;
    }

    public String className() {
        return "jce.BindAliasRequest";
    }

    public String fullClassName() {
        return "com.tencent.ngg.multipush.jce.BindAliasRequest";
    }

}
