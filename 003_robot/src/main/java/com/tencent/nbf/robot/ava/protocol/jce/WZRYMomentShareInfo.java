/*
 * Holds the share title, body, image URL and jump URL for a moment feed, nested in
 * WZRYMomentFeedMsg at tag 12. Each string uses its own tag from 0 to 3, is skipped on write when
 * null and is optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WZRYMomentShareInfo extends JceStruct
{
    //分享标题
    public String title = "";
    
    //分享内容
    public String content = "";
    
    //图片url
    public String imageUrl = "";
    
    //跳转url
    public String jumpUrl = "";
    
    public WZRYMomentShareInfo()
    {
    }
    
    public WZRYMomentShareInfo(String title, String content, String imageUrl, String jumpUrl)
    {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }
    
    public void writeTo(JceOutputStream os)
    {
        if (null != this.title)
        {
            os.write(this.title, 0);
        }
        if (null != this.content)
        {
            os.write(this.content, 1);
        }
        if (null != this.imageUrl)
        {
            os.write(this.imageUrl, 2);
        }
        if (null != this.jumpUrl)
        {
            os.write(this.jumpUrl, 3);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        // Any tag the sender skipped comes back as null, so a null title on the sending side stays
        // null after decoding rather than turning back into an empty string.
        this.title = is.readString(0, false);
        this.content = is.readString(1, false);
        this.imageUrl = is.readString(2, false);
        this.jumpUrl = is.readString(3, false);
    }
}
