package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to BindAccountRequest: ret 0 means the account was bound (or unbound).
 */
public final class BindAccountResponse extends JceStruct {

    public int ret = 0;

    public BindAccountResponse() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
    }
}
