/*
 * Common request header carrying a bot ID at tag 0 and a user ID string at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UniRequestHeader extends JceStruct
{
    //机器人id
    public int botId = 0;
    
    //UID，主要标识用户的身份
    public String uid = "";
    
    public UniRequestHeader()
    {
    }
    
    public UniRequestHeader(int botId, String uid)
    {
        this.botId = botId;
        this.uid = uid;
    }
    
    public void writeTo(JceOutputStream os)
    {
        os.write(this.botId, 0);
        if (null != this.uid)
        {
            os.write(this.uid, 1);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        // botId is required on read, so a stream without tag 0 fails to decode; uid is optional
        // and becomes null when absent.
        this.botId = is.read(this.botId, 0, true);
        this.uid = is.readString(1, false);
    }
}
