package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for the game settings (UserWzrySetting) of the user uid; the reply is
 * GetUserWzrySettingResponse.
 */
public final class GetUserWzrySettingRequest extends JceStruct {

    public String uid = "";

    public GetUserWzrySettingRequest() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uid, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.uid = _is.readString(0, true);
    }
}
