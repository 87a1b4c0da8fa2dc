/*
 * Carries a bot id and a user id as a JCE struct, with the bot id required at tag 0 and uid
 * optional at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UniRequestHeader extends JceStruct {

    public int botId = 0;
    public String uid = "";

    public UniRequestHeader() {
    }

    public UniRequestHeader(int botId, String uid) {
        this.botId = botId;
        this.uid = uid;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.botId = _is.read(this.botId, 0, true);
        this.uid = _is.readString(1, false);
    }

    /**
     * A null uid leaves out tag 1, which readFrom tolerates because the tag is optional.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.botId, 0);
        String uid = this.uid;
        if (uid != null) {
            _os.write(uid, 1);
        }
    }
}
