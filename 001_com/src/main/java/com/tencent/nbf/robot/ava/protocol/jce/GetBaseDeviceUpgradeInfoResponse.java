/*
 * Response struct pairing a required result code with an optional BoxBaseUpgradeInfo, under JCE
 * tags 0 and 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BoxBaseUpgradeInfo;

public final class GetBaseDeviceUpgradeInfoResponse extends JceStruct {
    static BoxBaseUpgradeInfo cache_deviceUpgradeInfo;
    public BoxBaseUpgradeInfo deviceUpgradeInfo;
    public int ret;

    static {
        // Shared template instance passed to the decoder so it knows which struct type to build
        // for tag 1.
        cache_deviceUpgradeInfo = new BoxBaseUpgradeInfo();
    }

    public GetBaseDeviceUpgradeInfoResponse() {
        this.ret = 0;
        this.deviceUpgradeInfo = null;
    }

    public GetBaseDeviceUpgradeInfoResponse(int ret, BoxBaseUpgradeInfo deviceUpgradeInfo) {
        this.ret = 0;
        this.deviceUpgradeInfo = null;
        this.ret = ret;
        this.deviceUpgradeInfo = deviceUpgradeInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.deviceUpgradeInfo != null) {
            jceOutputStream.write(this.deviceUpgradeInfo, 1);
        }
    }

    /**
     * ret must be present; the upgrade info may be absent, matching writeTo, which skips it when
     * it is null.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.deviceUpgradeInfo = (BoxBaseUpgradeInfo) jceInputStream.read(cache_deviceUpgradeInfo, 1, false);
    }
}
