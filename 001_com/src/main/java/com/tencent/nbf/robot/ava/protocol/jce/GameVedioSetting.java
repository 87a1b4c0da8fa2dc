/*
 * Wraps a single integer switch, encoded as required JCE tag 0, with logging, equality and copy
 * helpers.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 游戏录屏设置开关
 */
public final class GameVedioSetting extends JceStruct implements Cloneable {

    /**
     * Defaults to 1, not 0, so a struct built with the no-argument constructor and sent unchanged
     * encodes 1 at tag 0.
     */
    public int gameVedioSwitch = 1;

    public GameVedioSetting() {
    }

    public GameVedioSetting(int gameVedioSwitch) {
        this.gameVedioSwitch = gameVedioSwitch;
    }

    public String className() {
        return "bot.GameVedioSetting";
    }

    /**
     * Cloneable is implemented, so super.clone() succeeds and the null return is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.gameVedioSwitch, "gameVedioSwitch");
    }

    /**
     * Passes false because the switch is the only field, so no separator follows it.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.gameVedioSwitch, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof GameVedioSetting)) {
            return false;
        }
        GameVedioSetting t = (GameVedioSetting) o;
        return JceUtil.equals(this.gameVedioSwitch, t.gameVedioSwitch);
    }

    public String fullClassName() {
        return "com.tencent.nbf.robot.ava.protocol.bot.GameVedioSetting";
    }

    public int getGameVedioSwitch() {
        return this.gameVedioSwitch;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Tag 0 is required, so the stream reader raises an error when it is missing instead of
     * keeping the default of 1.
     */
    public void readFrom(JceInputStream _is) {
        this.gameVedioSwitch = _is.read(this.gameVedioSwitch, 0, true);
    }

    public void setGameVedioSwitch(int gameVedioSwitch) {
        this.gameVedioSwitch = gameVedioSwitch;
    }

    /**
     * Always written, which matches the required read in readFrom.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.gameVedioSwitch, 0);
    }
}
