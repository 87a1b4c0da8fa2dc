/*
 * Builds on-disk paths and names for the numbered log categories and formats single log records as
 * pipe-separated lines. getDirectoryPath maps a category number to a relative log folder, and each
 * path builder passes that folder through FileUtil.getCommonPath before appending a file name.
 * Daily files are named by day, statistics files by hour plus a slot number, and dye log files by
 * minute plus a four-digit counter that skips names already on disk. The counters, the one-hour
 * window and the line buffer are static and shared by all callers, so a generated name depends on
 * the order and timing of earlier calls.
 */
package com.tencent.ngg.log.storage;

import android.text.TextUtils;

import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.model.DLogInfo;
import com.tencent.ngg.log.common.DateFormatter;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LogFileUtils {

    private static String logDirectory = "";

    /**
     * shared buffer for building log lines
     */
    private static StringBuilder stringBuilder = new StringBuilder(8 * 1024);

    /**
     * log daily filename / dir definition
     */
    public static boolean firstRun = true;
    /**
     * windowStart and sequence are generateStLogFileName's state: when the current one-hour window
     * opened and how many names it has handed out since then; firstRun lets the first call open
     * the window at its own timestamp.
     */
    public static long windowStart;
    public static long sequence;
    /**
     * State for generateDyeLogFileName: the last minute string seen and the counter that restarts
     * at 0 when that string changes.
     */
    private static String lastMinute = "";
    private static int dyeLogIndex = 0;

    /**
     * getLogFilePath method
     *
     * @param category category
     * @param ts timestamp
     * @param isFail is fail
     * @return file path
     */
    public static String getLogFilePath(int category, long ts, boolean isFail) {
        final String sep = File.separator;
        // All timestamps with the same formatDay string share one path per folder, so a day's
        // records collect in one file.
        String fileName = DateFormatter.formatDay(ts) + ".txt";
        return FileUtil.getCommonPath(getDirectoryPath(category, isFail)) + sep + fileName;
    }

    /**
     * generateStLogFileName method
     *
     * @param category category
     * @param ts timestamp
     * @return file name
     */
    public static String generateStLogFileName(int category, long ts) {
        String stlogFilePath = "";
        final String sep = File.separator;
        String fileName = DateFormatter.formatHour(ts);
        boolean isFail = false;

        if (firstRun) {
            windowStart = ts;
            firstRun = false;
        }

        // The window resets only after more than 3,600,000 ms have passed since it opened, not at
        // clock-hour boundaries, so the hour string can change while sequence keeps counting.
        if (ts - windowStart > 1000 * 60 * 60) {
            windowStart = ts;
            sequence = 0;
        }

        // The slot is sequence / 20, so 20 calls share one name: sequence 0 to 19 gives slot 0 and
        // sequence 44 gives slot 2, appended straight after the hour string with no separator.
        fileName += getSequenceSlot(sequence);
        fileName += ".txt";

        stlogFilePath = FileUtil.getCommonPath(getDirectoryPath(category, isFail)) + sep + fileName;

        sequence += 1;
        return stlogFilePath;
    }

    /**
     * getSubDirectory method
     *
     * @param category catetory
     * @param isFail is fail
     * @return sub directory
     */
    public static String getSubDirectory(int category, boolean isFail) {
        return FileUtil.getCommonPath(getDirectoryPath(category, isFail));
    }

    /**
     * getSequenceSlot method
     *
     * @param sequence seq
     * @return sequence slot
     */
    private static long getSequenceSlot(long sequence) {
        return sequence / 20;
    }

    /**
     * listFilesWithPath method
     *
     * @param dirPath dir path
     * @return path
     */
    public static List<String> listFilesWithPath(String dirPath) {

        List<String> tmpList = new ArrayList<String>();
        File dir = null;
        if (dirPath != null) {
            dir = new File(dirPath);
        } else {
            return tmpList;
        }

        // A null or missing path, a path that is not a directory, or a null result from File.list
        // all give an empty list, never null.
        if (dir.exists() && dir.isDirectory()) {
            String[] names = dir.list();
            if (names != null) {
                final String sep = File.separator;
                int len = names.length;
                for (int i = 0; i < len; i++) {
                    // Each name is rewritten in place to dirPath plus separator plus name;
                    // subdirectories are included and the order is whatever File.list returns.
                    names[i] = dirPath + sep + names[i];
                }
                tmpList.addAll(Arrays.asList(names));
            }
        }
        return tmpList;
    }

    /**
     * buildLogLine method
     *
     * @param dLogInfo log info
     * @return line
     */
    public static String buildLogLine(DLogInfo dLogInfo) {
        String result = null;
        stringBuilder.delete(0, stringBuilder.length());
        if (stringBuilder != null) {
            // Columns are id, formatted time, tag, msg, trace, extraMsg, level, index, processFlag
            // and threadMsg; the four checked fields are left blank when null or empty but keep
            // their separator, so every line has ten columns, while a null tag or msg is written
            // as the text null.
            stringBuilder.append(dLogInfo.logId);
            stringBuilder.append("|");
            stringBuilder.append(DateFormatter.formatDateTime(dLogInfo.logTime));
            stringBuilder.append("|");
            stringBuilder.append(dLogInfo.tag);
            stringBuilder.append("|");
            stringBuilder.append(dLogInfo.msg);
            stringBuilder.append("|");
            if (!TextUtils.isEmpty(dLogInfo.trace)) {
                stringBuilder.append(dLogInfo.trace);
            }
            stringBuilder.append("|");
            if (!TextUtils.isEmpty(dLogInfo.extraMsg)) {
                stringBuilder.append(dLogInfo.extraMsg);
            }
            stringBuilder.append("|");
            stringBuilder.append(dLogInfo.level);
            stringBuilder.append("|");
            stringBuilder.append(dLogInfo.index);
            stringBuilder.append("|");
            if (!TextUtils.isEmpty(dLogInfo.processFlag)) {
                stringBuilder.append(dLogInfo.processFlag);
            }
            stringBuilder.append("|");
            if (!TextUtils.isEmpty(dLogInfo.threadMsg)) {
                stringBuilder.append(dLogInfo.threadMsg);
            }
            stringBuilder.append("\r\n");

            // toString copies the buffer, so the returned line survives the next call clearing it.
            result = stringBuilder.toString();
        }
        return result;
    }

    /**
     * getLogDirectory method
     *
     * @return log directory
     */
    public static String getLogDirectory() {
        return logDirectory;
    }

    /**
     * setLogDirectory method
     *
     * @param logDir log directory
     */
    public static void setLogDirectory(String logDir) {
        logDirectory = logDir;
    }

    /**
     * dye log filename 生成格式: 分钟字符串_0000 形式的字符串
     *
     * @return dylog filename
     */
    public static String generateDyeLogFileName() {

        String minute = DateFormatter.minuteFormat.get().format(new Date(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(minute) && !minute.equals(lastMinute)) {
            // 与上次的分钟数发生了变化，dylog的索引计数归零，重新从0000开始
            LogHelper.logDebug("LogFileUtils", "generateDYLogFileName -> 分钟数发生了变化，重置 sDyLogFileNameIndex");
            lastMinute = minute;
            dyeLogIndex = 0;
        }

        // %04d pads to four digits and past 9999 prints more, so the 10001st name in one minute
        // ends in _10000; the post-increment leaves the counter pointing at the next name.
        String dyeLogFileName = String.format("%s_%04d", minute, dyeLogIndex++);

        // 如果文件名发生重复，递归调用生成一个新的文件名
        if (FileUtil.isFileExists(getDyeLogFilePath(2, dyeLogFileName))) {
            // The rejected name has already advanced dyeLogIndex, so each recursion tries the next
            // number until FileUtil.isFileExists reports no file for that name in the category 2
            // folder.
            return generateDyeLogFileName();
        }
        return dyeLogFileName;
    }

    /**
     * dye log filepath 获取指定dylog文件的全路径
     *
     * @param cmd cmd
     * @param dyeLogFileName dylog filename
     * @return dylog filepath
     */
    public static String getDyeLogFilePath(int cmd, String dyeLogFileName) {

        final String sep = File.separator;
        // cmd only selects the folder through getDirectoryPath; generateDyeLogFileName passes 2,
        // the dye log folder.
        String dyeLogFilepath = FileUtil.getCommonPath(getDirectoryPath(cmd, false)) + sep;
        dyeLogFilepath += dyeLogFileName + ".txt";

        LogHelper.logDebug("LogFileUtils", "getDyeLogFilePath -> dyeLogFilePath : " + dyeLogFilepath);
        return dyeLogFilepath;
    }

    /**
     * filename -> timestamp
     *
     * @param file filename
     * @return timestamp
     */
    public static long parseTimeFromFileName(String file) {
        long timestamp = 0;

        if (TextUtils.isEmpty(file)) {
            return timestamp;
        }

        // Exactly two '_'-separated parts are required and only the first is parsed:
        // '123_0001.txt' gives 123, while 'a_b_c', a name without '_', '123_' (split drops the
        // trailing empty part) or a non-numeric first part gives 0.
        String[] strs = file.split("_");
        if (strs == null || 2 != strs.length) {
            return timestamp;
        }

        try {
            String timeStr = (strs[0] != null) ? strs[0] : "";
            timestamp = Long.parseLong(timeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * readDyeLogData method (java层调用native方法从dylog文件中读取所有的数据，出错返回null)
     *
     * @param dyeLogFilePath dylog filepath
     * @return dylog data
     */
    public static String readDyeLogData(String dyeLogFilePath) {
        String dyelogData = null;
        int JNI_Mmap_fd = -1;
        int address = 0;

        StringBuilder msg = null;
        String tmp = null;

        try {
            // The do/while(false) runs once so that an open failure can break past the read,
            // leaving the result null.
            do {
                LogHelper.logDebug("LogFileUtils", "readDyeLogData -> filePath:" + dyeLogFilePath);
                // 打开文件.
                JNI_Mmap_fd = JNI_Mmap.open(dyeLogFilePath, 0);
                if (JNI_Mmap_fd < 0) {
                    msg = new StringBuilder(128);
                    msg.append("readDyeLogData -> filePath:");
                    msg.append(dyeLogFilePath);
                    msg.append(", fd < 0.");
                    tmp = msg.toString();
                    LogHelper.logError("LogFileUtils", tmp);
                    break;
                }

                LogHelper.logDebug("LogFileUtils", "readDyeLogData -> fd:" + JNI_Mmap_fd);

                // 获取地址.
                address = JNI_Mmap.getAddress(JNI_Mmap_fd);
                LogHelper.logDebug("LogFileUtils", "readDyeLogData -> address:" + address);

                // 读取内存.
                dyelogData = new String(JNI_Mmap.readAll(JNI_Mmap_fd, address));

                msg = new StringBuilder(256);
                msg.append("readDyeLogData -> write result:");
                msg.append(dyelogData);
                tmp = msg.toString();
                LogHelper.logDebug("LogFileUtils", tmp);

                // 关闭文件.
                JNI_Mmap.close(JNI_Mmap_fd);
                // Resetting fd to -1 keeps the finally block from closing it a second time; if
                // getAddress or readAll throws, fd is still open, the finally block closes it and
                // null is returned.
                JNI_Mmap_fd = -1;
            } while (false);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (JNI_Mmap_fd >= 0) {
                try {
                    JNI_Mmap.close(JNI_Mmap_fd);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return dyelogData;
    }

    /**
     * getDirectoryPath method
     *
     * @param category category
     * @param isFail is fail
     * @return dir path
     */
    public static String getDirectoryPath(int category, boolean isFail) {
        String tmp = null;

        // isFail only affects category 1; any number other than 1, 2 or 3 takes the default
        // branch.
        switch (category) {
            case 1: {// stlog
                if (isFail) {
                    tmp = "/log/stlogFail";
                } else {
                    tmp = "/log/stlog";
                }
                break;
            }
            case 2: {// dylog
                tmp = "/log/dyelog";
                break;
            }
            case 3: {// devlog
                tmp = "/log/devlog";
                break;
            }
            default: {// category不可用
                tmp = "";
                break;
            }
        }
        return tmp;
    }
}
