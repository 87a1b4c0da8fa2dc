/*
 * Routes logs along two paths. reportDyeLog echoes a message to the console and builds a DLogInfo.
 * If LogConfigManager allows its level, the record is appended as a text line to the current dye
 * log file, and a file that would pass 1 MB is first handed to DYLogProcessor and replaced by a
 * new name. reportLog encodes a structured item and posts it to a processor chosen by level and
 * cached in processors, which flushAll drains and drops. Work runs on the log Handler when there
 * is one, otherwise on TemporaryThreadManager2.
 */
package com.tencent.ngg.log.config;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.model.DLogInfo;
import com.tencent.ngg.log.common.ExtraMessageType;
import com.tencent.ngg.log.common.LogInfoBuilder;
import com.tencent.ngg.log.jce.TriggerCfgItem;
import com.tencent.ngg.log.processor.DYLogProcessor;
import com.tencent.ngg.log.processor.STDelayLogProcessor;
import com.tencent.ngg.log.processor.STLogProcessor;
import com.tencent.ngg.log.storage.FileStorageManager;
import com.tencent.ngg.log.storage.LogFileUtils;
import com.tencent.ngg.log.storage.LogReportStorage;
import com.tencent.ngg.log.storage.STFileUploadManager;
import com.tencent.ngg.log.utils.HandlerUtils;
import com.tencent.ngg.log.utils.JceUtils2;
import com.tencent.ngg.log.utils.TemporaryThreadManager2;
import com.tencent.ngg.wupdata.log.STLogItem;

public class LogReportManager {
    /**
     * Created lazily by getInstance. Creating it also starts an upload of cached log files.
     */
    public static LogReportManager instance;
    private static final String TAG = "b";


    //Log处理器表，按日志级别缓存
    public SparseArray<STLogProcessor> processors = new SparseArray<>();
    public DYLogProcessor dyLogProcessor = null;

    public Handler handler = null;

    /**
     * Overrides for a delayed processor's trigger count and interval. A value of zero keeps the
     * configured values.
     */
    private int triggerNum;
    private int triggerInterval;

    private LogReportManager() {
        handler = HandlerUtils.getHandler(HandlerUtils.HandlerId.LogHandler);
        uploadCachedFiles();
    }

    public static synchronized LogReportManager getInstance() {
        if (instance == null) {
            instance = new LogReportManager();
        }

        return instance;
    }

    /**
     * Takes effect only for delayed processors created after this call; processors already cached
     * keep their settings.
     */
    public void setTriggerConfig(int triggerNum, int triggerInterval) {
        this.triggerNum = triggerNum;
        this.triggerInterval = triggerInterval;
    }

