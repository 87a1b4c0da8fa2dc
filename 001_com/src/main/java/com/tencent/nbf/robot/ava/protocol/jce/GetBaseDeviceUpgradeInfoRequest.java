/*
 * Request struct with a device id string under JCE tag 0, written without a null check and
 * required on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBaseDeviceUpgradeInfoRequest extends JceStruct {
    public String deviceId;

    public GetBaseDeviceUpgradeInfoRequest() {
        this.deviceId = "";
    }

    public GetBaseDeviceUpgradeInfoRequest(String deviceId) {
        this.deviceId = "";
        this.deviceId = deviceId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.deviceId, 0);
    }

    /**
     * A missing tag 0 makes decoding fail instead of leaving deviceId unchanged.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.deviceId = jceInputStream.readString(0, true);
    }
}
