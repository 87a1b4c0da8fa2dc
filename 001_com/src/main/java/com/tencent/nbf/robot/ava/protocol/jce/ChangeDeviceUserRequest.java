/*
 * Sends the previous user id for a device user change as JCE tag 0, which readFrom requires, so
 * decoding fails if the tag is missing.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChangeDeviceUserRequest
    extends JceStruct
{

    public ChangeDeviceUserRequest()
    {
        oldUserId = "";
    }

    public ChangeDeviceUserRequest(String oldUserId)
    {
        this.oldUserId = "";
        this.oldUserId = oldUserId;
    }

    public void writeTo(JceOutputStream stream)
    {
        // This is written unconditionally because the reader treats tag 0 as mandatory.
        stream.write(oldUserId, 0);
    }

    public void readFrom(JceInputStream stream)
    {
        oldUserId = stream.readString(0, true);
    }

    //原用户id
    public String oldUserId;
}
