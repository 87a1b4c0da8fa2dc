/*
 * A Jce response made of a required int result code and an optional message string.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CheckInviteCodeNGGResponse extends JceStruct
{
    public CheckInviteCodeNGGResponse()
    {
        this.ret = 0;
        this.msg = "";
    }

    /**
     * The defaults are overwritten by the arguments, so a null msg stays null and is then left out
     * by writeTo.
     */
    public CheckInviteCodeNGGResponse(int ret, String msg)
    {
        this.ret = 0;
        this.msg = "";
        this.ret = ret;
        this.msg = msg;
    }

    /**
     * The result code at tag 0 is required. The message at tag 1 may be absent.
     */
    public void readFrom(JceInputStream _is)
    {
        this.ret = _is.read(this.ret, 0, true);
        this.msg = _is.readString(1, false);
    }

    /**
     * ret is always written. msg is written only when it is non-null.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.ret, 0);
        if (null != this.msg) {
            _os.write(this.msg, 1);
        }
    }

    public int ret;
    public String msg;
}
