/*
 * Guards cache file reads and writes both inside one process and across processes. Both entry
 * methods are static synchronized, so threads of one process pass through them one at a time. Each
 * also takes a FileLock on the file's channel: shared for reading and exclusive for writing, so
 * other processes are kept in step. The bytes move through separate streams opened on the same
 * path while the lock is held, and failures are logged and reported as null or false rather than
 * thrown.
 */
package com.tencent.ngg.multipush.jcecache;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ProcessScurityFileCache {

    public static final String TAG = "ProcessScurityFileCache";

    /**
     * 对缓存文件加共享锁读取
     */
    public static synchronized byte[] read(String path) {

        // Missing files return null before the RandomAccessFile is opened, since rw mode would
        // otherwise create an empty file.
        if (!FileUtil.isFileExists(path)) {
            return null;
        }

        File f = FileUtil.getFile(path);
        if (f == null) {
            return null;
        }
        RandomAccessFile randomAccessFile = null;
        ByteArrayOutputStream output = null;
        byte[] result = null;

        try {
            // This handle's channel only carries the lock; the content is read through
            // FileUtil.readFile on the same path.
            randomAccessFile = new RandomAccessFile(f, "rw");
            FileChannel fileChannel = randomAccessFile.getChannel();
            PushLog.d(TAG, " pre shared lock");
            // 1/5 对读文件加锁
            FileLock fileLock = fileChannel.lock(0L, Long.MAX_VALUE, true);
            PushLog.d(TAG, " shared lock");

            output = new ByteArrayOutputStream();
            // 2/5 读文件
            FileUtil.readFile(path, output);
            // result is set only after the whole file has been copied, so a failure inside
            // readFile leaves it null.
            result = output.toByteArray();
            // 3/5 释放文件锁
            fileLock.release();
            PushLog.d(TAG, " shared unlock");
        } catch (Throwable e) {
            PushLog.e(TAG, " lock exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // 4/5 关闭文件
            if (randomAccessFile != null) {
                try {
                    // Closing the file also closes its channel, which frees the lock if an
                    // exception skipped the release above.
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 5/5 关闭输出流
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 对缓存文件进行加锁写操作
     */
    public static synchronized boolean write(String path, byte[] data) {

        // A null File from FileUtil gives false with no lock taken.
        File f = FileUtil.getFile(path);
        if (f == null) {
            return false;
        }

        boolean result = false;
        RandomAccessFile randomAccessFile = null;
        try {
            // rw mode creates the file if it does not exist, so a lock can be taken for a new
            // cache entry.
            randomAccessFile = new RandomAccessFile(f, "rw");
            FileChannel fileChannel = randomAccessFile.getChannel();

            PushLog.d(TAG, " pre lock");
            // Exclusive lock over the whole file, blocking until other processes release their
            // locks on it.
            FileLock fileLock = fileChannel.lock();
            PushLog.d(TAG, " lock");
            // The data goes through a new FileOutputStream on the same path while this lock is
            // held.
            result = writeData2File(data, path);
            fileLock.release();
            PushLog.d(TAG, " unlock");
        } catch (Throwable e) {
            PushLog.e(TAG, " lock exception: " + e.getMessage());
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    public static boolean writeData2File(byte[] data, String path) {
        // Null data gives false and leaves the file untouched.
        if (data == null) {
            return false;
        }
        boolean result = false;

        File flog = new File(path);
        // When called from write the file usually exists, because RandomAccessFile created it; a
        // createNewFile failure is only logged, and opening the stream below decides the result.
        if (!flog.exists()) {
            try {
                flog.createNewFile();
            } catch (IOException e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
                PushLog.e(TAG, "file not create!");
            }
        }
        FileOutputStream out = null;
        try {
            // append false truncates the file first, so a shorter payload leaves no old bytes
            // behind.
            out = new FileOutputStream(flog, false);
            out.write(data);
            PushLog.d(TAG, "write jce data succ file: " + flog.getPath());
            result = true;
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            try {
                // A write error removes the file so readers do not get a partial payload; the
                // FileNotFoundException branch above does not delete.
                flog.delete();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ee) {
                    if (MultiPushHelper.isDebug()) {
                        ee.printStackTrace();
                    }
                }
            }
        }

        return result;
    }
}
