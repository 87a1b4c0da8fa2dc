/*
 * Returns the outcome of a device user change, with a required result code in tag 0 and an
 * optional message in tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChangeDeviceUserResponse
    extends JceStruct
{

    public ChangeDeviceUserResponse()
    {
        ret = 0;
        msg = "";
    }

    public ChangeDeviceUserResponse(int ret, String msg)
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
        // This read is required: if tag 0 is absent, the stream throws instead of keeping the
        // default.
        ret = stream.read(ret, 0, true);
        msg = stream.readString(1, false);
    }

    //错误码
    public int ret;
    //错误信息
    public String msg;
}
