/*
 * Names the account to unauthorize by type and open id, serialized as JCE tags 0 and 1, with both
 * read back as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppAccountUnAuthRequest
        extends JceStruct
{

    public AppAccountUnAuthRequest()
    {
        accountType = 0;
        openId = "";
    }

    public AppAccountUnAuthRequest(int accountType, String openId)
    {
        this.accountType = 0;
        this.openId = "";
        // Overwrites the defaults; a null openId is kept here and omitted from the stream by
        // writeTo.
        this.accountType = accountType;
        this.openId = openId;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(accountType, 0);
        if (openId != null)
        {
            stream.write(openId, 1);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        accountType = stream.read(accountType, 0, false);
        openId = stream.readString(1, false);
    }

    public int accountType;
    public String openId;
}
