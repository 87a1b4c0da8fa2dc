/*
 * JCE response with an int result under tag 0, read as required, and an error text under tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PayOrderResponse extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    public int ret = 0;
    
    public String errMsg = "";
    
    public PayOrderResponse()
    {
    }
    
    public PayOrderResponse(int ret,String errMsg)
    {
        this.ret = ret;
        this.errMsg = errMsg;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.ret, 0);
        // A null errMsg leaves tag 1 out, which matches the optional read of tag 1.
        if (null != this.errMsg) 
        {
            _os.write(this.errMsg, 1);
        }  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.ret = _is.read(this.ret, 0, true);
    	this.errMsg = _is.readString(1, false);
    }
}
