package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for a user's reminder subscriptions (answered by GetSubscriptionInfoResponse); the same
 * struct as the plug-in's protocol.jce.GetSubscriptionInfoRequest.
 */
public final class GetSubscriptionInfoRequest extends JceStruct implements Cloneable {
    public String uid = "";

    public GetSubscriptionInfoRequest() {
    }

    public GetSubscriptionInfoRequest(String uid) {
        this.uid = uid;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != uid) {
            _os.write(uid, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        uid = _is.readString(0, false);
    }
}
