package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to UnbindDeviceRequest: ret 0 on success, msg otherwise.
 */
public final class UnbindDeviceResponse extends JceStruct {

    public int ret = 0;
    public String msg = "";

    public UnbindDeviceResponse() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        if (this.msg != null) {
            _os.write(this.msg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
        this.msg = _is.readString(1, false);
    }
}
