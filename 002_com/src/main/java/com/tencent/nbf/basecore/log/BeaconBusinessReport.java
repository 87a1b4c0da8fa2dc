/*
 * Holds one Beacon event record as a JCE struct with five named strings, eight generic strings B1
 * to B8 and five ints C1 to C5. writeTo writes them under tags 0 to 17 in declaration order and
 * readFrom reads the same tags back, so the two methods and the field list must change together.
 * NBFSTReport builds these records, lets interceptors edit them, and passes them to the stat log.
 */
package com.tencent.nbf.basecore.log;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BeaconBusinessReport extends JceStruct {
    public String scene = "";
    public String sourceScene = "";
    /**
     * Written under tag 2. The full constructor fills it from its openId argument, and
     * NBFSTReport.reportAction fills it from the logged-in user when it is empty.
     */
    public String userId = "";
    public String event = "";
    public String position = "";
    /**
     * B1 to B8 take tags 5 to 12, one tag per field in order; NBFSTReport.fillBParam maps its
     * string varargs onto them by position.
     */
    public String B1 = "";
    public String B2 = "";
    public String B3 = "";
    public String B4 = "";
    public String B5 = "";
    public String B6 = "";
    public String B7 = "";
    public String B8 = "";
    /**
     * C1 to C5 take tags 13 to 17 and default to 0, which is the value written for any slot the
     * caller did not fill.
     */
    public int C1 = 0;
    public int C2 = 0;
    public int C3 = 0;
    public int C4 = 0;
    public int C5 = 0;

    public BeaconBusinessReport() {
    }

    public BeaconBusinessReport(String scene, String sourceScene, String openId, String event, 
                String position, String stringParam1, String stringParam2, String stringParam3,
                String stringParam4, String stringParam5, String stringParam6, String stringParam7,
                String stringParam8, int intParam1, int intParam2, int intParam3, int intParam4, int intParam5) {
        this.scene = scene;
        this.sourceScene = sourceScene;
        this.userId = openId;
        this.event = event;
        this.position = position;
        this.B1 = stringParam1;
        this.B2 = stringParam2;
        this.B3 = stringParam3;
        this.B4 = stringParam4;
        this.B5 = stringParam5;
        this.B6 = stringParam6;
        this.B7 = stringParam7;
        this.B8 = stringParam8;
        this.C1 = intParam1;
        this.C2 = intParam2;
        this.C3 = intParam3;
        this.C4 = intParam4;
        this.C5 = intParam5;
    }

    /**
     * Null strings are skipped and leave their tag absent, while the five ints are always written.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != scene)
            jceOutputStream.write(scene, 0);
        if (null != sourceScene)
            jceOutputStream.write(sourceScene, 1);
        if (null != userId)
            jceOutputStream.write(userId, 2);
        if (null != event)
            jceOutputStream.write(event, 3);
        if (null != position)
            jceOutputStream.write(position, 4);
        if (null != B1)
            jceOutputStream.write(B1, 5);
        if (null != B2)
            jceOutputStream.write(B2, 6);
        if (null != B3)
            jceOutputStream.write(B3, 7);
        if (null != B4)
            jceOutputStream.write(B4, 8);
        if (null != B5)
            jceOutputStream.write(B5, 9);
        if (null != B6)
            jceOutputStream.write(B6, 10);
        if (null != B7)
            jceOutputStream.write(B7, 11);
        if (null != B8)
            jceOutputStream.write(B8, 12);
        jceOutputStream.write(C1, 13);
        jceOutputStream.write(C2, 14);
        jceOutputStream.write(C3, 15);
        jceOutputStream.write(C4, 16);
        jceOutputStream.write(C5, 17);
    }

    /**
     * Every field is read as optional and the tag numbers mirror writeTo exactly; changing a tag
     * on only one side would read values into the wrong fields.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.scene = jceInputStream.readString(0, false);
        this.sourceScene = jceInputStream.readString(1, false);
        this.userId = jceInputStream.readString(2, false);
        this.event = jceInputStream.readString(3, false);
        this.position = jceInputStream.readString(4, false);
        this.B1 = jceInputStream.readString(5, false);
        this.B2 = jceInputStream.readString(6, false);
        this.B3 = jceInputStream.readString(7, false);
        this.B4 = jceInputStream.readString(8, false);
        this.B5 = jceInputStream.readString(9, false);
        this.B6 = jceInputStream.readString(10, false);
        this.B7 = jceInputStream.readString(11, false);
        this.B8 = jceInputStream.readString(12, false);
        this.C1 = jceInputStream.read(C1, 13, false);
        this.C2 = jceInputStream.read(C2, 14, false);
        this.C3 = jceInputStream.read(C3, 15, false);
        this.C4 = jceInputStream.read(C4, 16, false);
        this.C5 = jceInputStream.read(C5, 17, false);
    }
}
