/*
 * JCE request carrying a long id under tag 0 and an int type under tag 1, both always written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MarkAppLinkCardReadedRequest extends JceStruct
{
    
    
    public long id = 0L;
    
    public int type = 0;
    
    public MarkAppLinkCardReadedRequest()
    {
    }
    
    public MarkAppLinkCardReadedRequest(long id,int type)
    {
        this.id = id;
        this.type = type;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.id, 0);
        _os.write(this.type, 1);  
    }
    
    public void readFrom(JceInputStream _is)
    {
        // Only id is read as required. type keeps its current value, 0 by default, when tag 1 is
        // absent.
        this.id = _is.read(this.id, 0, true);
    	this.type = _is.read(this.type, 1, false);
    
    }
}
