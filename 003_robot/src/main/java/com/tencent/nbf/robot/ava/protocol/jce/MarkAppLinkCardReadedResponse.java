/*
 * JCE response with an int result code under tag 0 and a message string under tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MarkAppLinkCardReadedResponse extends JceStruct
{
    
    
    public int ret = 0;
    
    public String msg = "";
    
    public MarkAppLinkCardReadedResponse()
    {
    }
    
    public MarkAppLinkCardReadedResponse(int ret,String msg)
    {
        this.ret = ret;
        this.msg = msg;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.ret, 0);
        // A null msg leaves tag 1 out, which matches readFrom, where only ret is required.
        if (null != this.msg) 
        {
            _os.write(this.msg, 1);
        }  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.ret = _is.read(this.ret, 0, true);
    	this.msg = _is.readString(1, false);
    
    }
}
