package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Acknowledgement of a SyncLinkageCommandRequest pushed to the app: ret 0 on success, errMsg
 * otherwise.
 */
public final class SyncLinkageCommandResponse extends JceStruct {

    public int ret = 0;
    public String errMsg = "";

    public SyncLinkageCommandResponse() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
        this.errMsg = _is.readString(1, false);
    }
}
