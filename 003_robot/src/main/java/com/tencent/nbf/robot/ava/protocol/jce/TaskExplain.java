/*
 * Holds a task's explanation text lines and a jump link, serialized under tags 0 and 1; TaskInfo
 * nests it at tag 9. Both fields are skipped on write when null and optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

//任务解释
public final class TaskExplain extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    //任务说明
    public ArrayList<String> texts = null;
    
    //跳转链接
    public String jumpUrl = "";
    
    public TaskExplain()
    {
    }
    
    public TaskExplain(ArrayList<String> texts, String jumpUrl)
    {
        this.texts = texts;
        this.jumpUrl = jumpUrl;
    }
    
    public void writeTo(JceOutputStream os)
    {
        if (null != this.texts)
        {
            os.write(this.texts, 0);
        }
        if (null != this.jumpUrl)
        {
            os.write(this.jumpUrl, 1);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        // The one-element String sample tells the stream to decode tag 0 as a list of strings; if
        // tag 0 is absent, texts becomes null.
        this.texts = (ArrayList<String>) is.read(cache_texts, 0, false);
        this.jumpUrl = is.readString(1, false);
    }
    
    @Override
    public String toString()
    {
        return "TaskExplain{" +
                "texts=" + texts +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
    
    //反序列化时用作元素类型样本
    static ArrayList<String> cache_texts;
    static {
        cache_texts = new ArrayList<String>();
        String text = "";
        cache_texts.add(text);
    }
}
