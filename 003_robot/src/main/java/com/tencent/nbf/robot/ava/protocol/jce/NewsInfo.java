/*
 * JCE struct for a news item with six string fields under tags 0 to 5: media id, title, reporter,
 * source, abstract and image. Only mediaId is written unconditionally and read as required. Every
 * other field is skipped on write when null and read as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NewsInfo extends JceStruct
{
    
    public String mediaId = "";
    
    public String title = "";
    
    public String reporter = "";
    
    public String newFrom = "";
    
    public String newsAbstract = "";
    
    public String image = "";
    
    public NewsInfo()
    {
    }
    
    public NewsInfo(String mediaId,String title,String reporter,String newFrom,String newsAbstract,String image)
    {
        this.mediaId = mediaId;
        this.title = title;
        this.reporter = reporter;
        this.newFrom = newFrom;
        this.newsAbstract = newsAbstract;
        this.image = image;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        // No null check here, unlike the five fields after it, because readFrom treats tag 0 as
        // required.
        _os.write(this.mediaId, 0);
        if (null != this.title) 
        {
            _os.write(this.title, 1);
        }
        if (null != this.reporter) 
        {
            _os.write(this.reporter, 2);
        }
        if (null != this.newFrom) 
        {
            _os.write(this.newFrom, 3);
        }
        if (null != this.newsAbstract) 
        {
            _os.write(this.newsAbstract, 4);
        }
        if (null != this.image) 
        {
            _os.write(this.image, 5);
        }  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.mediaId = _is.readString(0, true);
    	this.title = _is.readString(1, false);
    
        this.reporter = _is.readString(2, false);
    
        this.newFrom = _is.readString(3, false);
    
        this.newsAbstract = _is.readString(4, false);
    
        this.image = _is.readString(5, false);
    }

    
    /**
     * Wraps every field in quotes. A field that is null appears as 'null'.
     */
    public String toString()
    {
        return "NewsInfo{mediaId='" + this.mediaId + '\'' + ", title='" + this.title + '\'' + ", reporter='" + this.reporter + '\'' + ", newFrom='" + this.newFrom + '\'' + ", newsAbstract='" + this.newsAbstract + '\'' + ", image='" + this.image + '\'' + '}';
    }

}
