/*
 * One log record that ObjectPool can preallocate and hand out again. LogInfoBuilder fills most
 * fields, and LogFileUtils.buildLogLine turns it into a line of the dye log file.
 */
package com.tencent.ngg.log.model;

import com.tencent.ngg.log.common.ObjectPool;

public class DLogInfo extends ObjectPool.PoolEntry {

    // 日志ID
    public long logId;

    // 所属模块
    public String tag;

    // 日志信息
    public String msg;

    // 日志追踪信息
    public String trace;

    // 日志时间戳
    public long logTime;

    // 日志等级
    public byte level;

    // 日志序号
    public long index;

    // 附加的系统状态信息
    public String extraMsg = "";

    // 进程标记
    public String processFlag = "unknown";

    // 线程标记
    public String threadMsg;

    /**
     * Also called from a background thread when the CPU reading arrives, so extraMsg can change
     * after build has returned.
     */
    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    /**
     * Lists every field, and is used in the debug output of LogInfoBuilder and LogReportManager.
     */
    @Override
    public String toString() {
        return "DLogInfo{" +
                "logId=" + logId +
                ", tag='" + tag + '\'' +
                ", msg='" + msg + '\'' +
                ", trace='" + trace + '\'' +
                ", logTime=" + logTime +
                ", level=" + level +
                ", index=" + index +
                ", extraMsg='" + extraMsg + '\'' +
                ", processFlag='" + processFlag + '\'' +
                ", threadMsg='" + threadMsg + '\'' +
                '}';
    }
}
