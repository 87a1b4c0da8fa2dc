/*
 * Jce reply with an int result code at tag 0 and a message at tag 1, both optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetAwakeWordsSettingResponse extends JceStruct {

    public int ret;
    public String msg;

    public SetAwakeWordsSettingResponse() {
        this.ret = 0;
        this.msg = "";
    }

    public SetAwakeWordsSettingResponse(int ret, String msg) {
        this.ret = 0;
        this.msg = "";
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        if(null != this.msg)
        {
            _os.write(this.msg, 1);
        }

    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Because ret is read as optional with itself as default, a stream without tag 0 leaves
        // ret at its prior value, 0 for a new instance, rather than failing.
        this.ret = _is.read(this.ret, 0, false);
        this.msg = _is.readString(1, false);

    }
}
