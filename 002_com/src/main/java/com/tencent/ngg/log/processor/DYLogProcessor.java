/*
 * Reports dye log text to the server, enforcing a per-day byte quota that is kept in config
 * storage under a size key and a date key. reportLogInfo checks the quota and hands the text to
 * report, which builds a DyeLogReportItem in assembleReportItem (deflating large content) and
 * passes it to the reporter. The reporter calls back into onLog, which on success deletes the
 * local log file and adds the sent bytes to the day's total. The quota is only updated there, so a
 * failed send never counts against it.
 */
package com.tencent.ngg.log.processor;

import static com.tencent.ngg.log.LogHelper.logDebug;
import static com.tencent.ngg.log.LogHelper.logError;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.log.callback.LogCallback;
import com.tencent.ngg.log.config.LogConfigManager;
import com.tencent.ngg.log.jce.DyeLogCfg;
import com.tencent.ngg.log.jce.DyeLogReportItem;
import com.tencent.ngg.log.jce.DyeLogReportRequest;
import com.tencent.ngg.log.report.DyeLogReporter;
import com.tencent.ngg.log.storage.LogFileUtils;
import com.tencent.ngg.log.utils.ConfigUtils;
import com.tencent.ngg.log.utils.DeflateUtils;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @brief 染色日志上报类
 */
public class DYLogProcessor implements LogCallback {

    private static final String TAG = "DYLogProcessor";

    /**
     * 染色日志上报
     */
    public DyeLogReporter reporter = new DyeLogReporter();

    /**
     * Registers this object as the reporter's callback so that onLog receives the outcome of every
     * report this instance sends.
     */
    public DYLogProcessor() {
        reporter.setCallback(this);
    }

    /**
     * Entry point: rejects empty text, skips the send when today's recorded total already exceeds
     * the configured daily maximum, and otherwise reports.
     */
    public void reportLogInfo(String log, String fileName, long createTime) {
        if (TextUtils.isEmpty(log)) {
            logError(TAG, "reportLogInfo -> log is empty");
            return;
        }
        //判断上报量是否已经超过今日上限
        long reportSize = ConfigUtils.getLongValue("",
                        "key_dye_log_report_size", 0L);
        // The stored size only counts for the current calendar day: if the stored date string is
        // not today's yyyyMMdd, the running total is treated as 0, so the quota resets on the
        // first call of a new day.
        String todayStr = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        if (!todayStr.equals(ConfigUtils.getStringValue("", "key_dye_log_report_date", ""))) {
            reportSize = 0L;
        }
        DyeLogCfg dyeLogCfg = LogConfigManager.getInstance().getDyeLogCfg();
        // The limit applies only when a config exists and its maximum is positive, and the
        // comparison is strictly greater: with a maximum of 1000, a stored total of 1000 still
        // reports while 1001 is skipped.
        if (dyeLogCfg != null && dyeLogCfg.maxReportSizeEveryday > 0
                && reportSize > dyeLogCfg.maxReportSizeEveryday) {
            logError(TAG, "reportLogInfo -> 染色日志上报数据量已经超过今日上限，不上报");
            return;
        }

        report(log, fileName, createTime);
    }

    /**
     * 上报染色日志
     */
    private void report(String log, String fileName, long createTime) {
        if (TextUtils.isEmpty(log)) {
            logError(TAG, "report -> log is empty");
            return;
        }

        //1. 组装上报数据
        DyeLogReportItem reportLog = assembleReportItem(log, fileName, createTime);

        if (null != reportLog) {
            //2. 上报
            sendReportItem(reportLog);
        } else {
            logError(TAG, "report -> error");
        }

    }

