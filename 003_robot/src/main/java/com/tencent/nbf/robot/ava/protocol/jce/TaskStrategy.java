/*
 * Holds a task's qualifying rule: an ID, a required duration, and a start and end time, as four
 * ints under tags 0 to 3. All four are always written and all are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//任务策略
public final class TaskStrategy extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    //任务号
    public int taskId = 0;
    
    //任务合格行为的持续时间
    public int taskQualifyDuration = 0;
    
    //给有效奖励的开始时间,以秒为单位
    public int taskQualifyStartTime = 0;
    
    //给有效奖励的结束时间,以秒为单位
    public int taskQualifyEndTime = 0;
    
    public TaskStrategy()
    {
    }
    
    public TaskStrategy(int taskId, int taskQualifyDuration, int taskQualifyStartTime, int taskQualifyEndTime)
    {
        this.taskId = taskId;
        this.taskQualifyDuration = taskQualifyDuration;
        this.taskQualifyStartTime = taskQualifyStartTime;
        this.taskQualifyEndTime = taskQualifyEndTime;
    }
    
    public void writeTo(JceOutputStream os)
    {
        // Tags are fixed per field; renumbering one here without the same change in readFrom would
        // put, say, the start time into the duration.
        os.write(this.taskId, 0);
        os.write(this.taskQualifyDuration, 1);
        os.write(this.taskQualifyStartTime, 2);
        os.write(this.taskQualifyEndTime, 3);
    }
    
    public void readFrom(JceInputStream is)
    {
        // A missing tag keeps the field's current value rather than zeroing it, so readFrom on a
        // reused object may mix old and new values; on a fresh object, missing fields stay 0.
        this.taskId = is.read(this.taskId, 0, false);
        this.taskQualifyDuration = is.read(this.taskQualifyDuration, 1, false);
        this.taskQualifyStartTime = is.read(this.taskQualifyStartTime, 2, false);
        this.taskQualifyEndTime = is.read(this.taskQualifyEndTime, 3, false);
    }
    
    @Override
    public String toString()
    {
        return "TaskStrategy{" +
                "taskId=" + taskId +
                ", taskQualifyDuration=" + taskQualifyDuration +
                ", taskQualifyStartTime=" + taskQualifyStartTime +
                ", taskQualifyEndTime=" + taskQualifyEndTime +
                '}';
    }
}
