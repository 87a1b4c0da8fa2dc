/*
 * Stores and reads log files through the native memory-mapped file calls in JNI_Mmap. storeDYLog
 * appends dye log text directly. Stat report items are kept in each file as one encoded Jce list,
 * which appendItems rereads, extends and rewrites on a single-thread executor, so queued saves run
 * in submission order. Every file access, including readSTLog and getFileOffset, holds the
 * FileStorageManager class lock, and openFds keeps native descriptors by path between calls so a
 * file can be reused without reopening.
 */
package com.tencent.ngg.log.storage;

import android.text.TextUtils;

import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.jce.StatReportItem;
import com.tencent.ngg.log.utils.JceUtils2;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileStorageManager {

    public static FileStorageManager instance;

    /**
     * One worker thread, so appends from the save methods never run concurrently with each other.
     */
    private ExecutorService writeExecutor;

    /**
     * Holds the descriptor for each path opened by appendItems or getFileOffset; appendItems
     * closes every entry except its own file's after each write, and getFileOffset closes the
     * previous descriptor when it replaces one.
     */
    private ConcurrentHashMap<String, Integer> openFds;

    public FileStorageManager() {
        writeExecutor = Executors.newSingleThreadExecutor();
        openFds = new ConcurrentHashMap<>();
    }

    public synchronized static FileStorageManager getInstance() {
        if (instance == null) {
            instance = new FileStorageManager();
        }
        return instance;
    }

    /**
     * 保存染色日志
     *
     * @param type     日志类型
     * @param data     日志内容
     * @param fileName 文件名
     * @return 写入结果，失败为 -1
     */
    public int storeDYLog(int type, final String data, final String fileName) {
        synchronized (FileStorageManager.class) {
        int offset = -1;
        if (TextUtils.isEmpty(data)) {
            LogHelper.logError("FileStorageManager", "storeDYLog -> data is empty");
            return offset;
        }

        try {

            // Encodes with the platform default charset; dataLen is the byte count, not the
            // character count.
            byte[] writeData = data.getBytes();

            int dataLen = writeData != null ? writeData.length : 0;

            String filePath = LogFileUtils.getDyeLogFilePath(type, fileName);
            LogHelper.logDebug("FileStorageManager", "storeDYLog -> filePath:" + filePath);
            // The file is opened and closed on every call, so no descriptor is cached here; a
            // negative descriptor means the open failed, and -1 is returned.
            int fd = JNI_Mmap.open(filePath, 0);

            if (fd < 0) {
                LogHelper.logError("FileStorageManager", "storeDYLog -> "
                        + " filePath:" + filePath + ", fd < 0.");
                return offset;
            }

            LogHelper.logDebug("FileStorageManager", "storeDYLog -> fd:" + fd);
            int address = JNI_Mmap.getAddress(fd);

            LogHelper.logDebug("FileStorageManager", "storeDYLog -> "
                    + " address:" + address +", dataLen: " + dataLen);

            // Any Throwable from the native calls is caught; the value returned is whatever offset
            // held at that point, which is -1 if the append had not completed.
            offset = JNI_Mmap.writeAppend(fd, writeData, dataLen, address);

            LogHelper.logDebug("FileStorageManager", "storeDYLog -> write result:" + offset);

            JNI_Mmap.close(fd);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return offset;
        }
    }

    /**
     * Reads a whole stat log file and decodes it as a list of StatReportItem, returning null if
     * the file cannot be opened or decoding throws. The descriptor is closed before decoding.
     */
    public ArrayList<StatReportItem> readSTLog(String fileName) {
        synchronized (FileStorageManager.class) {
        ArrayList<StatReportItem> result = null;
        byte[] writeData = null;
        try {

            LogHelper.logDebug("FileStorageManager", "FileStorageManager--storeSTLog fileName:" + fileName);

            int fd = JNI_Mmap.open(fileName, 0);

            if (fd < 0) {
                LogHelper.logError("FileStorageManager", "FileStorageManager--getSTLog fileName:" + fileName
                        + ", fd < 0.");
                return result;
            }

            LogHelper.logDebug("FileStorageManager", "FileStorageManager--storeSTLog fd:" + fd);
            int address = JNI_Mmap.getAddress(fd);
            LogHelper.logDebug("FileStorageManager", "FileStorageManager--storeSTLog address:" + address);


            writeData = JNI_Mmap.readAll(fd, address);
            LogHelper.logDebug("FileStorageManager", "FileStorageManager--storeSTLog write result:" + null);
            JNI_Mmap.close(fd);

            result = (ArrayList<StatReportItem>) JceUtils2.decodeJceList(writeData, StatReportItem.class);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
        }
    }

    /**
     * 保存运营打点日志条目
     */
    public String saveStLogItem(int type,long data, StatReportItem item) {
        String fileName = LogFileUtils.generateStLogFileName(type, data);
        appendItem(fileName, item, 60);
        return fileName;
    }


    /**
     * 保存运营打点日志列表
     */
    public String saveStLogList(int type,long data, ArrayList<StatReportItem> items) {
        String fileName = LogFileUtils.generateStLogFileName(type, data);
        appendItems(fileName, items, 60);

        LogHelper.logDebug("FileStorageManager","延时上报的存储文件名： " + fileName);
        return fileName;
    }

    /**
     * 保存运营打点日志（实时）
     */
    public String saveFailedItem(int type,long data, StatReportItem item) {

        // If this file's offset from getFileOffset exceeds 1038336, the item goes to the path
        // derived from data plus one day (86400000 ms) instead. The check also leaves this file's
        // descriptor cached in openFds.
        String fileName = LogFileUtils.getLogFilePath(type, data, true);

        // 如果空间不够，换用后一天的文件名
        if (getFileOffset(fileName) > 1038336) {
            fileName = LogFileUtils.getLogFilePath(type, data + 86400000l, true);
        }

        appendItem(fileName, item, 60);
        LogHelper.logDebug("FileStorageManager","（实时）上报失败的存储文件名： " + fileName);
        return fileName;
    }


    /**
     * 保存运营打点日志（实时）
     */
    public String saveFailedList(int type,long data, ArrayList<StatReportItem> items) {

        // Same size check and next-day fallback as saveFailedItem.
        String fileName = LogFileUtils.getLogFilePath(type, data, true);
        // 如果空间不够，换用后一天的文件名
        if (getFileOffset(fileName) > 1038336) {
            fileName = LogFileUtils.getLogFilePath(type, data + 86400000l, true);
        }

        appendItems(fileName, items, 60);
        return fileName;
    }



    /**
     * 保存运营打点日志条目
     */
    private void appendItem(final String fileName, final StatReportItem item, int limit) {
        // A null item is dropped without queuing any write.
        if (item == null) {
            return;
        }

        ArrayList<StatReportItem> items = new ArrayList<>();
        items.add(item);
        appendItems(fileName, items, limit);
    }


    /**
     * 保存运营打点日志列表
     */
    private void appendItems(final String fileName, final ArrayList<StatReportItem> items, int limit) {
        // The save methods return before this runs, so the file named in their result may not yet
        // contain the items.
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FileStorageManager.class) {
                    byte[] writeData = null;

                    Integer fdInteger = openFds.get(fileName);
                    int fd;
                    // A cached descriptor is reused only while the file still exists; otherwise
                    // the stale one is closed and the file is reopened, and if the open fails the
                    // queued items are dropped.
                    if (fdInteger == null || !FileUtil.isFileExists(fileName)) {
                        // 文件还未被打开
                        LogHelper.logDebug("FileStorageManager_mmap", "FileStorageManager--had not open fileName: " + fileName);
                        if (fdInteger != null) {
                            JNI_Mmap.close(fdInteger);
                            openFds.remove(fileName);
                        }
                        fd = JNI_Mmap.open(fileName, 0);
                        if (fd < 0) {
                            LogHelper.logError("FileStorageManager_mmap", "FileStorageManager--open failed fileName: " + fileName);
                            return;
                        }
                        openFds.put(fileName, fd);
                        LogHelper.logError("FileStorageManager_mmap", "FileStorageManager--open success fileName: " + fileName + ", fd: " + fd);
                    } else {
                        fd = (int) fdInteger;
                        if (fd < 0) {
                            LogHelper.logError("FileStorageManager_mmap", "FileStorageManager--had open fileName: " + fileName
                                    + ", fd < 0.");
                            return;
                        } else {
                            LogHelper.logError("FileStorageManager_mmap", "FileStorageManager--had open fileName: " + fileName
                                    + ", fd: " + fd);

                        }
                    }

                    LogHelper.logDebug("FileStorageManager_mmap", "FileStorageManager--storeSTLog fd:" + fd);
                    int address = JNI_Mmap.getAddress(fd);
                    LogHelper.logDebug("FileStorageManager_mmap", "FileStorageManager--storeSTLog address:" + address);

                    // The whole file is decoded so the new items can be added to the existing
                    // list; an empty read starts a fresh list.
                    writeData = JNI_Mmap.readAll(fd, address);
                    LogHelper.logDebug("FileStorageManager_mmap", "FileStorageManager--storeSTLog writeData:" + writeData);

                    List list = null;
                    if (writeData != null && writeData.length > 0) {
                        list = JceUtils2.decodeJceList(writeData, StatReportItem.class);
                    } else {
                        list = new ArrayList();
                    }

                    // The cap is checked against the count before adding, so the whole batch goes
                    // in whenever fewer than limit items are stored: with limit 60 and 59 stored,
                    // adding 5 gives 64. At or above the limit, or if decoding returned null,
                    // nothing is written.
                    if (list != null && list.size() < limit) {
                        list.addAll(items);
                        LogHelper.logDebug("FileStorageManager_mmap", "FileStorageManager--storeSTLog writedList:" + list);
                        writeData = JceUtils2.encodeJceList(list);

                        LogHelper.logDebug("FileStorageManager", "FileStorageManager--storeSTLog address:" + address
                                + ", size: " + writeData.length);

                        // The complete re-encoded list, old items plus new, is passed to write
                        // rather than writeAppend.
                        address = JNI_Mmap.write(fd, writeData, writeData.length, address);

                        LogHelper.logDebug("FileStorageManager", "FileStorageManager--storeSTLog write result:" + address);
                    }


                    // 关闭其它已打开的文件
                    Collection<String> keySet = ((AbstractMap<String, Integer>) openFds).keySet();
                    if (keySet != null) {
                        for (String key : keySet) {
                            if (!fileName.equals(key)) {
                                Integer closeFd = openFds.get(key);
                                JNI_Mmap.close(closeFd);
                                LogHelper.logDebug("FileStorageManager_mmap", "FileStorageManager--close fd: " + closeFd + ", fileName: " + key);
                                openFds.remove(key);
                            }
                        }
                    }

                }

            }
        });
    }


    /**
     * Opens the file, caches the new descriptor in openFds in place of any earlier one for that
     * path, and returns the native offset, or -1 if the open fails. The descriptor is not closed
     * here, so a later appendItems for the same path reuses it.
     */
    public int getFileOffset(String fileName) {
        synchronized (FileStorageManager.class) {
        int fd = JNI_Mmap.open(fileName, 0);

        if (fd < 0) {
            LogHelper.logError("FileStorageManager", "FileStorageManager--storeSTLog fileName:" + fileName
                    + ", fd < 0.");
            return -1;
        }
        Integer oldFd = openFds.put(fileName, fd);
        if (oldFd != null) {
            JNI_Mmap.close(oldFd);
        }

        int offset = JNI_Mmap.getOffset(fd);

        return offset;
        }
    }
}