    /**
     * 组装染色日志上报数据，超过256字节的内容会被压缩
     */
    private DyeLogReportItem assembleReportItem(String log, String fileName, long createTime) {
        logDebug(TAG, "assembleDyeLogReportItem -> log : " + log
                + ", fileName : " + fileName + ", createTime : " + createTime);

        if (TextUtils.isEmpty(log)) {
            return null;
        }

        DyeLogReportItem reportLog = new DyeLogReportItem();
        // Without a file name, the log directory is used instead, and onLog later builds the
        // delete path from this value.
        if (!TextUtils.isEmpty(fileName)) {
            reportLog.fileName = fileName;
        } else {
            reportLog.fileName = LogFileUtils.getLogDirectory();
        }

        long decompressSize = 0;
        try {
            // getBytes uses the platform default charset, and decompressSize keeps the raw length
            // even when the content is deflated.
            byte[] content = log.getBytes();
            if (content != null) {
                decompressSize = content.length;
                // Example: a 300-byte log is deflated and marked compressVer 1, while a 200-byte
                // log is sent as is with compressVer 0. If deflating throws, the catch leaves
                // fileContent unset.
                if (decompressSize > 256) {
                    reportLog.fileContent = DeflateUtils.deflate(content);
                    reportLog.compressVer = 1;
                } else {
                    reportLog.fileContent = content;
                    reportLog.compressVer = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-positive createTime falls back to the current time in seconds, not milliseconds.
        if (createTime > 0) {
            reportLog.createTime = createTime;
        } else {
            reportLog.createTime = System.currentTimeMillis() / 1000;
        }

        reportLog.decompressSize = decompressSize;

        return reportLog;
    }

    /**
     * 上报数据
     */
    private int sendReportItem(DyeLogReportItem reportLog) {
        // Returns -1 for a null item; otherwise the reporter's return value is passed through.
        if (null == reportLog) {
            return -1;
        }

        return reporter.report(reportLog);
    }

    /**
     * Called by the reporter with the finished request. Only a successful DyeLogReportRequest with
     * an item deletes the file and updates the quota; on failure nothing changes.
     */
    @Override
    public void onLog(int seq, int errorCode, JceStruct jceStruct) {
        logDebug(TAG, "seq: " + seq + ", errorCode: " + errorCode);
        if (errorCode == 0) { //上报成功
            logError(TAG, "onReportFinish -> 染色日志上报成功，删除文件");
            if (jceStruct instanceof DyeLogReportRequest) {
                DyeLogReportRequest req = (DyeLogReportRequest) jceStruct;
                DyeLogReportItem reportLog = req.reportLog;
                if (null != reportLog) {
                    // Rebuilds the local file path from the item's fileName with type 2 and
                    // deletes that file, whether or not the delete succeeds.
                    String path = LogFileUtils.getDyeLogFilePath(2, reportLog.fileName);
                    boolean deleteRet = FileUtil.deleteFile(path);
                    logDebug(TAG, path + " delete " + (deleteRet ? "成功" : "失败"));

                    //上报成功后，更新本地记录的上报量和日期
                    long curSize = 0;
                    // The quota counts the bytes actually sent, so a 300-byte log that deflates to
                    // 120 bytes adds 120 to the day's total.
                    if (reportLog.fileContent != null) {
                        curSize = reportLog.fileContent.length;
                    }
                    long lastSize = ConfigUtils.getLongValue("",
                            "key_dye_log_report_size", 0L);

                    String todayStr = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                    String lastDayStr = ConfigUtils.getStringValue("",
                            "key_dye_log_report_date", "");
                    // On the same day the new size is added to the stored total. On a new day the
                    // date is rewritten and the total restarts at this report's size. Example: 500
                    // stored for today plus 120 sent gives 620.
                    if (TextUtils.isEmpty(todayStr) || todayStr.equals(lastDayStr)) {
                        curSize += lastSize;
                    } else {
                        ConfigUtils.setConfigValue("",
                                "key_dye_log_report_date", todayStr);
                    }
                    ConfigUtils.setConfigValue("",
                            "key_dye_log_report_size", curSize);
                }
            }
        } else {
            logError(TAG, "onReportFinish -> 染色日志上报失败");
        }
    }
}
