/*
 * Describes one box device as five strings and converts it to and from the JCE tagged binary
 * format, where each field has a fixed numeric tag from 0 to 4. readFrom and writeTo must keep the
 * same tag for each field. display and displaySimple render the same fields in the same order for
 * logging, and equals compares all five. Only deviceid, at tag 0, is required on decode; the rest
 * are optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BoxBaseBasicInfo extends JceStruct implements Cloneable {

    /**
     * Fields default to empty strings rather than null, so an instance built with the no-argument
     * constructor writes every optional tag instead of skipping it.
     */
    public String deviceid = "";
    public String name = "";
    public String version = "";
    public String wifiMac = "";
    public String icon = "";

    public BoxBaseBasicInfo() {
    }

    public BoxBaseBasicInfo(String deviceid, String name, String version, String wifiMac, String icon) {
        this.deviceid = deviceid;
        this.name = name;
        this.version = version;
        this.wifiMac = wifiMac;
        this.icon = icon;
    }

    public String className() {
        return "jce.BoxBaseBasicInfo";
    }

    /**
     * Cloneable is implemented, so super.clone() does not throw here and the null return is not
     * reached. The copy is shallow and shares the String references.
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
        _ds.display(this.deviceid, "deviceid");
        _ds.display(this.name, "name");
        _ds.display(this.version, "version");
        _ds.display(this.wifiMac, "wifiMac");
        _ds.display(this.icon, "icon");
    }

    /**
     * Each boolean tells the displayer whether a separator follows the value, so only the last
     * field, icon, passes false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.deviceid, true);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.version, true);
        _ds.displaySimple(this.wifiMac, true);
        _ds.displaySimple(this.icon, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BoxBaseBasicInfo)) {
            return false;
        }
        BoxBaseBasicInfo t = (BoxBaseBasicInfo) o;
        return (JceUtil.equals(this.deviceid, t.deviceid) && JceUtil.equals(this.name, t.name) && JceUtil.equals(this.version, t.version) && JceUtil.equals(this.wifiMac, t.wifiMac) && JceUtil.equals(this.icon, t.icon));
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.BoxBaseBasicInfo";
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getWifiMac() {
        return this.wifiMac;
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
     * Tag 0 is read as required, so the stream reader raises an error if the device id is missing.
     * Tags 1 to 4 are optional and must stay in step with writeTo.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.deviceid = _is.readString(0, true);
        this.name = _is.readString(1, false);
        this.version = _is.readString(2, false);
        this.wifiMac = _is.readString(3, false);
        this.icon = _is.readString(4, false);
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * The device id is written without a check because readFrom requires tag 0. A null optional
     * field is skipped, so its tag is absent from the output and readFrom treats it as not sent.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.deviceid, 0);
        String name = this.name;
        if (name != null) {
            _os.write(name, 1);
        }
        String version = this.version;
        if (version != null) {
            _os.write(version, 2);
        }
        String wifiMac = this.wifiMac;
        if (wifiMac != null) {
            _os.write(wifiMac, 3);
        }
        String icon = this.icon;
        if (icon != null) {
            _os.write(icon, 4);
        }
    }
}
