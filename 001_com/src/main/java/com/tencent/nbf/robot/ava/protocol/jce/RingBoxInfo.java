/*
 * Describes one box with a serial code, a name, a selected flag and an int role type at JCE tags 0
 * to 3, plus a toString that lists all four fields.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RingBoxInfo extends JceStruct {
    public String snCode = "";
    public String boxName = "";
    public boolean selected = true;
    public int roleType = 0;

    public RingBoxInfo() {
    }

    public RingBoxInfo(String snCode, String boxName, boolean selected, int roleType) {
        this.snCode = snCode;
        this.boxName = boxName;
        this.selected = selected;
        this.roleType = roleType;
    }

    public void writeTo(JceOutputStream stream) {
        // The two strings are skipped when null, while selected and roleType are always written.
        // On read, all four tags are optional.
        if (null != this.snCode) {
            stream.write(this.snCode, 0);
        }

        if (null != this.boxName) {
            stream.write(this.boxName, 1);
        }

        stream.write(this.selected, 2);
        stream.write(this.roleType, 3);
    }

    public void readFrom(JceInputStream stream) {
        this.snCode = stream.readString(0, false);
        this.boxName = stream.readString(1, false);
        this.selected = stream.read(this.selected, 2, false);
        this.roleType = stream.read(this.roleType, 3, false);
    }

    /**
     * Strings are wrapped in single quotes, so a null name prints as 'null'.
     */
    public String toString() {
        return "RingBoxInfo{snCode='" + this.snCode + '\'' + ", boxName='" + this.boxName + '\'' + ", selected=" + this.selected + ", roleType=" + this.roleType + '}';
    }
}
