/*
 * Carries a single user id string, encoded as required JCE tag 0, plus display, equality and copy
 * helpers.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetUserDeviceRequest extends JceStruct implements Cloneable {

    /**
     * Starts as an empty string. The setter and constructor accept any value, including null, and
     * writeTo writes it without a null check.
     */
    public String uid = "";

    public GetUserDeviceRequest() {
    }

    public GetUserDeviceRequest(String uid) {
        this.uid = uid;
    }

    public String className() {
        return "jce.GetUserDeviceRequest";
    }

    /**
     * Cloneable is implemented, so super.clone() succeeds and the null return is not reached.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uid, "uid");
    }

    /**
     * Passes false because uid is the only field, so no separator is appended.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uid, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GetUserDeviceRequest)) {
            return false;
        }
        GetUserDeviceRequest t = (GetUserDeviceRequest) o;
        return JceUtil.equals(this.uid, t.uid);
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetUserDeviceRequest";
    }

    public String getUid() {
        return this.uid;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The tag is required, so decoding raises an error when tag 0 is absent rather than keeping
     * the empty default.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.uid = _is.readString(0, true);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uid, 0);
    }
}
