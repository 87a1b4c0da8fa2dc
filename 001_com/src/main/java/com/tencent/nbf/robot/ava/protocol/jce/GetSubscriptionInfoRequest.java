/*
 * Wraps a user id for a subscription-info query as JCE tag 0. Around that one field it adds the
 * library's naming, display, equality and clone hooks.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetSubscriptionInfoRequest extends JceStruct implements Cloneable {
    public String uid;

    public GetSubscriptionInfoRequest() {
        uid = "";
    }

    public GetSubscriptionInfoRequest(String uid) {
        this.uid = "";
        this.uid = uid;
    }

    public String className() {
        return "jce.GetSubscriptionInfoRequest";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetSubscriptionInfoRequest";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Equality depends only on uid, compared through JceUtil.equals; any object that is not an
     * instance of this class, including null, is unequal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof GetSubscriptionInfoRequest)) {
            return false;
        }
        GetSubscriptionInfoRequest request = (GetSubscriptionInfoRequest) o;
        return JceUtil.equals(uid, request.uid);
    }

    /**
     * Every instance hashes to 0: the method throws and catches its own exception, prints the
     * stack trace and returns 0, which still agrees with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Because the class implements Cloneable, super.clone returns a shallow copy that shares the
     * uid reference.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != uid) {
            _os.write(uid, 0);
        }
    }


    public void readFrom(JceInputStream _is) {
        uid = _is.readString(0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uid, "uid");
    }

    /**
     * The false flag tells the displayer that no separator follows this last and only field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uid, false);
    }
}
