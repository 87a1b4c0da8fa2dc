/*
 * Holds one reward entry for a task, with a numeric type and amount plus display strings, written
 * under tags 0 to 4. TaskInfo keeps a list of these at its tag 3. Every tag is optional on read,
 * and each string is skipped on write when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//任务收益
public final class TaskBenifit extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    static int cache_type = 0;
    
    //收益类型,0-积分
    public int type = 0;
    
    //数值
    public int value = 0;
    
    //领取按钮问题
    public String toast = "";
    
    //昵称
    public String nickName = "";
    
    //收益图标
    public String iconUrl = "";
    
    public TaskBenifit()
    {
    }
    
    public TaskBenifit(int type, int value, String toast, String nickName, String iconUrl)
    {
        this.type = type;
        this.value = value;
        this.toast = toast;
        this.nickName = nickName;
        this.iconUrl = iconUrl;
    }
    
    public void writeTo(JceOutputStream os)
    {
        // type and value are always written; on read, a missing tag leaves the int at whatever it
        // held, so a fresh object keeps 0.
        os.write(this.type, 0);
        os.write(this.value, 1);
        if (null != this.toast)
        {
            os.write(this.toast, 2);
        }
        if (null != this.nickName)
        {
            os.write(this.nickName, 3);
        }
        if (null != this.iconUrl)
        {
            os.write(this.iconUrl, 4);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        this.type = is.read(this.type, 0, false);
        this.value = is.read(this.value, 1, false);
        // An absent string tag yields null here, so a decoded object can hold null where the
        // defaults were empty strings.
        this.toast = is.readString(2, false);
        this.nickName = is.readString(3, false);
        this.iconUrl = is.readString(4, false);
    }
    
    @Override
    public String toString()
    {
        return "TaskBenifit{" +
                "type=" + type +
                ", value=" + value +
                ", toast='" + toast + '\'' +
                ", nickName='" + nickName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
