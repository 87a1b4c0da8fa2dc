/*
 * Two int settings, skillExp under tag 0 and guideFrequency under tag 1, stored as a JCE struct
 * with accessors, comparison, copying and display. UpdateUserWzrySettingRequest carries it as its
 * nested setting. Both tags are written unconditionally and read as required, so writeTo and
 * readFrom must keep the same order and tag numbers.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserWzrySetting extends JceStruct implements Cloneable {

    public int skillExp;
    public int guideFrequency;

    public UserWzrySetting() {
        this.skillExp = 0;
        this.guideFrequency = 0;
    }

    public UserWzrySetting(final int skillExp, final int guideFrequency) {
        this.skillExp = 0;
        this.guideFrequency = 0;
        this.skillExp = skillExp;
        this.guideFrequency = guideFrequency;
    }

    public String className() {
        return "bot.UserWzrySetting";
    }

    public String fullClassName() {
        return "com.tencent.nbf.robot.ava.protocol.bot.UserWzrySetting";
    }

    public int getSkillExp() {
        return this.skillExp;
    }

    public void setSkillExp(final int skillExp) {
        this.skillExp = skillExp;
    }

    public int getGuideFrequency() {
        return this.guideFrequency;
    }

    public void setGuideFrequency(final int guideFrequency) {
        this.guideFrequency = guideFrequency;
    }

    public boolean equals(final Object o) {
        // Null gives false; otherwise the argument is cast, and the two ints are compared field by
        // field.
        return o != null && (JceUtil.equals(this.skillExp, ((UserWzrySetting) o).skillExp) && JceUtil.equals(this.guideFrequency, ((UserWzrySetting) o).guideFrequency));
    }

    /**
     * Throws and catches its own exception on each call, prints the stack trace and returns 0, so
     * every instance shares one hash code.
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
     * Object.clone copies both int fields, so the clone is independent of the original.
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
        jceOutputStream.write(this.skillExp, 0);
        jceOutputStream.write(this.guideFrequency, 1);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Both tags are required; a stream that lacks either makes the read fail rather than keep
        // the defaults.
        this.skillExp = jceInputStream.read(this.skillExp, 0, true);
        this.guideFrequency = jceInputStream.read(this.guideFrequency, 1, true);
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.skillExp, "skillExp");
        jceDisplayer.display(this.guideFrequency, "guideFrequency");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int level) {
        // Only skillExp is followed by a separator; the last field passes false.
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.skillExp, true);
        jceDisplayer.displaySimple(this.guideFrequency, false);
    }
}
