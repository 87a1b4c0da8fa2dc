package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUnWatchVideoNumberRequest extends JceStruct
{

    public GetUnWatchVideoNumberRequest()
    {
        uid = "";
    }

    public GetUnWatchVideoNumberRequest(String uid)
    {
        this.uid = "";
        this.uid = uid;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(uid, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        uid = jceinputstream.readString(0, true);
    }

    public String uid;
}
