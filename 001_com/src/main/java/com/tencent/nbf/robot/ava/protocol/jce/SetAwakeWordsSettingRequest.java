/*
 * Jce request wrapping a single AwakeWordsSetting struct at tag 0; writeTo omits the tag when the
 * setting is null and readFrom treats it as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetAwakeWordsSettingRequest extends JceStruct {

    /**
     * Prototype built once in the static block and passed to the stream so it knows which struct
     * type to decode at tag 0.
     */
    static AwakeWordsSetting cache_setting;
    public AwakeWordsSetting setting;

    public SetAwakeWordsSettingRequest() {
        this.setting = null;
    }

    public SetAwakeWordsSettingRequest(AwakeWordsSetting setting) {
        this.setting = null;
        this.setting = setting;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if(null != this.setting)
        {
            _os.write(this.setting, 0);
        }

    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.setting = (AwakeWordsSetting)_is.read(cache_setting, 0, false);

    }

    static {
        cache_setting = new AwakeWordsSetting();
    }
}
