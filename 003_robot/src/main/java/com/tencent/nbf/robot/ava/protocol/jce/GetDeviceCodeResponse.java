package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceCodeResponse extends JceStruct
{
    public int ret = 0;
    public int code = 0;

    public GetDeviceCodeResponse()
    {
    }

    public GetDeviceCodeResponse(int ret,int code)
    {
        this.ret = ret;
        this.code = code;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        jceoutputstream.write(code, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, true);
        code = jceinputstream.read(code, 1, false);
    }
}
