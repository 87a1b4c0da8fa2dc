/*
 * Pairs an invite-code string with an int status and encodes them as optional JCE tags 0 and 1.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STInviteCode extends JceStruct
{

    public STInviteCode()
    {
        inviteCode = "";
        status = 0;
    }

    public STInviteCode(String inviteCode, int status)
    {
        this.inviteCode = "";
        this.status = 0;
        this.inviteCode = inviteCode;
        this.status = status;
    }

    /**
     * The current status is passed as the default, so when tag 1 is absent the field keeps its
     * prior value.
     */
    public void readFrom(JceInputStream inputStream)
    {
        inviteCode = inputStream.readString(0, false);
        status = inputStream.read(status, 1, false);
    }

    /**
     * status is always written, even when 0; inviteCode is skipped when null.
     */
    public void writeTo(JceOutputStream outputStream)
    {
        if (inviteCode != null)
        {
            outputStream.write(inviteCode, 0);
        }
        outputStream.write(status, 1);
    }

    public String inviteCode;
    public int status;
}
