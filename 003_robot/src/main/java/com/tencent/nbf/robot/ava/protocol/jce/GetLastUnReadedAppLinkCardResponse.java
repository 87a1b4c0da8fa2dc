package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLastUnReadedAppLinkCardResponse extends JceStruct
{

    public GetLastUnReadedAppLinkCardResponse()
    {
        ret = 0;
        msg = "";
        card = null;
    }

    public GetLastUnReadedAppLinkCardResponse(int ret, String msg, AppLinkCard card)
    {
        this.ret = 0;
        this.msg = "";
        this.card = null;
        this.ret = ret;
        this.msg = msg;
        this.card = card;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        if (msg != null)
            jceoutputstream.write(msg, 1);
        if (card != null)
            jceoutputstream.write(card, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, true);
        msg = jceinputstream.readString(1, false);
        card = (AppLinkCard)jceinputstream.read(cache_card, 2, false);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder())
            .append("GetLastUnReadedAppLinkCardResponse{ret=")
            .append(ret)
            .append(", msg='")
            .append(msg)
            .append('\'')
            .append(", card=")
            .append(card)
            .append('}')
            .toString();
    }

    public int ret;
    public String msg;
    public AppLinkCard card;
    static AppLinkCard cache_card = new AppLinkCard();

}
