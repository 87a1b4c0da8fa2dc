package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLastUnReadedAppLinkCardRequest extends JceStruct
{

    public GetLastUnReadedAppLinkCardRequest()
    {
        reserve = "";
    }

    public GetLastUnReadedAppLinkCardRequest(String reserve)
    {
        this.reserve = "";
        this.reserve = reserve;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if (reserve != null)
            jceoutputstream.write(reserve, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        reserve = jceinputstream.readString(0, false);
    }

    public String reserve;
}
