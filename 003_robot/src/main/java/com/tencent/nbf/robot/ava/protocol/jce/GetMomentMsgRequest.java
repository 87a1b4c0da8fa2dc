package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMomentMsgRequest extends JceStruct
{

    public GetMomentMsgRequest()
    {
        context = null;
        pageSize = 0;
        isPullHistory = true;
    }

    public GetMomentMsgRequest(byte context[], int pageSize, boolean isPullHistory)
    {
        this.context = null;
        this.pageSize = 0;
        this.isPullHistory = true;
        this.context = context;
        this.pageSize = pageSize;
        this.isPullHistory = isPullHistory;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if (context != null)
            jceoutputstream.write(context, 0);
        jceoutputstream.write(pageSize, 1);
        jceoutputstream.write(isPullHistory, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        context = jceinputstream.read(cache_context, 0, false);
        pageSize = jceinputstream.read(pageSize, 1, false);
        isPullHistory = jceinputstream.read(isPullHistory, 2, false);
    }

    private static final long serialVersionUID = 0L;
    public byte context[];
    public int pageSize;
    public boolean isPullHistory;
    static byte cache_context[];

    static 
    {
        cache_context = (new byte[] {
            0
        });
    }
}
