/*
 * Request that wraps a single GameVideoSetting as required tag 0 of a JCE struct, with helpers to
 * compare, copy and print it. writeTo and readFrom must agree on that one tag. Decoding builds the
 * nested struct from the static template cache_setting, which the static initializer creates.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateGameVideoSettingRequest extends JceStruct implements Cloneable {

    /**
     * Type template only; readFrom passes it to the reader so it knows which struct class to
     * create for tag 0.
     */
    static GameVideoSetting cache_setting;
    public GameVideoSetting setting;

    public UpdateGameVideoSettingRequest() {
        this.setting = null;
    }

    public UpdateGameVideoSettingRequest(final GameVideoSetting setting) {
        this.setting = null;
        this.setting = setting;
    }

    public String className() {
        return "jce.UpdateGameVideoSettingRequest";
    }

    public String fullClassName() {
        return "com.tencent.nbf.robot.ava.protocol.jce.UpdateGameVideoSettingRequest";
    }

    public GameVideoSetting getSetting() {
        return this.setting;
    }

    public void setSetting(final GameVideoSetting setting) {
        this.setting = setting;
    }

    /**
     * Null gives false; otherwise the argument is cast to this class and equality rests only on
     * setting, compared through JceUtil.equals.
     */
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final UpdateGameVideoSettingRequest updateGameVideoSettingRequest = (UpdateGameVideoSettingRequest) o;
        return JceUtil.equals((Object) this.setting, (Object) updateGameVideoSettingRequest.setting);
    }

    /**
     * Every call throws and catches its own exception, prints its stack trace and returns 0, so
     * all instances share one hash code.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone and this object share the same setting
     * instance.
     */
    public Object clone() {
        Object clone = null;
        try {
            clone = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return clone;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write((JceStruct) this.setting, 0);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.setting = (GameVideoSetting) jceInputStream.read((JceStruct) UpdateGameVideoSettingRequest.cache_setting, 0, true);
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
        new JceDisplayer(sb, level).display((JceStruct) this.setting, "setting");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int level) {
        new JceDisplayer(sb, level).displaySimple((JceStruct) this.setting, false);
    }

    static {
        UpdateGameVideoSettingRequest.cache_setting = new GameVideoSetting();
    }
}
