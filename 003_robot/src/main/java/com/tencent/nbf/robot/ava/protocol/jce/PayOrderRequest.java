/*
 * JCE request with an order id under tag 0, always written and read as required, and a uid under
 * tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PayOrderRequest extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    public String orderId = "";
    
    public String uid = "";
    
    public PayOrderRequest()
    {
    }
    
    public PayOrderRequest(String orderId,String uid)
    {
        this.orderId = orderId;
        this.uid = uid;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.orderId, 0);
        // A null uid leaves tag 1 out, and readFrom treats it as optional.
        if (null != this.uid) 
        {
            _os.write(this.uid, 1);
        }  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.orderId = _is.readString(0, true);
    	this.uid = _is.readString(1, false);
    }
}
