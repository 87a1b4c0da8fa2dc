/*
 * Encodes a user id, a byte-array context and a page size as JCE tags 0 to 2. writeTo and readFrom
 * share that tag layout.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetVirtualMsgRequest extends JceStruct {
    public String uid;

    public byte[] contextData;
    public int pageSize;

    public GetVirtualMsgRequest() {
        uid = "";
        contextData = null;
        pageSize = 0;
    }

    public GetVirtualMsgRequest(String uid, byte[] contextData, int pageSize) {
        this.uid = "";
        this.contextData = null;
        this.pageSize = 0;
        this.uid = uid;
        this.contextData = contextData;
        this.pageSize = pageSize;
    }


    public void writeTo(JceOutputStream _os) {
        // Unlike contextData, uid is written without a null check, and readFrom marks tag 0 as
        // required, so both sides expect it to be present.
        _os.write(uid, 0);
        if (null != contextData) {
            _os.write(contextData, 1);
        }
        _os.write(pageSize, 2);
    }



    /**
     * Byte-array template that selects the stream's byte-array read for tag 1.
     */
    static byte[] cacheContextData = new byte[1];

    static {
        cacheContextData[0] = 0;
    }

    public void readFrom(JceInputStream _is) {
        uid = _is.readString(0, true);
        contextData = _is.read(cacheContextData, 1, false);
        pageSize = _is.read(pageSize, 2, false);
    }
}
