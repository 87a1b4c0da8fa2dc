/*
 * Selects dye log files whose creation time, parsed from the file name, lies in the window of the
 * current dye log configuration, and uploads each through the one DYLogProcessor held by the
 * singleton. uploadDYFiles asks getNeedUploadFilePaths for the paths. That method scans the dye
 * log directory and passes the matches to sortAndTrimLogs, which orders them, keeps what the
 * configured count and size limits allow and deletes the rest on a background thread.
 */
package com.tencent.ngg.log.storage;

import android.text.TextUtils;

import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.common.DateFormatter;
import com.tencent.ngg.log.config.LogConfigManager;
import com.tencent.ngg.log.jce.DyeLogCfg;
import com.tencent.ngg.log.processor.DYLogProcessor;
import com.tencent.ngg.log.utils.TemporaryThreadManager2;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DYFileUploadManager {
    public static DYFileUploadManager instance;
    public DYLogProcessor processor = null;

    private DYFileUploadManager() {
        processor = new DYLogProcessor();
    }

    public synchronized static DYFileUploadManager getInstance() {
        if (instance == null) {
            instance = new DYFileUploadManager();
        }
        return instance;
    }

    /**
     * Reads each listed file that still exists and hands its content, its name and the time parsed
     * from that name to the processor; the method returns false in every case.
     */
    public boolean uploadDYFiles() {
        ArrayList<String> filePaths = getNeedUploadFilePaths();

        if (filePaths != null) {
            for (String filePath : filePaths) {
                LogHelper.logDebug("DYFileUploadManager", "uploadDYFiles -> filePath : " + filePath);
                File dyLogFile = new File(filePath);
                if (dyLogFile.exists()) {
                    String fileName = dyLogFile.getName();
                    String logContent = LogFileUtils.readDyeLogData(filePath);
                    processor.reportLogInfo(logContent, fileName,
                            LogFileUtils.parseTimeFromFileName(fileName));
                }
            }
        }

        return false;
    }

    /**
     * Returns an empty list when no configuration exists; any exception is caught, and whatever
     * was collected before it still goes through sortAndTrimLogs.
     */
    private ArrayList<String> getNeedUploadFilePaths() {

        ArrayList<String> needUploadFilePaths = new ArrayList<>();
        DyeLogCfg dyeLogCfg = null;

        try {
        // A directory entry whose name equals this value is skipped below, so it is never
        // uploaded.
        String logFileName = LogFileUtils.getLogDirectory();
        dyeLogCfg = LogConfigManager.getInstance().getDyeLogCfg();

        if (dyeLogCfg != null) {
            // Both window ends are formatted with the minute formatter and parsed back as numbers
            // so they can be compared with parseTimeFromFileName results; a formatted string that
            // is not all digits throws and ends the scan in the catch.
            String logBeginTimeBufStr = DateFormatter.minuteFormat.get().format(new Date(dyeLogCfg.logBeginTime));
            String logEndTimeBufStr = DateFormatter.minuteFormat.get().format(new Date(dyeLogCfg.logEndTime));

            long logBeginTime = Long.parseLong(logBeginTimeBufStr);
            long logEndTime = Long.parseLong(logEndTimeBufStr);

            LogHelper.logDebug("DYFileUploadManager", "getNeedUploadDYFilePathList -> logBeginTime : " + logBeginTime + ", logEndTime : " + logEndTime);

            String dyeLogPath = FileUtil.getCommonPath(LogFileUtils.getDirectoryPath(2, false)) + File.separator;
            File logDirectory = new File(dyeLogPath);

            if (!logDirectory.exists() || !logDirectory.isDirectory()) {
                return sortAndTrimLogs(needUploadFilePaths, dyeLogCfg);
            }

            File[] files = logDirectory.listFiles();

            if (files == null) {
                return sortAndTrimLogs(needUploadFilePaths, dyeLogCfg);
            }

            for (File file : files) {
                if (file != null && file.isFile()) {
                    String fileName = file.getName();

                    if (TextUtils.isEmpty(fileName)) {
                        continue;
                    }

                    if (!fileName.equals(logFileName)) {
                        long fileCreateTime = LogFileUtils.parseTimeFromFileName(fileName);
                        LogHelper.logDebug("DYFileUploadManager", "getNeedUploadDYFilePathList -> fileCreateTime : " + fileCreateTime);

                        // Both ends are inclusive: a file stamped exactly logEndTime is uploaded.
                        if (fileCreateTime >= logBeginTime && fileCreateTime <= logEndTime) {
                            needUploadFilePaths.add(dyeLogPath + fileName);
                        }
                    }
                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sortAndTrimLogs(needUploadFilePaths, dyeLogCfg);
    }


    /**
     * Sorts the list in place and trims it only when both configured limits are positive; with no
     * configuration or a non-positive limit, the whole sorted list is returned and nothing is
     * deleted.
     */
    private ArrayList<String> sortAndTrimLogs(ArrayList<String> items, DyeLogCfg dyeLogCfg) {
        if (items != null) {
            LogHelper.logDebug("DYFileUploadManager", "execDyeLogClean -> 排序前 : " + items);
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFileNames((String) o1, (String) o2);
                }

                // Names that split on underscores into exactly two parts are ordered in descending
                // string order of the first part, then of the second, so for existing files "b_1"
                // sorts before "a_9". Pairs where either file is missing or either name lacks
                // exactly two parts compare as equal.
                public int compareFileNames(String fileA, String fileB) {
                    File fA = new File(fileA);
                    File fB = new File(fileB);
                    if (!fA.exists() || !fB.exists()) {
                        return 0;
                    }
                    String fileAName = fA.getName();
                    String fileBName = fB.getName();

                    if (TextUtils.isEmpty(fileAName) || TextUtils.isEmpty(fileBName)) {
                        return 0;
                    }

                    String[] partA = fileAName.split("_");
                    String[] partB = fileBName.split("_");

                    if (partA == null || partB == null || 2 != partA.length || 2 != partB.length) {
                        return 0;
                    }

                    if (partA[0].compareTo(partB[0]) < 0) {
                        return 1;
                    } else if (partA[0].compareTo(partB[0]) > 0) {
                        return -1;
                    } else {
                        if (partA[1].compareTo(partB[1]) < 0) {
                            return 1;
                        } else if (partA[1].compareTo(partB[1]) > 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                }
            });

            LogHelper.logDebug("DYFileUploadManager", "execDyeLogClean -> 排序后 : " + items);

            if (dyeLogCfg != null && dyeLogCfg.maxLogNum > 0 && dyeLogCfg.maxLogTotalSize > 0) {
                ArrayList<String> needClearItems = new ArrayList<>();
                ArrayList<String> effectiveItems = new ArrayList<>();

                long currentDyeLogTotalSize = 0;

                for (String item : items) {
                    // Entries are kept in sorted order while the kept count is below maxLogNum and
                    // the running size is below maxLogTotalSize. The size is checked before
                    // adding, so the last kept file may push the total over the limit. With
                    // maxLogNum 3, maxLogTotalSize 100 and sizes 60, 50 and 10, the first two are
                    // kept (total 110) and the third is cleared.
                    if (effectiveItems.size() < dyeLogCfg.maxLogNum && currentDyeLogTotalSize < dyeLogCfg.maxLogTotalSize) {
                        int itemSize = FileStorageManager.getInstance().getFileOffset(item);
                        currentDyeLogTotalSize += itemSize;
                        effectiveItems.add(item);
                    } else {
                        needClearItems.add(item);
                    }
                }

                items.clear();
                items.addAll(effectiveItems);

                LogHelper.logDebug("DYFileUploadManager", "execDyeLogClean -> 有效染色日志列表 : " + items);
                LogHelper.logDebug("DYFileUploadManager", "execDyeLogClean -> 待清理染色日志列表 : " + needClearItems);

                // Surplus files are deleted on another thread, so they may still exist when this
                // method returns.
                TemporaryThreadManager2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (String item : needClearItems) {
                            FileUtil.deleteFile(item);
                        }
                    }
                });

            }
        }

        return items;
    }
}
