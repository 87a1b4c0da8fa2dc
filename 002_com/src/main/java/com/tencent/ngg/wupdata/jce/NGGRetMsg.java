package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Text the server sends with a response header (NGGResponseHeader tag 15), for example the tip
 * shown when the user has to sign in again.
 */
public final class NGGRetMsg extends JceStruct {

    public String msg = "";

    public NGGRetMsg() {
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.msg != null) {
            _os.write(this.msg, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.msg = _is.readString(0, false);
    }
}
