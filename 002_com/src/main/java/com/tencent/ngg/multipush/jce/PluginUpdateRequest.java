/*
 * Asks for a plugin update as a Jce struct with nine tagged fields: a reserved string map on tag 0
 * and a TacticsDetail list on tag 1. Tags 2 to 8 hold the local tactics time, three version or
 * level ints, device and ROM strings and a device type. writeTo omits null maps, lists and
 * strings, and readFrom reads all nine tags as optional. The static cache objects are shared
 * samples the reader uses to learn container element types. equals covers every field, hashCode is
 * constant, and clone is shallow.
 */
package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PluginUpdateRequest extends JceStruct implements Cloneable {

    /**
     * Sample map for decoding tag 0. Its single String entry, added in the static block below,
     * gives the reader the key and value types. It is shared by all instances and never mutated
     * after class setup.
     */
    static Map<String, String> cache_reserved = new HashMap<String, String>();

    /**
     * Sample list for decoding tag 1. The one TacticsDetail element added in the static block
     * tells the reader which struct type each list entry is decoded into.
     */
    static ArrayList<TacticsDetail> cache_tacticsList;

    /**
     * Both containers default to null, so a request built with the no-arg constructor writes
     * neither tag 0 nor tag 1.
     */
    public Map<String, String> reserved = null;
    public ArrayList<TacticsDetail> tacticsList = null;
    public long localTacticsTime = 0;
    public int sdkVersion = 0;
    public int apiLevel = 0;
    public int appVersion = 0;
    public String deviceInfo = "";
    public String romInfo = "";
    public int deviceType = 0;

    static {
        cache_reserved.put("", "");
        cache_tacticsList = new ArrayList<TacticsDetail>();
        TacticsDetail detail = new TacticsDetail();
        cache_tacticsList.add(detail);
    }

    public PluginUpdateRequest() {
    }

    /**
     * Stores the map and list arguments by reference. Later changes to the caller's containers
     * show up in this request and in what writeTo sends.
     */
    public PluginUpdateRequest(Map<String, String> reserved, ArrayList<TacticsDetail> tacticsList, long localTacticsTime,
                               int sdkVersion, int apiLevel, int appVersion,
                               String deviceInfo, String romInfo, int deviceType) {
        this.reserved = reserved;
        this.tacticsList = tacticsList;
        this.localTacticsTime = localTacticsTime;
        this.sdkVersion = sdkVersion;
        this.apiLevel = apiLevel;
        this.appVersion = appVersion;
        this.deviceInfo = deviceInfo;
        this.romInfo = romInfo;
        this.deviceType = deviceType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PluginUpdateRequest)) {
            return false;
        }
        PluginUpdateRequest other = (PluginUpdateRequest) o;
        // Lists are compared through JceUtil.equals, and the other eight fields are compared the
        // same way. Every field must match for two requests to be equal.
        return JceUtil.equals(this.reserved, other.reserved)
                && JceUtil.equals(this.tacticsList, other.tacticsList)
                && JceUtil.equals(this.localTacticsTime, other.localTacticsTime)
                && JceUtil.equals(this.sdkVersion, other.sdkVersion)
                && JceUtil.equals(this.apiLevel, other.apiLevel)
                && JceUtil.equals(this.appVersion, other.appVersion)
                && JceUtil.equals(this.deviceInfo, other.deviceInfo)
                && JceUtil.equals(this.romInfo, other.romInfo)
                && JceUtil.equals(this.deviceType, other.deviceType);
    }

    /**
     * Gives 0 for every instance after printing a stack trace, so hashed collections keep all
     * requests in one bucket, while equals stays consistent.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone copies field references, so a clone shares the same reserved map and
            // tactics list with its source.
            o = super.clone();
        }
        catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Null containers and null strings are skipped, while localTacticsTime, sdkVersion,
        // apiLevel, appVersion and deviceType are always written. A default request therefore
        // carries tags 2 to 8 only, because both strings default to non-null.
        if (null != this.reserved) {
            os.write(this.reserved, 0);
        }
        if (null != this.tacticsList) {
            os.write(this.tacticsList, 1);
        }
        os.write(this.localTacticsTime, 2);
        os.write(this.sdkVersion, 3);
        os.write(this.apiLevel, 4);
        os.write(this.appVersion, 5);
        if (this.deviceInfo != null) {
            os.write(this.deviceInfo, 6);
        }
        if (this.romInfo != null) {
            os.write(this.romInfo, 7);
        }
        os.write(this.deviceType, 8);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The cache objects are passed as type samples, and the results are cast to the concrete
        // map and list types. An absent tag 0 or 1 is tolerated because both are optional.
        this.reserved = (Map<String, String>) is.read(cache_reserved, 0, false);
        this.tacticsList = (ArrayList<TacticsDetail>) is.read(cache_tacticsList, 1, false);
        // Numeric reads pass the field's current value as the fallback, so a stream without tag 2
        // leaves localTacticsTime at 0 on a new instance.
        this.localTacticsTime = is.read(this.localTacticsTime, 2, false);
        this.sdkVersion = is.read(this.sdkVersion, 3, false);
        this.apiLevel = is.read(this.apiLevel, 4, false);
        this.appVersion = is.read(this.appVersion, 5, false);
        this.deviceInfo = is.readString(6, false);
        this.romInfo = is.readString(7, false);
        this.deviceType = is.read(this.deviceType, 8, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(reserved, "reserved");
        jd.display(tacticsList, "tacticsList");
        jd.display(localTacticsTime, "localTacticsTime");
        jd.display(sdkVersion, "sdkVersion");
        jd.display(apiLevel, "apiLevel");
        jd.display(appVersion, "appVersion");
        jd.display(deviceInfo, "deviceInfo");
        jd.display(romInfo, "romInfo");
        jd.display(deviceType, "deviceType");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        // Each field but deviceType passes true for the separator flag, so deviceType must stay
        // last or the flags must be reassigned.
        jd.displaySimple(this.reserved, true);
        jd.displaySimple(this.tacticsList, true);
        jd.displaySimple(this.localTacticsTime, true);
        jd.displaySimple(this.sdkVersion, true);
        jd.displaySimple(this.apiLevel, true);
        jd.displaySimple(this.appVersion, true);
        jd.displaySimple(this.deviceInfo, true);
        jd.displaySimple(this.romInfo, true);
        jd.displaySimple(this.deviceType, false);
    }

    public Map<String, String> getReserved() {
        return reserved;
    }

    public void setReserved(Map<String, String> reserved) {
        this.reserved = reserved;
    }

    public ArrayList<TacticsDetail> getTacticsList() {
        return tacticsList;
    }

    public void setTacticsList(ArrayList<TacticsDetail> tacticsList) {
        this.tacticsList = tacticsList;
    }

    public long getLocalTacticsTime() {
        return localTacticsTime;
    }

    public void setLocalTacticsTime(long localTacticsTime) {
        this.localTacticsTime = localTacticsTime;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getRomInfo() {
        return romInfo;
    }

    public void setRomInfo(String romInfo) {
        this.romInfo = romInfo;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String className() {
        return "jce.PluginUpdateRequest";
    }

    public String fullClassName() {
        return "com.tencent.ngg.multipush.jce.PluginUpdateRequest";
    }

}
