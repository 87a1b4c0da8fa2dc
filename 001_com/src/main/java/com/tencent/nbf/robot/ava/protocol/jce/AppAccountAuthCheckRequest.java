/*
 * Holds an account type and open id and moves them to and from a JCE stream, writing and reading
 * each field under the same numeric tag, 0 and 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppAccountAuthCheckRequest
        extends JceStruct
{

    public AppAccountAuthCheckRequest()
    {
        accountType = 0;
        openId = "";
    }

    public AppAccountAuthCheckRequest(int accountType, String openId)
    {
        this.accountType = 0;
        this.openId = "";
        // The arguments replace the defaults set just above, so a null openId stays null.
        this.accountType = accountType;
        this.openId = openId;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(accountType, 0);
        // A null openId is left out of the stream, so a reader sees tag 1 as absent.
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
