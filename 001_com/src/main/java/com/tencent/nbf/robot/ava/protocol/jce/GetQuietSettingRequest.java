/*
 * Wraps a single user id as JCE tag 0; writeTo omits it when null, and readFrom reads it back as
 * an optional string.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQuietSettingRequest extends JceStruct {
    public String uid;

    public GetQuietSettingRequest() {
        uid = "";
    }

    public GetQuietSettingRequest(String uid) {
        this.uid = "";
        this.uid = uid;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != uid) {
            _os.write(uid, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        uid = _is.readString(0, false);
    }
}
