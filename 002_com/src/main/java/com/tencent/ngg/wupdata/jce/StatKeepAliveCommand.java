/*
 * Holds per-request timing and connection figures for one command sent over a connection, and
 * converts them to and from JCE tagged binary form. writeTo encodes the 11 fields under tags 0 to
 * 10 in declaration order. readFrom decodes the same tags, all as optional, and it keeps current
 * numeric values when a tag is missing. currentSvr and connectUniqueId are written only when
 * non-null. display and displaySimple print the fields for inspection, equals compares every
 * field, and hashCode returns a constant.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * @Description 信令发送统计
 **/
public final class StatKeepAliveCommand extends JceStruct implements Cloneable {

    /**
     * Tag numbers follow this declaration order, from currentSvr at 0 to connectUniqueId at 10.
     * Reordering the fields without matching changes in writeTo and readFrom would shift values
     * into the wrong fields for anyone decoding the bytes.
     */
    public String currentSvr = "";
    public long firstByteCostTime = 0;
    public long reqFullCostTime = 0;
    public int reqConnectState = 0;
    public int isUseDomain = 0;
    public int isHttp = 0;
    public int seq = 0;
    public int reqQueueTime = 0;
    public int rspReadCostTime = 0;
    public int rspDataLen = 0;
    public String connectUniqueId = "";

    /**
     * Leaves the initializers in place, which readFrom then uses as defaults for absent numeric
     * tags.
     */
    public StatKeepAliveCommand() {
    }

    public StatKeepAliveCommand(String currentSvr, long firstByteCostTime, long reqFullCostTime, int reqConnectState,
            int isUseDomain, int isHttp, int seq, int reqQueueTime, int rspReadCostTime, int rspDataLen,
            String connectUniqueId) {
        this.currentSvr = currentSvr;
        this.firstByteCostTime = firstByteCostTime;
        this.reqFullCostTime = reqFullCostTime;
        this.reqConnectState = reqConnectState;
        this.isUseDomain = isUseDomain;
        this.isHttp = isHttp;
        this.seq = seq;
        this.reqQueueTime = reqQueueTime;
        this.rspReadCostTime = rspReadCostTime;
        this.rspDataLen = rspDataLen;
        this.connectUniqueId = connectUniqueId;
    }

    /**
     * The name carries a jce. prefix, while fullClassName returns the full package path.
     */
    public String className() {
        return "jce.StatKeepAliveCommand";
    }

    public String getCurrentSvr() {
        return this.currentSvr;
    }

    public void setCurrentSvr(String currentSvr) {
        this.currentSvr = currentSvr;
    }

    public long getFirstByteCostTime() {
        return this.firstByteCostTime;
    }

    public void setFirstByteCostTime(long firstByteCostTime) {
        this.firstByteCostTime = firstByteCostTime;
    }

    public long getReqFullCostTime() {
        return this.reqFullCostTime;
    }

    public void setReqFullCostTime(long reqFullCostTime) {
        this.reqFullCostTime = reqFullCostTime;
    }

    public int getReqConnectState() {
        return this.reqConnectState;
    }

    public void setReqConnectState(int reqConnectState) {
        this.reqConnectState = reqConnectState;
    }

    public int getIsUseDomain() {
        return this.isUseDomain;
    }

    public void setIsUseDomain(int isUseDomain) {
        this.isUseDomain = isUseDomain;
    }

    public int getIsHttp() {
        return this.isHttp;
    }

