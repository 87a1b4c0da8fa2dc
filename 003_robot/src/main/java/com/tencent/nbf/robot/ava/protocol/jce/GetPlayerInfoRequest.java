package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;

public final class GetPlayerInfoRequest extends JceStruct
{
    public LinkageCommandInfo cmdInfo = null;

    public GetPlayerInfoRequest()
    {
    }

    public GetPlayerInfoRequest(LinkageCommandInfo cmdInfo)
    {
        this.cmdInfo = cmdInfo;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(cmdInfo, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        cmdInfo = (LinkageCommandInfo)jceinputstream.read(cache_cmdInfo, 0, true);
    }

    static LinkageCommandInfo cache_cmdInfo = new LinkageCommandInfo();

}
