/*
 * Holds the authorization result (code, message, nickname, picture url) and maps it to JCE tags 0
 * to 3. writeTo leaves null strings out as absent tags, and readFrom reads every tag as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppAccountAuthResponse
    extends JceStruct
{

    public AppAccountAuthResponse()
    {
        ret = 0;
        msg = "";
        nickName = "";
        headPicUrl = "";
    }

    public AppAccountAuthResponse(int ret, String msg, String nickName, String headPicUrl)
    {
        this.ret = 0;
        this.msg = "";
        this.nickName = "";
        this.headPicUrl = "";
        // The arguments replace the defaults, so any null argument remains null.
        this.ret = ret;
        this.msg = msg;
        this.nickName = nickName;
        this.headPicUrl = headPicUrl;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(ret, 0);
        if (msg != null)
        {
            stream.write(msg, 1);
        }
        if (nickName != null)
        {
            stream.write(nickName, 2);
        }
        if (headPicUrl != null)
        {
            stream.write(headPicUrl, 3);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        // ret keeps its current value if tag 0 is absent, since that value is the default passed
        // in.
        ret = stream.read(ret, 0, false);
        msg = stream.readString(1, false);
        nickName = stream.readString(2, false);
        headPicUrl = stream.readString(3, false);
    }

    public int ret;
    public String msg;
    public String nickName;
    public String headPicUrl;
}
