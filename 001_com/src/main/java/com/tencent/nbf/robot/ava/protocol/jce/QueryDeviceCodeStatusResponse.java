/*
 * Holds a return code, a status and a bot id as JCE tags 0, 1 and 2, all written unconditionally.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryDeviceCodeStatusResponse extends JceStruct {

    public int ret = 0;
    public int status = 0;
    public int botId = 0;


    public QueryDeviceCodeStatusResponse() {}

    public QueryDeviceCodeStatusResponse(int ret, int status, int botId) {
        this.ret = ret;
        this.status = status;
        this.botId = botId;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(ret, 0);
        stream.write(status, 1);
        stream.write(botId, 2);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Only ret at tag 0 is required. If tag 1 or 2 is absent, the current field value is
        // passed as the default and kept, so a fresh instance keeps 0.
        ret = stream.read(ret, 0, true);
        status = stream.read(status, 1, false);
        botId = stream.read(botId, 2, false);
    }
}
