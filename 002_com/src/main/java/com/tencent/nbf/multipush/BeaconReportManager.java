/*
 * Forwards the push SDK's report events to BeaconReportUtils through the DownloadReporter
 * interface, as a lazily created singleton.
 */
package com.tencent.nbf.multipush;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.report.BeaconReportUtils;
import com.tencent.ngg.api.download.DownloadReporter;

import java.util.Map;

/**
 * 推送上报管理类
 */
class BeaconReportManager implements DownloadReporter {

    private static final String logTag = "a";

    private static volatile BeaconReportManager instance;

    private BeaconReportManager() {
        NBFLog.d(logTag, "BeaconReportManager<init>");
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check stops two threads that raced past the first from each
     * building one.
     */
    public static BeaconReportManager getInstance() {
        if (instance == null) {
            synchronized (BeaconReportManager.class) {
                if (instance == null) {
                    instance = new BeaconReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true whatever happens inside BeaconReportUtils.report, as long as that call does not
     * throw.
     */
    @Override
    public boolean report(String eventCode, boolean success, long eventTime, long endTime, Map<String, String> params, boolean isRealTime){
        BeaconReportUtils.report(eventCode, success, eventTime, endTime, params, isRealTime);
        return true;
    }
}
