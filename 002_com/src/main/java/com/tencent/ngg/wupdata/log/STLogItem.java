package com.tencent.ngg.wupdata.log;

import com.qq.taf.jce.JceStruct;

/**
 * One statistics log entry handed to the log reporter: its super type and sub type, its level
 * (0 is taken as 101 by LogReportManager), the JCE payload and the recommend id sent with it.
 */
public class STLogItem {

    public int logSuperType = 0;
    public int logSubType = 0;
    public byte logLevel = 0;
    public JceStruct logData = null;
    public String recommendId = "";
}
