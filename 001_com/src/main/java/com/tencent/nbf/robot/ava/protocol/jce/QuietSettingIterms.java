/*
 * Holds five boolean switches and an int volume, written unconditionally as JCE tags 0 to 5 in
 * declaration order. The field initializers give a new instance its defaults: openMute is false,
 * volume is 30, and every other switch is true.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QuietSettingIterms extends JceStruct {
    public boolean openDim = true;
    public boolean openSilence = true;
    public boolean openMute = false;
    public boolean openTiming = true;
    public int volume = 30;
    public boolean openMsgNoLed = true;

    public QuietSettingIterms() {
    }

    public QuietSettingIterms(boolean openDim, boolean openSilence, boolean openMute, boolean openTiming, int volume, boolean openMsgNoLed) {
        this.openDim = openDim;
        this.openSilence = openSilence;
        this.openMute = openMute;
        this.openTiming = openTiming;
        this.volume = volume;
        this.openMsgNoLed = openMsgNoLed;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.openDim, 0);
        stream.write(this.openSilence, 1);
        stream.write(this.openMute, 2);
        stream.write(this.openTiming, 3);
        stream.write(this.volume, 4);
        stream.write(this.openMsgNoLed, 5);
    }

    public void readFrom(JceInputStream stream) {
        // Every tag is optional and the current value serves as the default, so decoding an empty
        // stream into a new instance keeps those defaults; for example, volume stays 30. Tag
        // numbers must match writeTo, because fields are matched by tag, not by position.
        this.openDim = stream.read(this.openDim, 0, false);
        this.openSilence = stream.read(this.openSilence, 1, false);
        this.openMute = stream.read(this.openMute, 2, false);
        this.openTiming = stream.read(this.openTiming, 3, false);
        this.volume = stream.read(this.volume, 4, false);
        this.openMsgNoLed = stream.read(this.openMsgNoLed, 5, false);
    }
}
