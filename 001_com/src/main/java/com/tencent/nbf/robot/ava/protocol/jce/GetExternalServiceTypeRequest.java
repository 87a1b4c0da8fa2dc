/*
 * Wraps a user id as a one-field JCE request, written and read under tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 拉去外部服务类型请求
 * 
 */

public final class GetExternalServiceTypeRequest extends JceStruct {
    private static final long serialVersionUID = 0L;
    
    // 用户uid
    public String uid = "";

    public GetExternalServiceTypeRequest() {
    }

    public GetExternalServiceTypeRequest(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null uid leaves tag 0 out of the output, and readFrom marks tag 0 optional, so an
        // encoding without it still decodes.
        if (null != uid) {
            _os.write(uid, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        uid = _is.readString(0, false);
    }
}
