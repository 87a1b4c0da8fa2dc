/*
 * JCE struct holding a kill tag's text under tag 0 and its KILL_TAG_TYPE code under tag 1. tagType
 * stores the int code, not the constant, and defaults to E_KILL_NONE's 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class KillTag extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    public String content = "";
    public int tagType = KILL_TAG_TYPE.E_KILL_NONE.value();
    
    public KillTag()
    {
    }
    
    public KillTag(String content,int tagType)
    {
        this.content = content;
        this.tagType = tagType;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        // A null content is left out of the stream. readFrom reads both tags as optional.
        if (null != this.content) 
        {
            _os.write(this.content, 0);
        }
        _os.write(this.tagType, 1);  
    }
    
    static int cache_tagType = 0;
    
    public void readFrom(JceInputStream _is)
    {
        this.content = _is.readString(0, false);
    
        this.tagType = _is.read(this.tagType, 1, false);
    }
}
