/*
 * Carries the credentials sent to authorize an app account: type, open id, access and refresh
 * tokens, expiry timestamp and code. writeTo emits them under tags 0 to 5 in field order, and
 * readFrom reads the same tags back, each one optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppAccountAuthRequest
    extends JceStruct
{

    public AppAccountAuthRequest()
    {
        accountType = 0;
        openId = "";
        accessToken = "";
        refreshToken = "";
        expireTimestamp = 0L;
        code = "";
    }

    public AppAccountAuthRequest(int accountType, String openId, String accessToken, String refreshToken, long expireTimestamp, String code)
    {
        this.accountType = 0;
        this.openId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.expireTimestamp = 0L;
        this.code = "";
        // The caller's values replace the defaults set above; null strings are kept here and later
        // dropped from the stream.
        this.accountType = accountType;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTimestamp = expireTimestamp;
        this.code = code;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(accountType, 0);
        if (openId != null)
        {
            stream.write(openId, 1);
        }
        if (accessToken != null)
        {
            stream.write(accessToken, 2);
        }
        if (refreshToken != null)
        {
            stream.write(refreshToken, 3);
        }
        // The long expiry is always written, even when zero, while null strings at tags 1, 2, 3
        // and 5 are skipped.
        stream.write(expireTimestamp, 4);
        if (code != null)
        {
            stream.write(code, 5);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        accountType = stream.read(accountType, 0, false);
        openId = stream.readString(1, false);
        accessToken = stream.readString(2, false);
        refreshToken = stream.readString(3, false);
        // An absent tag 4 leaves expireTimestamp at its prior value, because that value is passed
        // in as the default.
        expireTimestamp = stream.read(expireTimestamp, 4, false);
        code = stream.readString(5, false);
    }

    public int accountType;
    public String openId;
    public String accessToken;
    public String refreshToken;
    public long expireTimestamp;
    public String code;
}
