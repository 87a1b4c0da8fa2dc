/*
 * Encodes a request for one page of users who praised an object as a JCE struct whose tags 0 to 4
 * are shared by writeTo and readFrom. contextData carries the byte data handed back by the
 * previous page. Strings and contextData are skipped on write when null, while objectType and
 * pageSize are always written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPraisedUserListRequest extends JceStruct {
    public int objectType;
    public String objectId;

    public byte[] contextData;
    public int pageSize;
    public String msgId;

    public GetPraisedUserListRequest() {
        objectType = 0;
        objectId = "";
        contextData = null;
        pageSize = 0;
        msgId = "";
    }

    public GetPraisedUserListRequest(int objectType, String objectId, byte[] contextData, int pageSize, String msgId) {
        this.objectType = 0;
        this.objectId = "";
        this.contextData = null;
        this.pageSize = 0;
        this.msgId = "";
        this.objectType = objectType;
        this.objectId = objectId;
        this.contextData = contextData;
        this.pageSize = pageSize;
        this.msgId = msgId;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(objectType, 0);
        if (null != objectId) {
            _os.write(objectId, 1);
        }
        if (null != contextData) {
            _os.write(contextData, 2);
        }
        _os.write(pageSize, 3);
        if (null != msgId) {
            _os.write(msgId, 4);
        }
    }

    /**
     * One-byte template passed to readFrom so the stream picks its byte-array read for tag 2; it
     * is static and shared by every instance.
     */
    static byte[] cacheContextData = new byte[1];

    static {
        cacheContextData[0] = 0;
    }

    /**
     * All tags are optional, so a missing int tag leaves the current field value in place.
     */
    public void readFrom(JceInputStream _is) {
        objectType = _is.read(objectType, 0, false);
        objectId = _is.readString(1, false);
        contextData = _is.read(cacheContextData, 2, false);
        pageSize = _is.read(pageSize, 3, false);
        msgId = _is.readString(4, false);
    }
}
