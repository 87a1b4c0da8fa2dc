/*
 * Carries one push-response statistic as a JCE struct: a server string, a read cost, a data length
 * and a connection id under tags 0 to 3. writeTo emits them in tag order and skips either string
 * when it is null. readFrom reads all four as optional tags. equals compares every field, hashCode
 * is constant, and display and displaySimple print the fields in the same order.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatKeepAlivePush extends JceStruct implements Cloneable {
    public String currentSvr;
    public int rspReadCostTime;
    public int rspDataLen;
    public String connectUniqueId;

    /**
     * Both strings start empty rather than null, so a default instance writes all four tags.
     */
    public StatKeepAlivePush() {
        this.currentSvr = "";
        this.rspReadCostTime = 0;
        this.rspDataLen = 0;
        this.connectUniqueId = "";
    }

    /**
     * Null strings passed here are kept as null and later dropped by writeTo.
     */
    public StatKeepAlivePush(String currentSvr, int rspReadCostTime, int rspDataLen, String connectUniqueId) {
        this.currentSvr = currentSvr;
        this.rspReadCostTime = rspReadCostTime;
        this.rspDataLen = rspDataLen;
        this.connectUniqueId = connectUniqueId;
    }

    public String getCurrentSvr() {
        return this.currentSvr;
    }

    public void setCurrentSvr(String currentSvr) {
        this.currentSvr = currentSvr;
    }

    public int getRspReadCostTime() {
        return this.rspReadCostTime;
    }

    public void setRspReadCostTime(int rspReadCostTime) {
        this.rspReadCostTime = rspReadCostTime;
    }

    public int getRspDataLen() {
        return this.rspDataLen;
    }

    public void setRspDataLen(int rspDataLen) {
        this.rspDataLen = rspDataLen;
    }

    public String getConnectUniqueId() {
        return this.connectUniqueId;
    }

    public void setConnectUniqueId(String connectUniqueId) {
        this.connectUniqueId = connectUniqueId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof StatKeepAlivePush)) {
            return false;
        }

        StatKeepAlivePush that = (StatKeepAlivePush) o;

        return (JceUtil.equals(this.currentSvr, that.currentSvr))
                && (JceUtil.equals(this.rspReadCostTime, that.rspReadCostTime))
                && (JceUtil.equals(this.rspDataLen, that.rspDataLen))
                && (JceUtil.equals(this.connectUniqueId, that.connectUniqueId));
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 on every call, so equal objects trivially share a
            // hash.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // On CloneNotSupportedException the exception is swallowed and null is returned
            // instead of a copy.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags 0 and 3 are written only for non-null strings, while the two ints at tags 1 and 2
        // are always written.
        if (null != this.currentSvr) {
            _os.write(this.currentSvr, 0);
        }
        _os.write(this.rspReadCostTime, 1);
        _os.write(this.rspDataLen, 2);
        if (null != this.connectUniqueId) {
            _os.write(this.connectUniqueId, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString for tags 0 and 3 takes only the tag and flag, unlike the int reads at tags 1
        // and 2, which pass the current field value.
        this.currentSvr = _is.readString(0, false);
        this.rspReadCostTime = _is.read(this.rspReadCostTime, 1, false);
        this.rspDataLen = _is.read(this.rspDataLen, 2, false);
        this.connectUniqueId = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.currentSvr, "currentSvr");
        _ds.display(this.rspReadCostTime, "rspReadCostTime");
        _ds.display(this.rspDataLen, "rspDataLen");
        _ds.display(this.connectUniqueId, "connectUniqueId");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.currentSvr, true);
        _ds.displaySimple(this.rspReadCostTime, true);
        _ds.displaySimple(this.rspDataLen, true);
        // The last field passes false and the others true, marking connectUniqueId as the final
        // entry.
        _ds.displaySimple(this.connectUniqueId, false);
    }

    public String className() {
        return "jce.StatKeepAlivePush";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.jce.StatKeepAlivePush";
    }


}
