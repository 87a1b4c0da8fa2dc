/*
 * Visitor login request holding a single reserved string at tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//游客登录请求
public final class VisitorLoginInRequest extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    //预留字段
    public String reserver = "";
    
    public VisitorLoginInRequest()
    {
    }
    
    public VisitorLoginInRequest(String reserver)
    {
        this.reserver = reserver;
    }
    
    public void writeTo(JceOutputStream os)
    {
        // When reserver is null nothing is written, giving an empty struct, and reading that back
        // leaves reserver null.
        if (null != this.reserver)
        {
            os.write(this.reserver, 0);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        this.reserver = is.readString(0, false);
    }
}
