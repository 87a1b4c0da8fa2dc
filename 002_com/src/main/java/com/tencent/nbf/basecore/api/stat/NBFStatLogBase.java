/*
 * Contract for the statistics implementation behind NBFStatLog: duration and STLogItem reports,
 * delayed-report trigger settings, and the d, w and e dye-log methods.
 */
package com.tencent.nbf.basecore.api.stat;

import com.tencent.ngg.wupdata.log.STLogItem;

public abstract class NBFStatLogBase {
    public abstract void reportCommonDuration(String eventId, long start, long end, String extras);
    public abstract void reportST(STLogItem logItem);
    public abstract void setDelayReportTriggerParams(int triggerTime, int triggerCount);
    public abstract void d(String tag, String msg);
    public abstract void w(String tag, String msg);
    public abstract void e(String tag, String msg);
}
