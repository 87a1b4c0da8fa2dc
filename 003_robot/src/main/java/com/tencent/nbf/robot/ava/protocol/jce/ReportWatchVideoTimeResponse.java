/*
 * JCE response with an int result under tag 0, a message under tag 1 and an unwatched count under
 * tag 2.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportWatchVideoTimeResponse extends JceStruct
{
    
    
    public int ret = 0;
    
    public String msg = "";
    
    public int unwatchCount = 0;
    
    public ReportWatchVideoTimeResponse()
    {
    }
    
    public ReportWatchVideoTimeResponse(int ret,String msg,int unwatchCount)
    {
        this.ret = ret;
        this.msg = msg;
        this.unwatchCount = unwatchCount;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.ret, 0);
        // Only msg can be left out of the stream. ret and unwatchCount are always written.
        if (null != this.msg) 
        {
            _os.write(this.msg, 1);
        }
        _os.write(this.unwatchCount, 2);  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.ret = _is.read(this.ret, 0, true);
    	this.msg = _is.readString(1, false);
    	// unwatchCount keeps 0 when tag 2 is absent, since only ret is required.
    	this.unwatchCount = _is.read(this.unwatchCount, 2, false);
    }
}
