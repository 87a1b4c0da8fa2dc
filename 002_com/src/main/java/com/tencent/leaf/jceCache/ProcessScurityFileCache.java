/*
 * Reads and writes whole cache files under FileChannel locks: read takes a shared lock and write
 * an exclusive one, so a write waits for other processes' reads and writes of the same file. Both
 * methods report failure as null or false instead of throwing. writeData2File does the raw
 * overwrite, and write calls it while holding the lock.
 */
package com.tencent.leaf.jceCache;

import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Files are guarded by FileLock, which works across processes. read and write are synchronized,
 * so two threads of one process never lock a file at once (FileLock would throw
 * OverlappingFileLockException then).
 */
public class ProcessScurityFileCache
{
	public static final String TAG = "ProcessScurityFileCache";

    /* 在共享文件锁下读取缓存文件，文件不存在时返回null */
    public static synchronized byte[] read(String path) {
        // A missing file returns null without creating anything. write, by contrast, creates the
        // file through its "rw" open.
        if (!FileUtil.isFileExists(path)) {
            return null;
        }
        File file = FileUtil.getFile(path);
        if (file == null) {
            return null;
        }
        RandomAccessFile lockFile = null;
        ByteArrayOutputStream sharebos = null;
        byte[] sharedata = null;
        try {
            // 加共享锁
            lockFile = new RandomAccessFile(file, "rw");
            // Only this handle's channel carries the lock; the bytes are read separately through
            // FileUtil.readFile on the same path.
            FileChannel lockFileChannel = lockFile.getChannel();
            LeafLog.d(TAG, " pre shared lock");
            // Shared lock over the whole range 0 to Long.MAX_VALUE: readers in other processes can
            // hold it at the same time, but an exclusive writer makes this call block until it
            // finishes.
            FileLock shareLock = lockFileChannel.lock(0, Long.MAX_VALUE, true);
            LeafLog.d(TAG, " shared lock");
            //读取数据
            sharebos = new ByteArrayOutputStream();
            FileUtil.readFile(path, sharebos);
            sharedata = sharebos.toByteArray();
            //结束操作
            shareLock.release();
            LeafLog.d(TAG, " shared unlock");
        } catch (Throwable t) {
            // If the failure comes after sharedata was assigned, those bytes are still returned;
            // otherwise the result is null.
            LeafLog.e(TAG, " lock exception: " + t.getMessage());
            t.printStackTrace();
        } finally {
            // Closing the RandomAccessFile also closes its channel, which releases any lock still
            // held when an exception skipped release.
            if (lockFile != null)
                try {
                    lockFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (sharebos != null) {
                try {
                    sharebos.close();
                } catch (IOException e1) {
                    if (LeafHelper.isDebug()) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        return sharedata;
    }
    
    /* 在排它文件锁下写数据到缓存文件 */
    public static synchronized boolean write(String path, byte[] data) {
        // Starts false, so a null file or any exception returns false.
        boolean result = false;
        // 加锁
        File file = FileUtil.getFile(path);
        if (file == null) {
            return result;
        }
        RandomAccessFile lockFile = null;
        try {
            // The "rw" open creates the file if it is absent, but its directory must already
            // exist; writeJce2Cache runs mkdirs on the directory first.
            lockFile = new RandomAccessFile(file, "rw");
            FileChannel lockFileChannel = lockFile.getChannel();
            LeafLog.d(TAG, " pre lock");
            // The no-argument lock() is exclusive over the whole file and blocks until every other
            // shared or exclusive lock on it is released.
            FileLock lock = lockFileChannel.lock();
            LeafLog.d(TAG, " lock");
            // The bytes go through a new FileOutputStream on the same path while this handle holds
            // the lock; result is whatever writeData2File reports.
            result = writeData2File(data, path);
            lock.release();
            LeafLog.d(TAG, " unlock");
        } catch (Throwable t) {
            LeafLog.e(TAG, " lock exception: " + t.getMessage());
            if (LeafHelper.isDebug())
                t.printStackTrace();
        } finally {
            if (lockFile != null)
                try {
                    lockFile.close();
                } catch (IOException e) {
                    if (LeafHelper.isDebug())
                        e.printStackTrace();
                }
        }
        return result;
    }

    /**
     * write calls this with the exclusive lock held; a direct call takes neither the lock nor the
     * class monitor. A null source returns false and leaves the file alone.
     */
    public static boolean writeData2File(byte[] source, String cacheFile) {
        if (source != null) {
            File file = new File(cacheFile);
            if (!file.exists()) {
                try {
                    // A failed create is only logged. The FileOutputStream below then either
                    // creates the file itself or throws FileNotFoundException, which returns
                    // false.
                    file.createNewFile();
                } catch (IOException e) {
                    if (LeafHelper.isDebug())
                        e.printStackTrace();
                    LeafLog.e(TAG, "file not create!");
                }
            }
            FileOutputStream fileOutputStream = null;
            try {
                // append=false truncates, so the file ends up holding exactly source: a 10-byte
                // file rewritten with 4 bytes is 4 bytes long.
                fileOutputStream = new FileOutputStream(file, false);
                fileOutputStream.write(source);
                LeafLog.d(TAG, "write jce data succ file: " + file.getPath());
            } catch (FileNotFoundException e) {
                if(LeafHelper.isDebug()){
                    e.printStackTrace();
                }
                return false;
            } catch (IOException ioe) {
                try {
                    // After a failed write the partial file is deleted, so a later read finds no
                    // file and returns null unless the delete also failed.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (LeafHelper.isDebug())
                    ioe.printStackTrace();
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        if (LeafHelper.isDebug())
                            e.printStackTrace();
                    }
                }
            }
            // Reached only when the write succeeded; a failing close in finally is logged but does
            // not change the result.
            return true;
        }
        return false;
    }

}
