/*
 * Holds one record of connection statistics as a JCE struct. writeTo encodes the seven public
 * fields under tags 0 to 6, and readFrom decodes them from the same tags, so the two methods and
 * the field list must change together. The getters and setters only read and assign fields. equals
 * compares all seven fields through JceUtil, and display and displaySimple print them in tag order
 * into a StringBuilder.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatKeepAliveConn extends JceStruct implements Cloneable {
    /**
     * String fields start as empty strings rather than null, so a default-built instance writes
     * every tag. Only a null assigned later through the constructor or a setter makes writeTo skip
     * that tag.
     */
    public String currentSvr = "";
    public long connectFullCostTime = 0;
    public long connectSuccCostTime = 0;
    public int connectStatus = 0;
    public int connectCount = 0;
    public int isUseDomain = 0;
    public String connectUniqueId = "";
    
    public StatKeepAliveConn() {
    }
    
    /**
     * Assigns the arguments without checks, so a null string is kept and later makes writeTo leave
     * out tag 0 or tag 6.
     */
    public StatKeepAliveConn(String currentSvr, long connectFullCostTime, long connectSuccCostTime, int connectStatus, int connectCount, int isUseDomain, String connectUniqueId) {
        this.currentSvr = currentSvr;
        this.connectFullCostTime = connectFullCostTime;
        this.connectSuccCostTime = connectSuccCostTime;
        this.connectStatus = connectStatus;
        this.connectCount = connectCount;
        this.isUseDomain = isUseDomain;
        this.connectUniqueId = connectUniqueId;
    }
    
    public String getCurrentSvr() {
        return currentSvr;
    }
    
    public void setCurrentSvr(String currentSvr) {
        this.currentSvr = currentSvr;
    }    
    
    public long getConnectFullCostTime() {
        return connectFullCostTime;
    }
    
    public void setConnectFullCostTime(long connectFullCostTime) {
        this.connectFullCostTime = connectFullCostTime;
    }
    
    public long getConnectSuccCostTime() {
        return connectSuccCostTime;
    }
    
    public void setConnectSuccCostTime(long connectSuccCostTime) {
        this.connectSuccCostTime = connectSuccCostTime;
    }
    
    public int getConnectStatus() {
        return connectStatus;
    }
    
    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }
    
    public int getConnectCount() {
        return connectCount;
    }
    
    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }
    
    public int getIsUseDomain() {
        return isUseDomain;
    }
    
    public void setIsUseDomain(int isUseDomain) {
        this.isUseDomain = isUseDomain;
    }
    
    public String getConnectUniqueId() {
        return connectUniqueId;
    }
    
    public void setConnectUniqueId(String connectUniqueId) {
        this.connectUniqueId = connectUniqueId;
    }
    
    /**
     * Returns false for null or any other type, because instanceof fails on both. Otherwise all
     * seven fields must match pairwise.
     */
    public boolean equals(Object other) {
        if (!(other instanceof StatKeepAliveConn)) {
            return false;
        }
        StatKeepAliveConn o = (StatKeepAliveConn) other;
        return (JceUtil.equals(this.currentSvr, o.currentSvr))
                && (JceUtil.equals(this.connectFullCostTime, o.connectFullCostTime))
                && (JceUtil.equals(this.connectSuccCostTime, o.connectSuccCostTime))
                && (JceUtil.equals(this.connectStatus, o.connectStatus))
                && (JceUtil.equals(this.connectCount, o.connectCount))
                && (JceUtil.equals(this.isUseDomain, o.isUseDomain))
                && (JceUtil.equals(this.connectUniqueId, o.connectUniqueId));
    }
    
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Object.clone makes a shallow field copy, so the two strings are shared references. The empty
     * catch would leave null as the result, but the Cloneable declaration means super.clone does
     * not refuse.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
    
    /**
     * These tag numbers identify each field on the wire and must match those in readFrom;
     * renumbering one breaks decoding of data encoded earlier. Numeric fields are always written,
     * and a string is written only when it is non-null.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.currentSvr) {
            _os.write(this.currentSvr, 0);
        }    
        _os.write(this.connectFullCostTime, 1);
        _os.write(this.connectSuccCostTime, 2);
        _os.write(this.connectStatus, 3);
        _os.write(this.connectCount, 4);
        _os.write(this.isUseDomain, 5);
        if (null != this.connectUniqueId) {
            _os.write(this.connectUniqueId, 6);
        }     
    }
    
    public void readFrom(JceInputStream _is) {
		// Every read passes false, so a missing tag does not fail the decode. The numeric reads
		// pass the current field value as their fallback.
		this.currentSvr = _is.readString(0, false);
		this.connectFullCostTime = _is.read(this.connectFullCostTime, 1, false);
		this.connectSuccCostTime = _is.read(this.connectSuccCostTime, 2, false);
		this.connectStatus = _is.read(this.connectStatus, 3, false);
		this.connectCount = _is.read(this.connectCount, 4, false);
		this.isUseDomain = _is.read(this.isUseDomain, 5, false);
		this.connectUniqueId = _is.readString(6, false);
	}
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.currentSvr, "currentSvr");
        _ds.display(this.connectFullCostTime, "connectFullCostTime");
        _ds.display(this.connectSuccCostTime, "connectSuccCostTime");
        _ds.display(this.connectStatus, "connectStatus");
        _ds.display(this.connectCount, "connectCount");
        _ds.display(this.isUseDomain, "isUseDomain");
        _ds.display(this.connectUniqueId, "connectUniqueId");
    }
    
    /**
     * The boolean is true for every field except the last, which passes false. A field appended at
     * the end must take false, and the previous last field must switch to true.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.currentSvr, true);
        _ds.displaySimple(this.connectFullCostTime, true);
        _ds.displaySimple(this.connectSuccCostTime, true);
        _ds.displaySimple(this.connectStatus, true);
        _ds.displaySimple(this.connectCount, true);
        _ds.displaySimple(this.isUseDomain, true);
        _ds.displaySimple(this.connectUniqueId, false);
    }

	/**
	 * Returns the name with only the last package segment. fullClassName returns the complete
	 * package path.
	 */
	public String className() {
		return "jce.StatKeepAliveConn";
	}

	public String fullClassName() {
		return "com.tencent.ngg.wupdata.jce.StatKeepAliveConn";
	}
    
}
