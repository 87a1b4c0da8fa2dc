/*
 * JCE request with an int type under tag 0, read as required, and a uid under tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTaskActionRequest extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    public int type = 0;
    
    public String uid = "";
    
    public ReportTaskActionRequest()
    {
    }
    
    public ReportTaskActionRequest(int type,String uid)
    {
        this.type = type;
        this.uid = uid;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.type, 0);
        // A null uid leaves tag 1 out, and readFrom reads it as optional.
        if (null != this.uid) 
        {
            _os.write(this.uid, 1);
        }  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.type = _is.read(this.type, 0, true);
    	this.uid = _is.readString(1, false);
    }
}
