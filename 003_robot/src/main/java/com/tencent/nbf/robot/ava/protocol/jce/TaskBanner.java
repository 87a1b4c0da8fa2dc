/*
 * Describes a task banner's pair of images, its display mode and its jump target, serialized under
 * tags 0 to 3. Each string field is written only when non-null and every field is optional on
 * read, so a peer may leave any of them out.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TaskBanner extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    //普通图
    public String normalPicUrl = "";
    
    //放大后的图片
    public String biggerPicUrl = "";
    
    //0-需要点击才能放大,1-直接展现放大后的图
    public int choose = 0;
    
    //跳转路径
    public String jumpUrl = "";
    
    public TaskBanner()
    {
    }
    
    public TaskBanner(String normalPicUrl, String biggerPicUrl, int choose, String jumpUrl)
    {
        this.normalPicUrl = normalPicUrl;
        this.biggerPicUrl = biggerPicUrl;
        this.choose = choose;
        this.jumpUrl = jumpUrl;
    }
    
    public void writeTo(JceOutputStream os)
    {
        if (null != this.normalPicUrl)
        {
            os.write(this.normalPicUrl, 0);
        }
        if (null != this.biggerPicUrl)
        {
            os.write(this.biggerPicUrl, 1);
        }
        os.write(this.choose, 2);
        if (null != this.jumpUrl)
        {
            os.write(this.jumpUrl, 3);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        // An absent string tag comes back as null and replaces the field's empty default, while
        // choose keeps its current value when tag 2 is missing.
        this.normalPicUrl = is.readString(0, false);
        this.biggerPicUrl = is.readString(1, false);
        this.choose = is.read(this.choose, 2, false);
        this.jumpUrl = is.readString(3, false);
    }
    
    @Override
    public String toString()
    {
        // Debug text only; nothing in writeTo or readFrom depends on it.
        return "TaskBanner{" +
                "normalPicUrl='" + normalPicUrl + '\'' +
                ", biggerPicUrl='" + biggerPicUrl + '\'' +
                ", choose=" + choose +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
