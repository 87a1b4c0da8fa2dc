package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPlayerInfoResponse extends JceStruct
{

    public GetPlayerInfoResponse()
    {
        ret = 0;
        msg = "";
        media = null;
    }

    public GetPlayerInfoResponse(int ret, String msg, MediaInfo media)
    {
        this.ret = 0;
        this.msg = "";
        this.media = null;
        this.ret = ret;
        this.msg = msg;
        this.media = media;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        if (msg != null)
            jceoutputstream.write(msg, 1);
        if (media != null)
            jceoutputstream.write(media, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, false);
        msg = jceinputstream.readString(1, false);
        media = (MediaInfo)jceinputstream.read(cache_media, 2, false);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder())
            .append("GetPlayerInfoResponse{ret=")
            .append(ret)
            .append(", msg='")
            .append(msg)
            .append('\'')
            .append(", media=")
            .append(media)
            .append('}')
            .toString();
    }

    public int ret;
    public String msg;
    public MediaInfo media;
    static MediaInfo cache_media = new MediaInfo();

}
