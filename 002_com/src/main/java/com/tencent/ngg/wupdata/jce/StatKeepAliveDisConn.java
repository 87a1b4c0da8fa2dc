/*
 * Holds one record of disconnect statistics as a JCE struct with fifteen public fields. writeTo
 * encodes them under tags 0 to 14 in declaration order, and readFrom decodes the same tags back
 * into the same fields, so any added field needs a new tag in both methods. The getters and
 * setters are plain field access. equals requires every field to match, and display and
 * displaySimple render the fields in tag order for logging.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatKeepAliveDisConn extends JceStruct implements Cloneable {
    /**
     * Starts as an empty string, so a default instance still writes tag 0. It becomes absent on
     * the wire only if null is assigned.
     */
    public String currentSvr = "";
    /**
     * The long fields here and at tags 3, 11 and 12 are encoded as JCE longs. Narrowing one to int
     * would change the value range but not the tag.
     */
    public long liveTime = 0;
    public int disconnectNormalReqCount = 0;
    public long inactiveTime = 0;
    public int isPowerSaveMode = 0;
    public int isDeviceIdleMode = 0;
    public int isInteractive = 0;
    public int disconnectHeartBeatReqCount = 0;
    public int disconnectNormalRspCount = 0;
    public int disconnectHeartBeatRspCount = 0;
    public int disconnectPushCount = 0;
    public long disconnectUploadSize = 0;
    public long disconnectDownloadSize = 0;
    /**
     * Tag 13 is the only string after tag 0. Like currentSvr, it starts as an empty string and is
     * dropped from the encoding only when null.
     */
    public String connectUniqueId = "";   
    /**
     * The last field, at tag 14. It is written after the optional string, so it stays in the
     * encoding even when connectUniqueId is null.
     */
    public int dozePeriod = 0;
    
    public StatKeepAliveDisConn() {
    }
    
    /**
     * Arguments follow tag order from 0 to 14 and are stored without checks. Swapping two int
     * arguments compiles silently but puts each value under the other's tag, for example a push
     * count passed where the normal response count belongs.
     */
    public StatKeepAliveDisConn(String currentSvr, long liveTime, int disconnectNormalReqCount, long inactiveTime, int isPowerSaveMode, int isDeviceIdleMode, int isInteractive, int disconnectHeartBeatReqCount, int disconnectNormalRspCount, int disconnectHeartBeatRspCount, int disconnectPushCount, long disconnectUploadSize, long disconnectDownloadSize, String connectUniqueId, int dozePeriod) {
        this.currentSvr = currentSvr;
        this.liveTime = liveTime;
        this.disconnectNormalReqCount = disconnectNormalReqCount;
        this.inactiveTime = inactiveTime;
        this.isPowerSaveMode = isPowerSaveMode;
        this.isDeviceIdleMode = isDeviceIdleMode;
        this.isInteractive = isInteractive;
        this.disconnectHeartBeatReqCount = disconnectHeartBeatReqCount;
        this.disconnectNormalRspCount = disconnectNormalRspCount;
        this.disconnectHeartBeatRspCount = disconnectHeartBeatRspCount;
        this.disconnectPushCount = disconnectPushCount;
        this.disconnectUploadSize = disconnectUploadSize;
        this.disconnectDownloadSize = disconnectDownloadSize;
        this.connectUniqueId = connectUniqueId;
        this.dozePeriod = dozePeriod;
    }
    
    public String getCurrentSvr() {
        return currentSvr;
    }
    
    public void setCurrentSvr(String currentSvr) {
        this.currentSvr = currentSvr;
    }
    
    public long getLiveTime() {
        return liveTime;
    }
    
    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }
    
    public int getDisconnectNormalReqCount() {
        return disconnectNormalReqCount;
    }
    
    public void setDisconnectNormalReqCount(int disconnectNormalReqCount) {
        this.disconnectNormalReqCount = disconnectNormalReqCount;
    }
    
    public long getInactiveTime() {
        return inactiveTime;
    }
    
    public void setInactiveTime(long inactiveTime) {
        this.inactiveTime = inactiveTime;
    }

	public int getIsPowerSaveMode() {
        return isPowerSaveMode;
    }
    
    public void setIsPowerSaveMode(int isPowerSaveMode) {
        this.isPowerSaveMode = isPowerSaveMode;
    }
	
    public int getIsDeviceIdleMode() {
        return isDeviceIdleMode;
    }
    
    public void setIsDeviceIdleMode(int isDeviceIdleMode) {
        this.isDeviceIdleMode = isDeviceIdleMode;
    }
    public int getIsInteractive() {
        return isInteractive;
    }
    
    public void setIsInteractive(int isInteractive) {
        this.isInteractive = isInteractive;
    }
	
    public int getDisconnectHeartBeatReqCount() {
        return disconnectHeartBeatReqCount;
    }
    
    public void setDisconnectHeartBeatReqCount(int disconnectHeartBeatReqCount) {
        this.disconnectHeartBeatReqCount = disconnectHeartBeatReqCount;
    }
    
    public int getDisconnectNormalRspCount() {
        return disconnectNormalRspCount;
    }
    
    public void setDisconnectNormalRspCount(int disconnectNormalRspCount) {
        this.disconnectNormalRspCount = disconnectNormalRspCount;
    }
    
    public int getDisconnectHeartBeatRspCount() {
        return disconnectHeartBeatRspCount;
    }
    
    public void setDisconnectHeartBeatRspCount(int disconnectHeartBeatRspCount) {
        this.disconnectHeartBeatRspCount = disconnectHeartBeatRspCount;
    }
    
    public int getDisconnectPushCount() {
        return disconnectPushCount;
    }
    
    public void setDisconnectPushCount(int disconnectPushCount) {
        this.disconnectPushCount = disconnectPushCount;
    }
    
    public long getDisconnectUploadSize() {
        return disconnectUploadSize;
    }
    
    public void setDisconnectUploadSize(long disconnectUploadSize) {
        this.disconnectUploadSize = disconnectUploadSize;
    }
    
    public long getDisconnectDownloadSize() {
        return disconnectDownloadSize;
    }
    
    public void setDisconnectDownloadSize(long disconnectDownloadSize) {
        this.disconnectDownloadSize = disconnectDownloadSize;
    }
    
    public String getConnectUniqueId() {
        return connectUniqueId;
    }
    
    public void setConnectUniqueId(String connectUniqueId) {
        this.connectUniqueId = connectUniqueId;
    }
    
    public int getDozePeriod() {
        return dozePeriod;
    }

    public void setDozePeriod(int dozePeriod) {
        this.dozePeriod = dozePeriod;
    }
    
    /**
     * An object of any other type, or null, fails the instanceof test and yields false. Otherwise
     * all fifteen fields are compared, and the && chain stops at the first field that differs.
     */
    public boolean equals(Object other) {
        if (!(other instanceof StatKeepAliveDisConn)) {
            return false;
        }
        StatKeepAliveDisConn o = (StatKeepAliveDisConn) other;
        return (JceUtil.equals(this.currentSvr, o.currentSvr))
                && (JceUtil.equals(this.liveTime, o.liveTime))
                && (JceUtil.equals(this.disconnectNormalReqCount, o.disconnectNormalReqCount))
                && (JceUtil.equals(this.inactiveTime, o.inactiveTime))
                && (JceUtil.equals(this.isPowerSaveMode, o.isPowerSaveMode))
                && (JceUtil.equals(this.isDeviceIdleMode, o.isDeviceIdleMode))
                && (JceUtil.equals(this.isInteractive, o.isInteractive))
                && (JceUtil.equals(this.disconnectHeartBeatReqCount, o.disconnectHeartBeatReqCount))
                && (JceUtil.equals(this.disconnectNormalRspCount, o.disconnectNormalRspCount))
                && (JceUtil.equals(this.disconnectHeartBeatRspCount, o.disconnectHeartBeatRspCount))
                && (JceUtil.equals(this.disconnectPushCount, o.disconnectPushCount))
                && (JceUtil.equals(this.disconnectUploadSize, o.disconnectUploadSize))
                && (JceUtil.equals(this.disconnectDownloadSize, o.disconnectDownloadSize))
                && (JceUtil.equals(this.connectUniqueId, o.connectUniqueId))
                && (JceUtil.equals(this.dozePeriod, o.dozePeriod));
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
     * super.clone copies all fifteen fields shallowly, and the two string references point to the
     * same objects as the source. Since the class implements Cloneable, the catch branch does not
     * run, and the result is a new instance rather than null.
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
     * Writes the fields in ascending tag order from 0 to 14. Only the two strings are guarded
     * against null; the thirteen numeric fields are always written.
     */
    public void writeTo(JceOutputStream _os) {
        // Skipping a null string keeps writeTo from passing null to the stream. The receiver then
        // finds no tag 0 in the encoding.
        if (null != this.currentSvr) {
            _os.write(this.currentSvr, 0);
        }
        _os.write(this.liveTime, 1);
        _os.write(this.disconnectNormalReqCount, 2);
        _os.write(this.inactiveTime, 3);
        _os.write(this.isPowerSaveMode, 4);
        _os.write(this.isDeviceIdleMode, 5);
        _os.write(this.isInteractive, 6);
        _os.write(this.disconnectHeartBeatReqCount, 7);
        _os.write(this.disconnectNormalRspCount, 8);
        _os.write(this.disconnectHeartBeatRspCount, 9);
        _os.write(this.disconnectPushCount, 10);
        _os.write(this.disconnectUploadSize, 11);
        _os.write(this.disconnectDownloadSize, 12);
        // Same null guard for tag 13. The numeric write after it does not depend on this branch.
        if (null != this.connectUniqueId) {
            _os.write(this.connectUniqueId, 13);
        }     
        _os.write(this.dozePeriod, 14);
    }
    
    /**
     * Reads each tag with the same number writeTo used for that field. Every read passes false, so
     * data encoded before a tag existed, such as one without tag 14, still decodes.
     */
    public void readFrom(JceInputStream _is) {
		// The string fields are read with readString and no fallback argument. The numeric reads
		// that follow pass the field's current value as the fallback.
		this.currentSvr = _is.readString(0, false);
		// For a freshly constructed instance the fallback is 0. On an instance that is being
		// reused, it is whatever value the field already held.
		this.liveTime = _is.read(this.liveTime, 1, false);
		this.disconnectNormalReqCount = _is.read(this.disconnectNormalReqCount, 2, false);
		this.inactiveTime = _is.read(this.inactiveTime, 3, false);
		this.isPowerSaveMode = _is.read(this.isPowerSaveMode, 4, false);
		this.isDeviceIdleMode = _is.read(this.isDeviceIdleMode, 5, false);
		this.isInteractive = _is.read(this.isInteractive, 6, false);
		this.disconnectHeartBeatReqCount = _is.read(this.disconnectHeartBeatReqCount, 7, false);
		this.disconnectNormalRspCount = _is.read(this.disconnectNormalRspCount, 8, false);
		this.disconnectHeartBeatRspCount = _is.read(this.disconnectHeartBeatRspCount, 9, false);
		this.disconnectPushCount = _is.read(this.disconnectPushCount, 10, false);
		this.disconnectUploadSize = _is.read(this.disconnectUploadSize, 11, false);
		this.disconnectDownloadSize = _is.read(this.disconnectDownloadSize, 12, false);
		this.connectUniqueId = _is.readString(13, false);
		// Tag 14 is read last, to match writeTo. A new field belongs after it with tag 15 in both
		// methods, and in display and displaySimple too.
		this.dozePeriod = _is.read(this.dozePeriod, 14, false);
	}
    
    /**
     * Prints each field with its name in tag order, one JceDisplayer entry per field. The level
     * sets the nesting depth passed to JceDisplayer.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.currentSvr, "currentSvr");
        _ds.display(this.liveTime, "liveTime");
        _ds.display(this.disconnectNormalReqCount, "disconnectNormalReqCount");
        _ds.display(this.inactiveTime, "inactiveTime");
        _ds.display(this.isPowerSaveMode, "isPowerSaveMode");
        _ds.display(this.isDeviceIdleMode, "isDeviceIdleMode");
        _ds.display(this.isInteractive, "isInteractive");
        _ds.display(this.disconnectHeartBeatReqCount, "disconnectHeartBeatReqCount");
        _ds.display(this.disconnectNormalRspCount, "disconnectNormalRspCount");
        _ds.display(this.disconnectHeartBeatRspCount, "disconnectHeartBeatRspCount");
        _ds.display(this.disconnectPushCount, "disconnectPushCount");
        _ds.display(this.disconnectUploadSize, "disconnectUploadSize");
        _ds.display(this.disconnectDownloadSize, "disconnectDownloadSize");
        _ds.display(this.connectUniqueId, "connectUniqueId");
        _ds.display(this.dozePeriod, "dozePeriod");
    }
    
    /**
     * Prints only the values, in the same order as display, without field names.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.currentSvr, true);
        _ds.displaySimple(this.liveTime, true);
        _ds.displaySimple(this.disconnectNormalReqCount, true);
        _ds.displaySimple(this.inactiveTime, true);
        _ds.displaySimple(this.isPowerSaveMode, true);
        _ds.displaySimple(this.isDeviceIdleMode, true);
        _ds.displaySimple(this.isInteractive, true);
        _ds.displaySimple(this.disconnectHeartBeatReqCount, true);
        _ds.displaySimple(this.disconnectNormalRspCount, true);
        _ds.displaySimple(this.disconnectHeartBeatRspCount, true);
        _ds.displaySimple(this.disconnectPushCount, true);
        _ds.displaySimple(this.disconnectUploadSize, true);
        _ds.displaySimple(this.disconnectDownloadSize, true);
        // connectUniqueId is no longer last, so it passes true. Only dozePeriod, the final field,
        // passes false.
        _ds.displaySimple(this.connectUniqueId, true);
        _ds.displaySimple(this.dozePeriod, false);
    }

	/**
	 * The short name keeps only the last package segment, while fullClassName returns the full
	 * package path of this class.
	 */
	public String className() {
		return "jce.StatKeepAliveDisConn";
	}

	public String fullClassName() {
		return "com.tencent.ngg.wupdata.jce.StatKeepAliveDisConn";
	}
    
}
