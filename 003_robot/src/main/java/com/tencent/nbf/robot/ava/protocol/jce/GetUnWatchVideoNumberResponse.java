package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUnWatchVideoNumberResponse extends JceStruct
{

    public GetUnWatchVideoNumberResponse()
    {
        ret = 0;
        count = 0;
    }

    public GetUnWatchVideoNumberResponse(int ret, int count)
    {
        this.ret = 0;
        this.count = 0;
        this.ret = ret;
        this.count = count;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        jceoutputstream.write(count, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, true);
        count = jceinputstream.read(count, 1, false);
    }

    public int ret;
    public int count;
}
