package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetGameReviewAbstractListRequest extends JceStruct
{

    public GetGameReviewAbstractListRequest()
    {
        uid = "";
        pageSize = 0;
        pageIndex = 0;
    }

    public GetGameReviewAbstractListRequest(String uid, int pageSize, int pageIndex)
    {
        this.uid = "";
        this.pageSize = 0;
        this.pageIndex = 0;
        this.uid = uid;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(uid, 0);
        jceoutputstream.write(pageSize, 1);
        jceoutputstream.write(pageIndex, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        uid = jceinputstream.readString(0, true);
        pageSize = jceinputstream.read(pageSize, 1, false);
        pageIndex = jceinputstream.read(pageIndex, 2, false);
    }

    public String uid;
    public int pageSize;
    public int pageIndex;
}
