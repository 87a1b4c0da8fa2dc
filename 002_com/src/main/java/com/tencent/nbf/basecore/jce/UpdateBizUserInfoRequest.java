/*
 * Carries one BizUserInfo as JCE tag 0; writeTo skips it when null and readFrom treats it as
 * optional, so userInfo may stay null.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UpdateBizUserInfoRequest extends JceStruct {

    public BizUserInfo userInfo = null;

    public UpdateBizUserInfoRequest() {
    }

    public UpdateBizUserInfoRequest(BizUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.userInfo) {
            jceOutputStream.write((JceStruct) this.userInfo, 0);
        }
    }

    /**
     * Blank instance shared by all reads, handed to the reader as the type template for tag 0.
     */
    static BizUserInfo cache_userInfo = new BizUserInfo();

    public void readFrom(JceInputStream jceInputStream) {
        this.userInfo = (BizUserInfo) jceInputStream.read((JceStruct) cache_userInfo, 0, false);
    }
}
