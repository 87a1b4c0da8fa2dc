package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for the devices bound to the user uid.
 */
public final class GetUserDeviceRequest extends JceStruct {

    public String uid = "";

    public GetUserDeviceRequest() {
    }

    public GetUserDeviceRequest(String uid) {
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
