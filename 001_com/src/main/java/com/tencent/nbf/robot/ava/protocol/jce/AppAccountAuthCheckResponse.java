/*
 * Carries the reply to an account authorization check and serializes it to a JCE stream under tags
 * 0 to 6: result code, message, expiry time, account type, open id, nickname and picture url.
 * writeTo and readFrom must use the same tag for each field. The reader treats every tag as
 * optional, so a peer may omit any of them.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppAccountAuthCheckResponse
        extends JceStruct
{

    public AppAccountAuthCheckResponse()
    {
        ret = 0;
        msg = "";
        expiredTime = 0L;
        accountType = 0;
        openId = "";
        nickName = "";
        headPicUrl = "";
    }

    public AppAccountAuthCheckResponse(int ret, String msg, long expiredTime, int accountType, String openId, String nickName, 
            String headPicUrl)
    {
        this.ret = 0;
        this.msg = "";
        this.expiredTime = 0L;
        this.accountType = 0;
        this.openId = "";
        this.nickName = "";
        this.headPicUrl = "";
        // The arguments overwrite the defaults set just above, so any null passed in survives and
        // is then skipped by writeTo.
        this.ret = ret;
        this.msg = msg;
        this.expiredTime = expiredTime;
        this.accountType = accountType;
        this.openId = openId;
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
        stream.write(expiredTime, 2);
        stream.write(accountType, 3);
        if (openId != null)
        {
            stream.write(openId, 4);
        }
        if (nickName != null)
        {
            stream.write(nickName, 5);
        }
        if (headPicUrl != null)
        {
            stream.write(headPicUrl, 6);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        // For numeric fields the current value is passed as the fallback, so an absent tag keeps
        // whatever the object already held.
        ret = stream.read(ret, 0, false);
        msg = stream.readString(1, false);
        expiredTime = stream.read(expiredTime, 2, false);
        accountType = stream.read(accountType, 3, false);
        openId = stream.readString(4, false);
        nickName = stream.readString(5, false);
        headPicUrl = stream.readString(6, false);
    }

    public int ret;
    public String msg;
    public long expiredTime;
    public int accountType;
    public String openId;
    public String nickName;
    public String headPicUrl;
}
