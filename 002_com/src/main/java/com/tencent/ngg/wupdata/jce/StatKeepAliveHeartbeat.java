/*
 * Holds one keep-alive heartbeat statistic as a JCE struct: a server string plus ten numeric
 * readings. writeTo writes them under tags 0 through 10 in declaration order, and readFrom
 * restores every field from the same tags. Callers fill an instance through either constructor or
 * the setters, then hand it to a JceOutputStream. On the receiving side each tag is read with
 * isRequire false, so a payload lacking a tag does not fail the read. display and displaySimple
 * print the same eleven fields in tag order for logging.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatKeepAliveHeartbeat extends JceStruct implements Cloneable {
    /**
     * Tag 0 and the only reference-typed field here, so it is the only one that writeTo may leave
     * out (when null).
     */
    public String currentSvr;
    /**
     * Tag 1; the single int among the numeric fields, so its stream read and write use the int
     * overloads.
     */
    public int clockType;
    /**
     * liveTime through isInteractive are all long and take tags 2 to 10 in declaration order. The
     * is* fields are longs rather than booleans, so any value, not just 0 or 1, passes through
     * serialization unchanged.
     */
    public long liveTime;
    public long inactiveTime;
    public long clockSetPeriod;
    public long heartClockDelayTime;
    public long waitHeartDelayTime;
    public long sysApiLevel;
    public long isPowerSaveMode;
    public long isDeviceIdleMode;
    public long isInteractive;

    /**
     * currentSvr starts as an empty string rather than null, so a default instance writes all
     * eleven tags.
     */
    public StatKeepAliveHeartbeat() {
        this.currentSvr = "";
        this.clockType = 0;
        this.liveTime = 0;
        this.inactiveTime = 0;
        this.clockSetPeriod = 0;
        this.heartClockDelayTime = 0;
        this.waitHeartDelayTime = 0;
        this.sysApiLevel = 0;
        this.isPowerSaveMode = 0;
        this.isDeviceIdleMode = 0;
        this.isInteractive = 0;
    }

    /**
     * Stores the arguments as given with no checks; passing a null currentSvr makes writeTo omit
     * tag 0.
     */
    public StatKeepAliveHeartbeat(String currentSvr, int clockType, long liveTime,
                                  long inactiveTime, long clockSetPeriod, long heartClockDelayTime,
                                  long waitHeartDelayTime, long sysApiLevel, long isPowerSaveMode,
                                  long isDeviceIdleMode, long isInteractive) {
        this.currentSvr = currentSvr;
        this.clockType = clockType;
        this.liveTime = liveTime;
        this.inactiveTime = inactiveTime;
        this.clockSetPeriod = clockSetPeriod;
        this.heartClockDelayTime = heartClockDelayTime;
        this.waitHeartDelayTime = waitHeartDelayTime;
        this.sysApiLevel = sysApiLevel;
        this.isPowerSaveMode = isPowerSaveMode;
        this.isDeviceIdleMode = isDeviceIdleMode;
        this.isInteractive = isInteractive;
    }

    public String getCurrentSvr() {
        return this.currentSvr;
    }

    public void setCurrentSvr(String currentSvr) {
        this.currentSvr = currentSvr;
    }

    public int getClockType() {
        return this.clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public long getLiveTime() {
        return this.liveTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public long getInactiveTime() {
        return this.inactiveTime;
    }

    public void setInactiveTime(long inactiveTime) {
        this.inactiveTime = inactiveTime;
    }

    public long getClockSetPeriod() {
        return this.clockSetPeriod;
    }

    public void setClockSetPeriod(long clockSetPeriod) {
        this.clockSetPeriod = clockSetPeriod;
    }

    public long getHeartClockDelayTime() {
        return this.heartClockDelayTime;
    }

    public void setHeartClockDelayTime(long heartClockDelayTime) {
        this.heartClockDelayTime = heartClockDelayTime;
    }

    public long getWaitHeartDelayTime() {
        return this.waitHeartDelayTime;
    }

    public void setWaitHeartDelayTime(long waitHeartDelayTime) {
        this.waitHeartDelayTime = waitHeartDelayTime;
    }

    public long getSysApiLevel() {
        return this.sysApiLevel;
    }

    public void setSysApiLevel(long sysApiLevel) {
        this.sysApiLevel = sysApiLevel;
    }

    public long getIsPowerSaveMode() {
        return this.isPowerSaveMode;
    }

    public void setIsPowerSaveMode(long isPowerSaveMode) {
        this.isPowerSaveMode = isPowerSaveMode;
    }

    public long getIsDeviceIdleMode() {
        return this.isDeviceIdleMode;
    }

    public void setIsDeviceIdleMode(long isDeviceIdleMode) {
        this.isDeviceIdleMode = isDeviceIdleMode;
    }

    public long getIsInteractive() {
        return this.isInteractive;
    }

    public void setIsInteractive(long isInteractive) {
        this.isInteractive = isInteractive;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof StatKeepAliveHeartbeat)) {
            return false;
        }

        StatKeepAliveHeartbeat that = (StatKeepAliveHeartbeat) other;
        // Compares all eleven fields through JceUtil.equals, stopping at the first mismatch; the
        // order follows tag order.
        return (JceUtil.equals(this.currentSvr, that.currentSvr))
                && (JceUtil.equals(this.clockType, that.clockType))
                && (JceUtil.equals(this.liveTime, that.liveTime))
                && (JceUtil.equals(this.inactiveTime, that.inactiveTime))
                && (JceUtil.equals(this.clockSetPeriod, that.clockSetPeriod))
                && (JceUtil.equals(this.heartClockDelayTime, that.heartClockDelayTime))
                && (JceUtil.equals(this.waitHeartDelayTime, that.waitHeartDelayTime))
                && (JceUtil.equals(this.sysApiLevel, that.sysApiLevel))
                && (JceUtil.equals(this.isPowerSaveMode, that.isPowerSaveMode))
                && (JceUtil.equals(this.isDeviceIdleMode, that.isDeviceIdleMode))
                && (JceUtil.equals(this.isInteractive, that.isInteractive));
    }

    @Override
    public int hashCode() {
        // Every call prints a stack trace and returns 0, so all instances share one hash value;
        // this stays consistent with equals, since equal objects always hash alike.
        try {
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
            // Returns whatever super.clone gives; if it throws CloneNotSupportedException the
            // exception is swallowed and null is returned, so a caller gets either a copy or null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null currentSvr is not written at all, so a reader sees tag 0 as absent rather than as
        // an empty string.
        if (null != this.currentSvr) {
            _os.write(this.currentSvr, 0);
        }
        // The numeric fields are always written. Tag numbers here must match readFrom one for one:
        // renumbering or reusing a tag on one side breaks decoding of data written by the other.
        _os.write(this.clockType, 1);
        _os.write(this.liveTime, 2);
        _os.write(this.inactiveTime, 3);
        _os.write(this.clockSetPeriod, 4);
        _os.write(this.heartClockDelayTime, 5);
        _os.write(this.waitHeartDelayTime, 6);
        _os.write(this.sysApiLevel, 7);
        _os.write(this.isPowerSaveMode, 8);
        _os.write(this.isDeviceIdleMode, 9);
        _os.write(this.isInteractive, 10);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes isRequire false. The numeric reads pass the current field value into
        // the stream call, while readString takes only the tag and the flag.
        this.currentSvr = _is.readString(0, false);
        this.clockType = _is.read(this.clockType, 1, false);
        this.liveTime = _is.read(this.liveTime, 2, false);
        this.inactiveTime = _is.read(this.inactiveTime, 3, false);
        this.clockSetPeriod = _is.read(this.clockSetPeriod, 4, false);
        this.heartClockDelayTime = _is.read(this.heartClockDelayTime, 5, false);
        this.waitHeartDelayTime = _is.read(this.waitHeartDelayTime, 6, false);
        this.sysApiLevel = _is.read(this.sysApiLevel, 7, false);
        this.isPowerSaveMode = _is.read(this.isPowerSaveMode, 8, false);
        this.isDeviceIdleMode = _is.read(this.isDeviceIdleMode, 9, false);
        this.isInteractive = _is.read(this.isInteractive, 10, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Writes each field with its name at the given indent level, one display call per field in
        // tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.currentSvr, "currentSvr");
        _ds.display(this.clockType, "clockType");
        _ds.display(this.liveTime, "liveTime");
        _ds.display(this.inactiveTime, "inactiveTime");
        _ds.display(this.clockSetPeriod, "clockSetPeriod");
        _ds.display(this.heartClockDelayTime, "heartClockDelayTime");
        _ds.display(this.waitHeartDelayTime, "waitHeartDelayTime");
        _ds.display(this.sysApiLevel, "sysApiLevel");
        _ds.display(this.isPowerSaveMode, "isPowerSaveMode");
        _ds.display(this.isDeviceIdleMode, "isDeviceIdleMode");
        _ds.display(this.isInteractive, "isInteractive");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only the final call passes false, marking isInteractive as the last field; adding a
        // field means moving that false to the new last call.
        _ds.displaySimple(this.currentSvr, true);
        _ds.displaySimple(this.clockType, true);
        _ds.displaySimple(this.liveTime, true);
        _ds.displaySimple(this.inactiveTime, true);
        _ds.displaySimple(this.clockSetPeriod, true);
        _ds.displaySimple(this.heartClockDelayTime, true);
        _ds.displaySimple(this.waitHeartDelayTime, true);
        _ds.displaySimple(this.sysApiLevel, true);
        _ds.displaySimple(this.isPowerSaveMode, true);
        _ds.displaySimple(this.isDeviceIdleMode, true);
        _ds.displaySimple(this.isInteractive, false);
    }

    public String className() {
        // Short name with a "jce." prefix; fullClassName below returns the package-qualified form.
        return "jce.StatKeepAliveHeartbeat";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.jce.StatKeepAliveHeartbeat";
    }
}
