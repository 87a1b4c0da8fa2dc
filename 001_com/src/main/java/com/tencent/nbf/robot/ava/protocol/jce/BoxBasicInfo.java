/*
 * Holds one box's serial number, name, status, type, version and icon, and converts it to and from
 * JCE tagged binary with tags 0 to 5 in declaration order. writeTo and readFrom must use the same
 * tag for each field. display, displaySimple and equals walk the same six fields for logging and
 * comparison. Only sn at tag 0 is required when decoding.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BoxBasicInfo extends JceStruct implements Cloneable {

    public String sn = "";
    public String name = "";
    /**
     * readFrom passes the current value as the fallback for tags 2 and 3, so a freshly constructed
     * instance keeps 0 when those tags are absent.
     */
    public int status = 0;
    public int type = 0;
    public String version = "";
    public String icon = "";

    public BoxBasicInfo() {
    }

    public BoxBasicInfo(String sn, String name, int status, int type, String version, String icon) {
        this.sn = sn;
        this.name = name;
        this.status = status;
        this.type = type;
        this.version = version;
        this.icon = icon;
    }

    public String className() {
        return "jce.BoxBasicInfo";
    }

    /**
     * The class is Cloneable, so the catch branch and the null return are not reached. The result
     * is a shallow field-by-field copy.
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
        _ds.display(this.sn, "sn");
        _ds.display(this.name, "name");
        _ds.display(this.status, "status");
        _ds.display(this.type, "type");
        _ds.display(this.version, "version");
        _ds.display(this.icon, "icon");
    }

    /**
     * The true flags place a separator after each value. icon, the last field, passes false so no
     * separator trails the line.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sn, true);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.status, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.version, true);
        _ds.displaySimple(this.icon, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BoxBasicInfo)) {
            return false;
        }
        BoxBasicInfo t = (BoxBasicInfo) o;
        return (JceUtil.equals(this.sn, t.sn) && JceUtil.equals(this.name, t.name) && JceUtil.equals(this.status, t.status) && JceUtil.equals(this.type, t.type) && JceUtil.equals(this.version, t.version) && JceUtil.equals(this.icon, t.icon));
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.BoxBasicInfo";
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getSn() {
        return this.sn;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public String getVersion() {
        return this.version;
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
     * Tags 2 and 3 are read with the field's own value as the fallback. A missing status or type
     * therefore leaves whatever the instance held before: a reused object with status 3 keeps 3 if
     * tag 2 is absent.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.sn = _is.readString(0, true);
        this.name = _is.readString(1, false);
        this.status = _is.read(this.status, 2, false);
        this.type = _is.read(this.type, 3, false);
        this.version = _is.readString(4, false);
        this.icon = _is.readString(5, false);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * status and type are ints, so they are always written. Only the nullable strings name,
     * version and icon are guarded. sn is written without a check because the reader requires tag
     * 0.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sn, 0);
        String name = this.name;
        if (name != null) {
            _os.write(name, 1);
        }
        _os.write(this.status, 2);
        _os.write(this.type, 3);
        String version = this.version;
        if (version != null) {
            _os.write(version, 4);
        }
        String icon = this.icon;
        if (icon != null) {
            _os.write(icon, 5);
        }
    }
}
