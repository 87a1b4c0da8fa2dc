package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetWzryQualifyTaskResponse extends JceStruct
{

    public GetWzryQualifyTaskResponse()
    {
        ret = 0;
        msg = "";
        wzryTasks = null;
        upHitWzry = "";
        banner = null;
    }

    public GetWzryQualifyTaskResponse(int ret, String msg, ArrayList<TaskInfo> wzryTasks, String upHitWzry, TaskBanner banner)
    {
        this.ret = 0;
        this.msg = "";
        this.wzryTasks = null;
        this.upHitWzry = "";
        this.banner = null;
        this.ret = ret;
        this.msg = msg;
        this.wzryTasks = wzryTasks;
        this.upHitWzry = upHitWzry;
        this.banner = banner;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        if (msg != null)
            jceoutputstream.write(msg, 1);
        if (wzryTasks != null)
            jceoutputstream.write(wzryTasks, 2);
        if (upHitWzry != null)
            jceoutputstream.write(upHitWzry, 3);
        if (banner != null)
            jceoutputstream.write(banner, 4);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, true);
        msg = jceinputstream.readString(1, false);
        wzryTasks = (ArrayList<TaskInfo>)jceinputstream.read(cache_wzryTasks, 2, false);
        upHitWzry = jceinputstream.readString(3, false);
        banner = (TaskBanner)jceinputstream.read(cache_banner, 4, false);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder())
            .append("GetWzryQualifyTaskResponse{ret=")
            .append(ret)
            .append(", msg='")
            .append(msg)
            .append('\'')
            .append(", wzryTasks=")
            .append(wzryTasks)
            .append(", upHitWzry='")
            .append(upHitWzry)
            .append('\'')
            .append(", banner=")
            .append(banner)
            .append('}')
            .toString();
    }

    static ArrayList<TaskInfo> cache_wzryTasks = new ArrayList<>();
    static TaskBanner cache_banner = new TaskBanner();

    private static final long serialVersionUID = 0L;
    public int ret;
    public String msg;
    public ArrayList<TaskInfo> wzryTasks;
    public String upHitWzry;
    public TaskBanner banner;

    static 
    {
        cache_wzryTasks.add(new TaskInfo());
    }
}
