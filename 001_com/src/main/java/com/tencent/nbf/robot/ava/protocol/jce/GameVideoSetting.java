/*
 * Holds two int switches that both default to 1 and encodes them under JCE tags 0 and 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GameVideoSetting extends JceStruct {
    public int gameVideoSwitch;
    public int isAutoSelectedSwitch;

    public GameVideoSetting() {
        this.gameVideoSwitch = 1;
        this.isAutoSelectedSwitch = 1;
    }

    public GameVideoSetting(int gameVideoSwitch, int isAutoSelectedSwitch) {
        this.gameVideoSwitch = 1;
        this.isAutoSelectedSwitch = 1;
        this.gameVideoSwitch = gameVideoSwitch;
        this.isAutoSelectedSwitch = isAutoSelectedSwitch;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.gameVideoSwitch, 0);
        jceOutputStream.write(this.isAutoSelectedSwitch, 1);
    }

    /**
     * Tag 0 must be present. Tag 1 is optional, and because the current field is passed as the
     * fallback, a message without it leaves isAutoSelectedSwitch unchanged, which is 1 on a fresh
     * object.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.gameVideoSwitch = jceInputStream.read(this.gameVideoSwitch, 0, true);
        this.isAutoSelectedSwitch = jceInputStream.read(this.isAutoSelectedSwitch, 1, false);
    }
}
