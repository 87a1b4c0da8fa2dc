/*
 * Holds an account string and an unbind flag as a Jce struct and moves it to and from Jce tagged
 * streams. writeTo emits account under tag 0 and unbind under tag 1, and readFrom reads those same
 * tags back, so the two methods must keep matching tag numbers. display and displaySimple render
 * the two fields into a caller's StringBuilder, and clone gives a shallow field copy.
 */
package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BindAccountRequest extends JceStruct implements Cloneable {

    public String account = "";
    /**
     * Defaults to true. readFrom passes the current value as the fallback, so a stream without tag
     * 1 leaves a newly built request with unbind true.
     */
    public boolean unbind = true;

    public BindAccountRequest() {
    }

    public BindAccountRequest(String account, boolean unbind) {
        this.account = account;
        this.unbind = unbind;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BindAccountRequest)) {
            return false;
        }
        BindAccountRequest other = (BindAccountRequest) o;
        return JceUtil.equals(this.account, other.account)
                && JceUtil.equals(this.unbind, other.unbind);
    }

    /**
     * Every instance hashes to 0 after printing a stack trace. This stays consistent with equals,
     * but all instances land in one hash bucket.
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
            // Object.clone copies both fields by reference, and the class implements Cloneable.
            // The null result from the catch branch is only reached if that call throws.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.account, 0);
        os.write(this.unbind, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Tag 0 is read as required, while tag 1 on the next line is optional.
        this.account = is.readString(0, true);
        this.unbind = is.read(this.unbind, 1, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(account, "account");
        jd.display(unbind, "unbind");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        // Each field but the last passes true for the separator flag, so a field added after
        // unbind must take false, and unbind must switch to true.
        jd.displaySimple(this.account, true);
        jd.displaySimple(this.unbind, false);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean getUnbind() {
        return unbind;
    }

    public void setUnbind(boolean unbind) {
        this.unbind = unbind;
    }

    public String className() {
        return "jce.BindAccountRequest";
    }

    public String fullClassName() {
        return "com.tencent.ngg.multipush.jce.BindAccountRequest";
    }

}
