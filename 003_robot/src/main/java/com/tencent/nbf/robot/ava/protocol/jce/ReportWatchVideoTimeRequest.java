/*
 * JCE request with a param string under tag 0 and a video id under tag 1. Both are skipped on
 * write when null and read as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportWatchVideoTimeRequest extends JceStruct
{
    
    
    public String param = "";
    
    public String videoId = "";
    
    public ReportWatchVideoTimeRequest()
    {
    }
    
    public ReportWatchVideoTimeRequest(String param,String videoId)
    {
        this.param = param;
        this.videoId = videoId;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        if (null != this.param) 
        {
            _os.write(this.param, 0);
        }
        if (null != this.videoId) 
        {
            _os.write(this.videoId, 1);
        }  
    }
    
    public void readFrom(JceInputStream _is)
    {
        // Unlike most requests in this package, even tag 0 is read as optional here.
        this.param = _is.readString(0, false);
    	this.videoId = _is.readString(1, false);
    }
}
