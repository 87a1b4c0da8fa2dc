/*
 * Holds one box entry as a Jce struct: an sn code, a box name, a selected flag that defaults to
 * true, and a role type, at tags 0 to 3. Every tag is read as optional.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RingBoxInfo extends JceStruct {
    public String boxName = "";
    public int roleType = 0;
    public boolean selected = true;
    public String snCode = "";

    public RingBoxInfo() {
    }

    public RingBoxInfo(String snCode, String boxName, boolean selected, int roleType) {
        this.snCode = snCode;
        this.boxName = boxName;
        this.selected = selected;
        this.roleType = roleType;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.snCode = jceInputStream.readString(0, false);
        this.boxName = jceInputStream.readString(1, false);
        this.selected = jceInputStream.read(this.selected, 2, false);
        this.roleType = jceInputStream.read(this.roleType, 3, false);
    }

    /**
     * Example output: RingBoxInfo{snCode='A1', boxName='Box', selected=true, roleType=0}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder().append("RingBoxInfo{snCode='").append(this.snCode).append('\'').append(", boxName='").append(this.boxName).append('\'').append(", selected=").append(this.selected).append(", roleType=");
        return builder.append(this.roleType).append('}').toString();
    }

    /**
     * The two strings are skipped when null; the flag and the role type are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.snCode != null) {
            jceOutputStream.write(this.snCode, 0);
        }
        if (this.boxName != null) {
            jceOutputStream.write(this.boxName, 1);
        }
        jceOutputStream.write(this.selected, 2);
        jceOutputStream.write(this.roleType, 3);
    }
}
