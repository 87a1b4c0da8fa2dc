package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetWzryQualifyTaskRequest extends JceStruct
{

    public GetWzryQualifyTaskRequest()
    {
        reserver = "";
    }

    public GetWzryQualifyTaskRequest(String reserver)
    {
        this.reserver = "";
        this.reserver = reserver;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if (reserver != null)
            jceoutputstream.write(reserver, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        reserver = jceinputstream.readString(0, false);
    }

    private static final long serialVersionUID = 0L;
    public String reserver;
}