    /**
     * 染色日志上报入口
     */
    public synchronized void reportDyeLog(String tag, byte level, String msg, ExtraMessageType... extraMessage) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);

        sb.append(", extras : ");
        // A null entry is skipped and adds nothing to the text.
        for (ExtraMessageType extraMessageType : extraMessage) {
            if (extraMessageType != null) {
                sb.append(extraMessageType.describe()).append(" | ");
            }
        }

        // Level 3 goes to logError and every other level goes to logDebug. Level 2 is also sent to
        // logWarn.
        if (2 == level) {
            LogHelper.logWarn(tag, sb.toString());
        }

        if (3 == level) {
            LogHelper.logError(tag, sb.toString());
        } else {
            LogHelper.logDebug(tag, sb.toString());
        }

        // Runs before every build, so build never sees a null pool on this path.
        LogInfoBuilder.initPool();
        DLogInfo dLogInfo = LogInfoBuilder.build(tag, level, msg, extraMessage);
        boolean isNeedReport = LogConfigManager.getInstance().isDyeLogNeedReport(level);
        LogHelper.logDebug(TAG, "reportDyeLogInfo -> isNeedReport : " + isNeedReport + ", dLogInfo : " + ((dLogInfo!=null)?dLogInfo.toString():"null"));
        if (isNeedReport) {
            LogHelper.logDebug(TAG, "reportDyeLogInfo -> 染色日志，满足上报条件");

            String data = LogFileUtils.buildLogLine(dLogInfo);

            // 每条日志数据的字节大小
            int logDataLen = 0;
            if (!TextUtils.isEmpty(data)) {
                // getBytes uses the platform charset, which is UTF-8 on Android, so the length
                // counts encoded bytes; a Chinese character counts as 3.
                byte[] datas = data.getBytes();
                logDataLen = datas != null ? datas.length : 0;
            }

            // 文件超过1M时先上报旧文件，再生成新的文件名
            String dyeLogStoreFileName = LogFileUtils.getLogDirectory();
            if (!TextUtils.isEmpty(dyeLogStoreFileName)) {
                String lastDYLogStoreFilePath = LogFileUtils.getDyeLogFilePath(2, dyeLogStoreFileName);
                int lastDYLogStoreFileSize = FileStorageManager.getInstance().getFileOffset(lastDYLogStoreFilePath);
                LogHelper.logDebug(TAG,"reportDyeLogInfo -> lastDYLogStoreFilePath : " + lastDYLogStoreFilePath + ", lastDYLogStoreFileSize : " + lastDYLogStoreFileSize);
                // Example: a file of 1,048,500 bytes plus an 80-byte line gives 1,048,580, which
                // is over 1,048,576. The old file is therefore reported and a new name generated
                // before the write.
                if (lastDYLogStoreFileSize + logDataLen > 1048576) {
                    LogHelper.logDebug(TAG,"getDYELogFileFullPath -> 数据大于1M，触发一次上报，生成新的文件名");

                    if (dyLogProcessor == null) {
                        dyLogProcessor = new DYLogProcessor();
                    }
                    // The time parsed from the file name is passed to the processor along with the
                    // file's contents.
                    long timestemp = LogFileUtils.parseTimeFromFileName(dyeLogStoreFileName);
                    dyLogProcessor.reportLogInfo(LogFileUtils.readDyeLogData(lastDYLogStoreFilePath), dyeLogStoreFileName , timestemp);

                    dyeLogStoreFileName = LogFileUtils.generateDyeLogFileName();
                    LogFileUtils.setLogDirectory(dyeLogStoreFileName);
                } else {
                    LogHelper.logDebug(TAG,"getDYELogFileFullPath -> 数据不足1M，继续写文件");
                }
            } else {
                // With no current file name yet, one is generated and stored before the first
                // write.
                dyeLogStoreFileName = LogFileUtils.generateDyeLogFileName();
                LogFileUtils.setLogDirectory(dyeLogStoreFileName);
            }
            LogHelper.logDebug(TAG,"reportDyeLogInfo -> data : " + data + ", logDataLen : " + logDataLen + ", dyeLogStoreFileName : " + dyeLogStoreFileName);

            //写文件
            LogReportStorage.getInstance().storeDyeLog(2, data, dyeLogStoreFileName);

        } else {
            LogHelper.logDebug(TAG, "reportDyeLogInfo -> 染色日志不满足上报条件");
        }
    }

    public synchronized void reportLog(final STLogItem logItem) {
        // If encoding yields no bytes, nothing is queued.
        final byte[] data = JceUtils2.encodeJceStruct(logItem.logData);

        if (data == null || data.length == 0) {
            return;
        }

        // The processor is resolved on the caller's thread, so only the report call itself runs
        // later.
        final STLogProcessor processor = getProcessor(logItem.logLevel, logItem.logSuperType);
        if (processor != null) {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    processor.reportLog(logItem.logSubType, logItem.logLevel, data, logItem.recommendId);
                }
            };

            if (handler != null) {
                // Runs after a 1 ms delay on the log Handler. Without a Handler, the same task is
                // scheduled on the shared thread manager.
                handler.postDelayed(runnable, 1);
            } else {
                TemporaryThreadManager2.getInstance().schedule(runnable, 1);
            }
        }
    }

    /**
     * Maps the requested level before lookup. Level 0 is treated as 101, which gets a delayed
     * processor. Level 103 takes the level configured for the super type. Level 102, whether given
     * directly or from configuration, returns null, so the log is not reported.
     */
    private STLogProcessor getProcessor(byte logLevel, int superType) {
        // 0 按 101 处理
        if (logLevel == 0) {
            logLevel = 101;
        }

        // 103 时由配置决定级别
        if (logLevel == 103) {
            logLevel = LogConfigManager.getInstance().getLogPriority(superType);
        }

        // 102 表示不上报
        if (logLevel == 102) {
            return null;
        }

        // Processors are cached by the final level only, so every super type that maps to that
        // level shares the processor built for the first one.
        STLogProcessor processor = processors.get(logLevel);
        if (processor == null) {
            // Only level 101 gets a delayed processor, sized by the configured write count and
            // given the configured trigger item. Every other level gets a plain STLogProcessor.
            if (logLevel == 101) {
                int cacheSize = LogConfigManager.getInstance().getWriteDbCount(logLevel, superType);
                TriggerCfgItem triggerCfgItem = LogConfigManager.getInstance().getReportCfg(logLevel, superType, 3);
                // The overrides replace the configured trigger count and interval only when both
                // are positive and a trigger item exists.
                if (triggerNum > 0 && triggerInterval > 0 && triggerCfgItem != null) {
                    triggerCfgItem.triggerNum = triggerNum;
                    triggerCfgItem.triggerInternal = triggerInterval;
                }
                processor = new STDelayLogProcessor(logLevel, cacheSize, triggerCfgItem);
            } else {
                processor = new STLogProcessor();
            }
            try {
                processors.put(logLevel, processor);
            } catch (Exception e) {
            }
        }
        return processor;
    }

    public synchronized void flushAll() {
        for (int i = 0; i < processors.size(); i++) {
            final STLogProcessor processor = processors.valueAt(i);
            if (processor != null) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        processor.processCacheData();
                    }
                };
                if (handler != null) {
                    handler.postDelayed(runnable, 1);
                } else {
                    TemporaryThreadManager2.getInstance().schedule(runnable, 1);
                }

            }
        }

        // The cache is cleared right after posting. The queued tasks still hold their processors,
        // and the next reportLog builds new ones.
        processors.clear();
    }

    synchronized public void uploadCachedFiles() {

        TemporaryThreadManager2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both steps run in this order on a background thread, so the caller and the
                // constructor do not wait for them.
                STFileUploadManager.getInstance().loadPendingLogs();
                STFileUploadManager.getInstance().uploadNextFile();
            }
        });
    }

}
