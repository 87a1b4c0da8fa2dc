/*
 * Reads and writes whole files under two locks: static synchronized methods serialize callers
 * within the process, and a FileLock on the file serializes them against other processes. read and
 * write catch every Throwable, so their callers see only null or false.
 */
package com.tencent.cgcore.network.common.jceCache;

import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 *进程安全的数据读写
 */
public class ProcessScurityFileCache {
	public static final String TAG = "ProcessScurityFileCache";
	
	public static synchronized byte[] read(String filePath) {
		if(!FileUtil.isFileExists(filePath))
			return null;
		byte []data = null;
		File lockFile = FileUtil.getFile(filePath);
		if (lockFile == null) {
			return null;
		}
		RandomAccessFile raf = null;

		ByteArrayOutputStream baos = null;
		try {
			raf = new RandomAccessFile(lockFile, "rw");
			// A shared lock over the whole file lets readers in several processes overlap while
			// keeping out an exclusive writer lock.
			FileLock lock = raf.getChannel().lock(0, Long.MAX_VALUE, true); 
			baos = new ByteArrayOutputStream();
			// The content is read by path through FileUtil, not through raf; closing raf in
			// finally also releases the lock if reading threw before release.
			FileUtil.readFile(filePath, baos);
			data = baos.toByteArray();
			lock.release();
		} catch (Throwable t) {
		}finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}
		return data;
	}
	
	public static synchronized boolean write(String filePath, byte[] data) {
		boolean ret = false;
		File f = FileUtil.getFile(filePath);
		if (f == null) {
			return ret;
		}
		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(f, "rw");
			// Exclusive lock; the bytes then go through a separate stream that truncates and
			// rewrites the file while the lock is held.
			FileLock lock = raf.getChannel().lock();
			ret = writeData2File(data, filePath);
			lock.release();

		} catch (Throwable t) {
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}
	
	public static boolean writeData2File(byte[] data, String filePath) {
	    
		if (data == null)
			return false;

		File file = new File(filePath);
		if (!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e1) {
			}

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file, false);
			os.write(data);
			return true;

		} catch (FileNotFoundException e) {
			return false;

		} catch (IOException e) {
			try {
				// A failed write deletes the file rather than leaving it partly written.
				file.delete();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return false;

		} finally {
			try {
				if (os != null)
					os.close();
			} catch (Exception e) {

			}
		}
	}
}
