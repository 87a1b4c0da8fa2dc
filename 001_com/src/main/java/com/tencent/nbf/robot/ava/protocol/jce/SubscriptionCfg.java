package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Display settings of one subscription type.
 */
public final class SubscriptionCfg extends JceStruct {

    public String title = "";

    public SubscriptionCfg() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.title != null) {
            _os.write(this.title, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, false);
    }
}
