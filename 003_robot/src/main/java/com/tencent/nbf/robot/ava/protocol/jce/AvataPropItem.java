/*
 * One prop entry as a JCE struct: an int id, a name, a long value and a long count under tags 0 to
 * 3. Every tag is optional on decode, so readFrom keeps the current value for any missing number.
 * AvataUserInfo uses an instance of this type as its list element sample.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AvataPropItem extends JceStruct{

    public int propId;
    public String propName;
    public long propValue;
    public long count;

    public AvataPropItem() {
        propId = (int)0;
        propName = "";
        propValue = (long)0;
        count = (long)0;
    }

    public AvataPropItem(int propId, String propName, long propValue, long count) {
        this.propId = propId;
        this.propName = propName;
        this.propValue = propValue;
        this.count = count;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(this.propId, 0);
        // Only the name can be null; the numeric fields are written in every case.
        if (this.propName != null) {
            jos.write(this.propName, 1);
        }
        jos.write(this.propValue, 2);
        jos.write(this.count, 3);
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.propId = jis.read(this.propId, 0, false);
        this.propName = jis.readString(1, false);
        this.propValue = jis.read(this.propValue, 2, false);
        this.count = jis.read(this.count, 3, false);
    }

    private static final long serialVersionUID = 0L;
}
