/*
 * Carries a response code, a message and the user's devices, encoded as JCE tags 0, 1 and 2; the
 * devices are a nested UserDeviceInfo struct. Decoding needs a prototype of the nested type, kept
 * in a static field, while encoding writes the struct directly. Only ret is required. display,
 * displaySimple and equals cover all three fields.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetUserDeviceResponse extends JceStruct implements Cloneable {

    /**
     * Shared by all instances and handed to the stream reader in readFrom to tell it which struct
     * type to decode at tag 2.
     */
    static UserDeviceInfo cache_devices = new UserDeviceInfo();
    public int ret = 0;
    public String msg = "";
    /**
     * Null by default, so a new response writes no tag 2 at all.
     */
    public UserDeviceInfo devices = null;

    public GetUserDeviceResponse() {
    }

    public GetUserDeviceResponse(int ret, String msg, UserDeviceInfo devices) {
        this.ret = ret;
        this.msg = msg;
        this.devices = devices;
    }

    public String className() {
        return "jce.GetUserDeviceResponse";
    }

    /**
     * This is a shallow copy, so the clone shares the same devices object and changes to its maps
     * affect both. The null return is unreachable because the class is Cloneable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
        _ds.display(this.msg, "msg");
        _ds.display(this.devices, "devices");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.msg, true);
        _ds.displaySimple(this.devices, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GetUserDeviceResponse)) {
            return false;
        }
        GetUserDeviceResponse t = (GetUserDeviceResponse) o;
        return (JceUtil.equals(this.ret, t.ret) && JceUtil.equals(this.msg, t.msg) && JceUtil.equals(this.devices, t.devices));
    }

    public String fullClassName() {
        return "GetUserDeviceResponse";
    }

    public UserDeviceInfo getDevices() {
        return this.devices;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getRet() {
        return this.ret;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The value read at tag 2 is cast to UserDeviceInfo, which matches because the prototype
     * passed in is of that type.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
        this.msg = _is.readString(1, false);
        this.devices = (UserDeviceInfo) _is.read(cache_devices, 2, false);
    }

    public void setDevices(UserDeviceInfo devices) {
        this.devices = devices;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * msg and devices are skipped when null, so their tags are absent from the output. ret is
     * always written because readFrom requires it.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        String msg = this.msg;
        if (msg != null) {
            _os.write(msg, 1);
        }
        UserDeviceInfo devices = this.devices;
        if (devices != null) {
            _os.write(devices, 2);
        }
    }
}
