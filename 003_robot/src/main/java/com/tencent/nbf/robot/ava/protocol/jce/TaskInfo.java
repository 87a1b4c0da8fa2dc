/*
 * Describes one user task: its type and domain, display text, reward list, completion status and
 * progress counts, jump link, numeric ID and an explanation block. writeTo emits tags 0 through 9
 * in order, skipping the text, reward list, link and explanation when null, while the int fields
 * are always sent. readFrom reads the same tags back, all optional, using the static samples to
 * decode the TaskBenifit list at tag 3 and the TaskExplain struct at tag 9.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TaskInfo extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    //任务类型
    public int type = 0;
    
    //业务类型-领域类型
    public int domainType = 0;
    
    //用户待办文字
    public String text = "";
    
    //用户待办的收益
    public ArrayList<TaskBenifit> benifit = null;
    
    //任务状态-0:未完成 1:已完成
    public int status = 0;
    
    //已完成的任务数
    public int count = 0;
    
    //总任务数
    public int total = 0;
    
    //专题url
    public String jumpUrl = "";
    
    //任务id
    public int taskId = 0;
    
    //任务说明
    public TaskExplain explain = null;
    
    public TaskInfo()
    {
    }
    
    public TaskInfo(int type, int domainType, String text, ArrayList<TaskBenifit> benifit, int status, int count,
                    int total, String jumpUrl, int taskId, TaskExplain explain)
    {
        this.type = type;
        this.domainType = domainType;
        this.text = text;
        this.benifit = benifit;
        this.status = status;
        this.count = count;
        this.total = total;
        this.jumpUrl = jumpUrl;
        this.taskId = taskId;
        this.explain = explain;
    }
    
    public void writeTo(JceOutputStream os)
    {
        os.write(this.type, 0);
        os.write(this.domainType, 1);
        if (null != this.text)
        {
            os.write(this.text, 2);
        }
        if (null != this.benifit)
        {
            os.write(this.benifit, 3);
        }
        // status, count and total are sent on every write, so progress such as 2 done out of 5
        // arrives as tags 5 and 6 even while status is still 0.
        os.write(this.status, 4);
        os.write(this.count, 5);
        os.write(this.total, 6);
        if (null != this.jumpUrl)
        {
            os.write(this.jumpUrl, 7);
        }
        os.write(this.taskId, 8);
        if (null != this.explain)
        {
            os.write(this.explain, 9);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        // A missing int tag leaves the current value in place, so readFrom on a reused object can
        // carry over an old type, status or count; a missing string, list or struct tag yields
        // null instead.
        this.type = is.read(this.type, 0, false);
        this.domainType = is.read(this.domainType, 1, false);
        this.text = is.readString(2, false);
        this.benifit = (ArrayList<TaskBenifit>) is.read(cache_benifit, 3, false);
        this.status = is.read(this.status, 4, false);
        this.count = is.read(this.count, 5, false);
        this.total = is.read(this.total, 6, false);
        this.jumpUrl = is.readString(7, false);
        this.taskId = is.read(this.taskId, 8, false);
        this.explain = (TaskExplain) is.read(cache_explain, 9, false);
    }
    
    @Override
    public String toString()
    {
        return "TaskInfo{" +
                "type=" + type +
                ", domainType=" + domainType +
                ", text='" + text + '\'' +
                ", benifit=" + benifit +
                ", status=" + status +
                ", count=" + count +
                ", total=" + total +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", taskId=" + taskId +
                ", explain=" + explain +
                '}';
    }
    
    //反序列化时用作元素类型样本
    static ArrayList<TaskBenifit> cache_benifit;
    static {
        // One default TaskBenifit is added so the list has an element whose type the stream can
        // use for tag 3.
        cache_benifit = new ArrayList<TaskBenifit>();
        TaskBenifit item = new TaskBenifit();
        cache_benifit.add(item);
    }
    
    static TaskExplain cache_explain;
    static {
        // A default TaskExplain whose only job is to supply the struct type for tag 9.
        cache_explain = new TaskExplain();
    }
}
