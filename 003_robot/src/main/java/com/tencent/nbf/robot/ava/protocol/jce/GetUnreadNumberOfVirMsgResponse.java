package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUnreadNumberOfVirMsgResponse extends JceStruct
{

    public GetUnreadNumberOfVirMsgResponse()
    {
        ret = 0;
        number = 0;
    }

    public GetUnreadNumberOfVirMsgResponse(int ret, int number)
    {
        this.ret = 0;
        this.number = 0;
        this.ret = ret;
        this.number = number;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        jceoutputstream.write(number, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, true);
        number = jceinputstream.read(number, 1, true);
    }

    public int ret;
    public int number;
}
