/*
 * Request pairing a user id string with a UserWzrySetting struct, encoded as required tags 0 and 1
 * in the JCE format, with accessors, comparison, copying and display. readFrom decodes the nested
 * struct using the static cache_setting template built in the static initializer. writeTo,
 * readFrom and both display methods all handle uid before setting, and the tag numbers in writeTo
 * and readFrom must stay in step.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateUserWzrySettingRequest extends JceStruct implements Cloneable {

    /**
     * Decode-time type template for tag 1, shared by every instance.
     */
    static UserWzrySetting cache_setting;
    public String uid;
    public UserWzrySetting setting;

    public UpdateUserWzrySettingRequest() {
        this.uid = "";
        this.setting = null;
    }

    public UpdateUserWzrySettingRequest(final String uid, final UserWzrySetting setting) {
        this.uid = "";
        this.setting = null;
        this.uid = uid;
        this.setting = setting;
    }

    public String className() {
        return "bot.UpdateUserWzrySettingRequest";
    }

    public String fullClassName() {
        return "com.tencent.nbf.robot.ava.protocol.jce.UpdateUserWzrySettingRequest";
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public UserWzrySetting getSetting() {
        return this.setting;
    }

    public void setSetting(final UserWzrySetting setting) {
        this.setting = setting;
    }

    public boolean equals(final Object o) {
        // Null gives false; otherwise the argument is cast, and both uid and setting must be equal
        // under JceUtil.equals.
        return o != null && (JceUtil.equals((Object) this.uid, (Object) ((UpdateUserWzrySettingRequest) o).uid) && JceUtil.equals((Object) this.setting, (Object) ((UpdateUserWzrySettingRequest) o).setting));
    }

    /**
     * Throws and catches its own exception on each call, prints the trace and returns 0, so all
     * instances share a single hash.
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
     * Shallow copy from Object.clone: uid and the setting object are shared with the original, so
     * changing setting fields through the clone affects both.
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
        jceOutputStream.write(this.uid, 0);
        jceOutputStream.write((JceStruct) this.setting, 1);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Both tags are required on read, matching writeTo, which writes them unconditionally.
        this.uid = jceInputStream.readString(0, true);
        this.setting = (UserWzrySetting) jceInputStream.read((JceStruct) UpdateUserWzrySettingRequest.cache_setting, 1, true);
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uid, "uid");
        jceDisplayer.display((JceStruct) this.setting, "setting");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uid, true);
        jceDisplayer.displaySimple((JceStruct) this.setting, false);
    }

    static {
        UpdateUserWzrySettingRequest.cache_setting = new UserWzrySetting();
    }
}