    public void setIsHttp(int isHttp) {
        this.isHttp = isHttp;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getReqQueueTime() {
        return this.reqQueueTime;
    }

    public void setReqQueueTime(int reqQueueTime) {
        this.reqQueueTime = reqQueueTime;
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

    /**
     * Requires all 11 fields to match through JceUtil.equals, which also accepts two null strings
     * as equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof StatKeepAliveCommand)) {
            return false;
        }
        StatKeepAliveCommand t = (StatKeepAliveCommand) o;
        if (JceUtil.equals(this.currentSvr, t.currentSvr) && JceUtil.equals(this.firstByteCostTime,
                t.firstByteCostTime) && JceUtil.equals(this.reqFullCostTime, t.reqFullCostTime) && JceUtil.equals(
                this.reqConnectState, t.reqConnectState) && JceUtil.equals(this.isUseDomain, t.isUseDomain) && JceUtil
                .equals(this.isHttp, t.isHttp) && JceUtil.equals(this.seq, t.seq) && JceUtil.equals(this.reqQueueTime,
                t.reqQueueTime) && JceUtil.equals(this.rspReadCostTime, t.rspReadCostTime) && JceUtil.equals(
                this.rspDataLen, t.rspDataLen) && JceUtil.equals(this.connectUniqueId, t.connectUniqueId)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace from a locally thrown exception and returns 0, so all instances share
     * one hash value.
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
     * Produces a shallow field copy via Object.clone; the catch yields null only if cloning is
     * refused, which implementing Cloneable prevents.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * The numeric fields are always encoded, even when zero. The two strings at tags 0 and 10 are
     * left out when null.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.currentSvr != null) {
            _os.write(this.currentSvr, 0);
        }
        _os.write(this.firstByteCostTime, 1);
        _os.write(this.reqFullCostTime, 2);
        _os.write(this.reqConnectState, 3);
        _os.write(this.isUseDomain, 4);
        _os.write(this.isHttp, 5);
        _os.write(this.seq, 6);
        _os.write(this.reqQueueTime, 7);
        _os.write(this.rspReadCostTime, 8);
        _os.write(this.rspDataLen, 9);
        if (this.connectUniqueId != null) {
            _os.write(this.connectUniqueId, 10);
        }
    }

    /**
     * With required set to false, a partial stream such as one holding only tags 0 to 3 still
     * decodes, leaving seq and the later numeric fields unchanged.
     */
    public void readFrom(JceInputStream _is) {
        // No default is passed for string tags, so the empty-string initializer is not used as a
        // fallback when tag 0 is missing.
        this.currentSvr = _is.readString(0, false);
        this.firstByteCostTime = _is.read(this.firstByteCostTime, 1, false);
        this.reqFullCostTime = _is.read(this.reqFullCostTime, 2, false);
        this.reqConnectState = _is.read(this.reqConnectState, 3, false);
        this.isUseDomain = _is.read(this.isUseDomain, 4, false);
        this.isHttp = _is.read(this.isHttp, 5, false);
        this.seq = _is.read(this.seq, 6, false);
        this.reqQueueTime = _is.read(this.reqQueueTime, 7, false);
        this.rspReadCostTime = _is.read(this.rspReadCostTime, 8, false);
        this.rspDataLen = _is.read(this.rspDataLen, 9, false);
        this.connectUniqueId = _is.readString(10, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.currentSvr, "currentSvr");
        _ds.display(this.firstByteCostTime, "firstByteCostTime");
        _ds.display(this.reqFullCostTime, "reqFullCostTime");
        _ds.display(this.reqConnectState, "reqConnectState");
        _ds.display(this.isUseDomain, "isUseDomain");
        _ds.display(this.isHttp, "isHttp");
        _ds.display(this.seq, "seq");
        _ds.display(this.reqQueueTime, "reqQueueTime");
        _ds.display(this.rspReadCostTime, "rspReadCostTime");
        _ds.display(this.rspDataLen, "rspDataLen");
        _ds.display(this.connectUniqueId, "connectUniqueId");
    }

    /**
     * Passes true after each field but the last, so the output has a separator between values and
     * none at the end.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.currentSvr, true);
        _ds.displaySimple(this.firstByteCostTime, true);
        _ds.displaySimple(this.reqFullCostTime, true);
        _ds.displaySimple(this.reqConnectState, true);
        _ds.displaySimple(this.isUseDomain, true);
        _ds.displaySimple(this.isHttp, true);
        _ds.displaySimple(this.seq, true);
        _ds.displaySimple(this.reqQueueTime, true);
        _ds.displaySimple(this.rspReadCostTime, true);
        _ds.displaySimple(this.rspDataLen, true);
        _ds.displaySimple(this.connectUniqueId, false);
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.jce.StatKeepAliveCommand";
    }
}
