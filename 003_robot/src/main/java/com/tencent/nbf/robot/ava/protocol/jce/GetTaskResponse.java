package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetTaskResponse extends JceStruct
{

    public GetTaskResponse()
    {
        ret = 0;
        msg = "";
        dailyTasks = null;
        weeklyTasks = null;
        upHitDaily = "";
        upHitWeekly = "";
        banner = null;
        info = null;
        cfg = null;
    }

    public GetTaskResponse(int ret, String msg, ArrayList<TaskInfo> dailyTasks, ArrayList<TaskInfo> weeklyTasks, String upHitDaily, String upHitWeekly, TaskBanner banner,
        SignInInfo info, SignInCfg cfg)
    {
        this.ret = 0;
        this.msg = "";
        this.dailyTasks = null;
        this.weeklyTasks = null;
        this.upHitDaily = "";
        this.upHitWeekly = "";
        this.banner = null;
        this.info = null;
        this.cfg = null;
        this.ret = ret;
        this.msg = msg;
        this.dailyTasks = dailyTasks;
        this.weeklyTasks = weeklyTasks;
        this.upHitDaily = upHitDaily;
        this.upHitWeekly = upHitWeekly;
        this.banner = banner;
        this.info = info;
        this.cfg = cfg;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        if (msg != null)
            jceoutputstream.write(msg, 1);
        if (dailyTasks != null)
            jceoutputstream.write(dailyTasks, 2);
        if (weeklyTasks != null)
            jceoutputstream.write(weeklyTasks, 3);
        if (upHitDaily != null)
            jceoutputstream.write(upHitDaily, 4);
        if (upHitWeekly != null)
            jceoutputstream.write(upHitWeekly, 5);
        if (banner != null)
            jceoutputstream.write(banner, 6);
        if (info != null)
            jceoutputstream.write(info, 7);
        if (cfg != null)
            jceoutputstream.write(cfg, 8);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, true);
        msg = jceinputstream.readString(1, false);
        dailyTasks = (ArrayList<TaskInfo>)jceinputstream.read(cache_dailyTasks, 2, false);
        weeklyTasks = (ArrayList<TaskInfo>)jceinputstream.read(cache_weeklyTasks, 3, false);
        upHitDaily = jceinputstream.readString(4, false);
        upHitWeekly = jceinputstream.readString(5, false);
        banner = (TaskBanner)jceinputstream.read(cache_banner, 6, false);
        info = (SignInInfo)jceinputstream.read(cache_info, 7, false);
        cfg = (SignInCfg)jceinputstream.read(cache_cfg, 8, false);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder())
            .append("GetTaskResponse{ret=")
            .append(ret)
            .append(", msg='")
            .append(msg)
            .append('\'')
            .append(", dailyTasks=")
            .append(dailyTasks)
            .append(", weeklyTasks=")
            .append(weeklyTasks)
            .append(", upHitDaily='")
            .append(upHitDaily)
            .append('\'')
            .append(", upHitWeekly='")
            .append(upHitWeekly)
            .append('\'')
            .append(", banner=")
            .append(banner)
            .append(", info=")
            .append(info)
            .append(", cfg=")
            .append(cfg)
            .append('}')
            .toString();
    }

    static ArrayList<TaskInfo> cache_dailyTasks = new ArrayList<>();
    static ArrayList<TaskInfo> cache_weeklyTasks = new ArrayList<>();
    static TaskBanner cache_banner = new TaskBanner();
    static SignInInfo cache_info = new SignInInfo();
    static SignInCfg cache_cfg = new SignInCfg();

    private static final long serialVersionUID = 0L;

    static 
    {
        cache_dailyTasks.add(new TaskInfo());
        cache_weeklyTasks.add(new TaskInfo());
    }

    public int ret;
    public String msg;
    public ArrayList<TaskInfo> dailyTasks;
    public ArrayList<TaskInfo> weeklyTasks;
    public String upHitDaily;
    public String upHitWeekly;
    public TaskBanner banner;
    public SignInInfo info;
    public SignInCfg cfg;
}
