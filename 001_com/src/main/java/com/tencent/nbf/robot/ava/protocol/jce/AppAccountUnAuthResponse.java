/*
 * Returns the result code and message of an unauthorization call over JCE tags 0 and 1; a null msg
 * is left out when writing.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppAccountUnAuthResponse
        extends JceStruct
{

    public AppAccountUnAuthResponse()
    {
        ret = 0;
        msg = "";
    }

    public AppAccountUnAuthResponse(int ret, String msg)
    {
        this.ret = 0;
        this.msg = "";
        this.ret = ret;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(ret, 0);
        if (msg != null)
        {
            stream.write(msg, 1);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        // An absent tag 0 leaves ret unchanged, because its current value is passed as the
        // default.
        ret = stream.read(ret, 0, false);
        msg = stream.readString(1, false);
    }

    public int ret;
    public String msg;
}
