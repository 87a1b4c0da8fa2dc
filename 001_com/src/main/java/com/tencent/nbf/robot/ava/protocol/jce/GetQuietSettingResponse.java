/*
 * Pairs a return code with an optional QuietSetting struct, written as JCE tags 0 and 1 and read
 * back with both tags optional. A missing tag 0 keeps the current ret.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQuietSettingResponse extends JceStruct {
    public int ret;
    public QuietSetting setting;

    public GetQuietSettingResponse() {
        ret = 0;
        setting = null;
    }

    public GetQuietSettingResponse(int ret, QuietSetting setting) {
        this.ret = 0;
        this.setting = null;
        this.ret = ret;
        this.setting = setting;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != setting) {
            _os.write(setting, 1);
        }
    }

    /**
     * Static template instance that tells the stream which struct type to decode for tag 1; it is
     * shared by all instances.
     */
    static QuietSetting cacheSetting;

    static {
        cacheSetting = new QuietSetting();
    }

    public void readFrom(JceInputStream _is) {
        ret = _is.read(ret, 0, false);
        setting = (QuietSetting) _is.read(cacheSetting, 1, false);
    }
}
