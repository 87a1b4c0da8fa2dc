/*
 * JCE struct for the server's response header, with the server timestamp at tag 0, the area code
 * at tag 1 and the device id at tag 2.
 */
package com.tencent.cgcore.network.common.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseHeader extends JceStruct {
    
    /**
     *
     * 服务器时间
     */
    public long svrTimestamp = 0;


    /**
     * 区域码
     */
    public long areacode = 0;

    public String deviceId = "";

    public ResponseHeader() {
    }

    public ResponseHeader(long svrTimestamp, long areacode, String deviceId) {
        this.svrTimestamp = svrTimestamp;
        this.areacode = areacode;
        this.deviceId = deviceId;
    }

    public void writeTo(JceOutputStream _os) {
        // Both numeric fields are always written, while a null deviceId is left out; readFrom
        // copes with that because it reads every tag as optional.
        _os.write(svrTimestamp, 0);
        _os.write(areacode, 1);
        if (null != deviceId) {
            _os.write(deviceId, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        svrTimestamp = _is.read(svrTimestamp, 0, false);
        areacode = _is.read(areacode, 1, false);
        deviceId = _is.readString(2, false);
    }
}
