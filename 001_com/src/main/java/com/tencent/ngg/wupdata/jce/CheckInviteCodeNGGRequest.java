/*
 * A Jce request with a required int type and two optional strings, an invite code and an app id.
 * writeTo leaves out either string when it is null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CheckInviteCodeNGGRequest extends JceStruct
{
    public CheckInviteCodeNGGRequest()
    {
        this.type = 0;
        this.inviteCode = "";
        this.appId = "";
    }

    /**
     * The defaults assigned first are overwritten straight away, so the instance ends up holding
     * exactly the three arguments, nulls included.
     */
    public CheckInviteCodeNGGRequest(int type, String inviteCode, String appId)
    {
        this.type = 0;
        this.inviteCode = "";
        this.appId = "";
        this.type = type;
        this.inviteCode = inviteCode;
        this.appId = appId;
    }

    /**
     * Only tag 0 is required. The two strings are optional, and a null one simply doesn't appear
     * on the wire.
     */
    public void readFrom(JceInputStream _is)
    {
        this.type = _is.read(this.type, 0, true);
        this.inviteCode = _is.readString(1, false);
        this.appId = _is.readString(2, false);
    }

    /**
     * type is always written. inviteCode and appId are written only when non-null, which matches
     * how readFrom treats them as optional.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.type, 0);
        if (null != this.inviteCode) {
            _os.write(this.inviteCode, 1);
        }
        if (null != this.appId) {
            _os.write(this.appId, 2);
        }
    }

    public int type;
    public String inviteCode;
    public String appId;
}
