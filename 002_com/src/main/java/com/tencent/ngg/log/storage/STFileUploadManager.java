/*
 * Uploads stat log files left from earlier runs one at a time through a StatLogReporter, chaining
 * each upload from the report callback. loadPendingLogs must run first to fill the list from two
 * subdirectories. uploadNextFile then sends the file at uploadIndex. When the response matching
 * the stored requestId arrives, onLog deletes the file if code is 0 and moves on to the next file
 * whether or not the upload succeeded.
 */
package com.tencent.ngg.log.storage;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.callback.LogCallback;
import com.tencent.ngg.log.jce.StatReportItem;
import com.tencent.ngg.log.report.StatLogReporter;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class STFileUploadManager implements LogCallback {

    public static STFileUploadManager instance;

    public String currentFilePath = null;

    private List<String> pendingFiles = null;

    private int uploadIndex;

    private int requestId;

    public StatLogReporter reporter = null;

    /**
     * Registers itself as the reporter's callback so responses arrive in onLog.
     */
    private STFileUploadManager() {
        uploadIndex = 0;
        requestId = 0;
        reporter = new StatLogReporter();
        reporter.setCallback(this);
    }

    public synchronized static STFileUploadManager getInstance() {
        if (instance == null) {
            instance = new STFileUploadManager();
        }
        return instance;
    }

    /**
     * 加载上次遗留的日志
     */
    public void loadPendingLogs() {
        pendingFiles = LogFileUtils.listFilesWithPath(
                LogFileUtils.getSubDirectory(1,false));

        List<String> list =   LogFileUtils.listFilesWithPath(
                LogFileUtils.getSubDirectory(1,true));
        pendingFiles.addAll(list);
        LogHelper.logDebug("STFileUploadManager", "上报遗留的日志，对应的日志文件有： " + pendingFiles.toString());
    }

    /**
     * 上报
     */
    public void uploadNextFile() {
        // Stops once the index passes the end; uploadIndex is never reset, so a second
        // loadPendingLogs resumes at the old position.
        if (pendingFiles != null && pendingFiles.size() > uploadIndex) {
            String currentFilePath = pendingFiles.get(uploadIndex);
            uploadFile(currentFilePath);
        }
    }

    public void uploadFile(String filePath) {
        currentFilePath = filePath;
        ArrayList<StatReportItem> items = FileStorageManager.getInstance().readSTLog(currentFilePath);
        LogHelper.logDebug("STFileUploadManager", "上报遗留的日志文件： " + currentFilePath + ", 解析出的日志条数： "
                + (items != null ? items.size() : "读取日志失败"));
        // Only the latest request id is kept; onLog ignores a response for any other id.
        requestId = reporter.reportItems((byte) 101, items);
    }

    @Override
    public void onLog(int reqId, int code, JceStruct rsp) {
        if (this.requestId == reqId) {
            if (code == 0) {
                boolean isSuc = FileUtil.deleteFile(currentFilePath);
                LogHelper.logDebug("STFileUploadManager", "onReportFinish -> 上报成功，删除日志文件" +
                        (isSuc ? "成功" : "失败") + ", fileName : " + currentFilePath);
            } else {
                LogHelper.logError("STFileUploadManager", "onReportFinish -> 上报失败");
            }
            uploadIndex++;
            uploadNextFile();
        }
    }
}
