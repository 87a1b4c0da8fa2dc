package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetGameReplayUnReadCountResponse extends JceStruct
{

    public GetGameReplayUnReadCountResponse()
    {
        ret = 0;
        errMsg = "";
        unReadCount = 0;
    }

    public GetGameReplayUnReadCountResponse(int ret, String errMsg, int unReadCount)
    {
        this.ret = 0;
        this.errMsg = "";
        this.unReadCount = 0;
        this.ret = ret;
        this.errMsg = errMsg;
        this.unReadCount = unReadCount;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        if (errMsg != null)
            jceoutputstream.write(errMsg, 1);
        jceoutputstream.write(unReadCount, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, false);
        errMsg = jceinputstream.readString(1, false);
        unReadCount = jceinputstream.read(unReadCount, 2, false);
    }

    public int ret;
    public String errMsg;
    public int unReadCount;
}
