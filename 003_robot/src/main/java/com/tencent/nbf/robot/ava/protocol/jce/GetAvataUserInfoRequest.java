/*
 * Sends a uid string and an integer botId under JCE tags 0 and 1, both optional on read. A missing
 * botId keeps its current value, which is 0 on a fresh instance, while a missing uid decodes as
 * null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetAvataUserInfoRequest extends JceStruct {
    private static final long serialVersionUID = 0;

    public String uid = "";
    public int botId = 0;


    public GetAvataUserInfoRequest () {
    }

    public GetAvataUserInfoRequest(String uid, int botId) {
        this.uid = uid;
        this.botId = botId;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != uid) {
            _os.write(uid, 0);
        }
        _os.write(botId, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.uid = _is.readString(0, false);
        this.botId = (int) _is.read(botId, 1, false);
    }
}
