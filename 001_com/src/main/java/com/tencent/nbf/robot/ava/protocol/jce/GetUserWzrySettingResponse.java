/*
 * Carries a status code, a message and a UserWzrySetting struct as JCE tags 0 to 2, with
 * accessors, value equality, clone and display hooks around them. writeTo omits msg and setting
 * when they are null. readFrom requires tag 0 and decodes tag 2 through a static template
 * instance.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetUserWzrySettingResponse extends JceStruct implements Cloneable {
    public int ret;
    public String msg;
    public UserWzrySetting setting;

    public GetUserWzrySettingResponse() {
        ret = 0;
        msg = "";
        setting = null;
    }

    public GetUserWzrySettingResponse(int ret, String msg, UserWzrySetting setting) {
        this.ret = 0;
        this.msg = "";
        this.setting = null;
        this.ret = ret;
        this.msg = msg;
        this.setting = setting;
    }

    /**
     * Short name returned to the JCE layer; fullClassName below gives this class's own qualified
     * name.
     */
    public String className() {
        return "bot.GetUserWzrySettingResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.robot.ava.protocol.jce.GetUserWzrySettingResponse";
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public UserWzrySetting getSetting() {
        return setting;
    }

    public void setSetting(UserWzrySetting setting) {
        this.setting = setting;
    }


    public boolean equals(Object o) {
        if (!(o instanceof GetUserWzrySettingResponse)) {
            return false;
        }
        GetUserWzrySettingResponse response = (GetUserWzrySettingResponse) o;
        // Equal only when ret, msg and setting all match through JceUtil.equals; other types, and
        // null, are unequal.
        return JceUtil.equals(ret, response.ret) && JceUtil.equals(msg, response.msg) && JceUtil.equals(setting, response.setting);
    }

    /**
     * The hash is 0 for every instance; on each call the thrown-and-caught exception only prints a
     * stack trace.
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
     * Shallow copy: the clone shares the same msg string and setting object, so mutating setting
     * affects both copies.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != setting) {
            _os.write(setting, 2);
        }
    }


    /**
     * Template for tag 2, shared by all instances, that names the struct type the stream decodes.
     */
    static UserWzrySetting cacheSetting;

    static {
        cacheSetting = new UserWzrySetting();
    }

    public void readFrom(JceInputStream _is) {
        ret = _is.read(ret, 0, true);
        msg = _is.readString(1, false);
        setting = (UserWzrySetting) _is.read(cacheSetting, 2, false);
    }


    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(ret, "ret");
        _ds.display(msg, "msg");
        _ds.display(setting, "setting");
    }

    /**
     * Only setting passes false, so no separator follows the last field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(ret, true);
        _ds.displaySimple(msg, true);
        _ds.displaySimple(setting, false);
    }
}
