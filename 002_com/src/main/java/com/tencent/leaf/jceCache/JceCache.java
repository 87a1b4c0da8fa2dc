/*
 * Stores JCE structs as files and reads them back. writeJce2Cache serializes with
 * JceUtils.jceObj2Bytes and saves through the inherited lock-guarded write. readJceFromCache reads
 * bytes through the inherited read and parses them into the given class. Both build the file name
 * with getPath, so the same path, key and id always map to the same file.
 */
package com.tencent.leaf.jceCache;

import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.utils.TemporaryThreadManager;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.leaf.utils.MD5;

import java.io.File;

public class JceCache extends ProcessScurityFileCache
{

	public JceCache()
	{
	}

	/**
	 * Returns true when the caller is not on the main looper thread, which is when writeJce2Cache
	 * works directly. On a thread without a looper, myLooper is null, which also counts as off the
	 * main thread.
	 */
	public static boolean callSecurityRiskWarningCheck()
	{
		LeafLog.d("JceCache", (new StringBuilder()).append("myLopper: ").append(Looper.myLooper()).append(", mainLopper: ").append(Looper.getMainLooper()).toString());
		return Looper.myLooper() != Looper.getMainLooper();
	}

	
	/**
	 * Returns false for a null struct. Off the main thread it creates the directory, serializes
	 * and saves at once, then returns save's result. On the main thread it logs the call trace and
	 * hands the same steps to TemporaryThreadManager. It then returns true without waiting, so a
	 * later write failure is not reported.
	 */
	public static boolean writeJce2Cache(final String path, final String cacheKey, final String cacheID, final JceStruct jce)
	{
		if (jce == null)
			return false;
		
		/** 安全性检查，不允许在主线程调用 */
		if (callSecurityRiskWarningCheck())
		{
			File file = new File(path);
			if (!file.exists())
				file.mkdirs();

			byte[] data = JceUtils.jceObj2Bytes(jce);

			return save(path, cacheKey, cacheID, data);
		} 
		else
        {
            LeafLog.printCallTraces("JceCache");
            TemporaryThreadManager.get().start(
                    new Runnable() {

                        @Override
                        public void run()
                        {
                            File file = new File(path);
                            if (!file.exists())
                            {
                                file.mkdirs();
                            }
                            
                            byte data[] = JceUtils.jceObj2Bytes(jce);
                            
                            save(path, cacheKey, cacheID, data);
                        }
                    });
            return true;
        }
	}

	/**
	 * Joins the parts with getPath and writes under the exclusive file lock; returns false if the
	 * write fails.
	 */
	public static boolean save(String path, String cacheKey, String cacheID, byte[] data)
	{
		String cachePath = getPath(path, cacheKey, cacheID);
		return write(cachePath, data);
	}

	public static JceStruct readJceFromCache(String path, String cacheKey, String cacheID, Class<? extends JceStruct> mParser)
	{
		path = getPath(path, cacheKey, cacheID);		
		return readSingleFromCache(path, mParser);
	}

	/**
	 * Any Throwable from reading or parsing is printed and the method returns null, so callers
	 * cannot tell a missing file from bad data.
	 */
	public static JceStruct readSingleFromCache(String path, Class<? extends JceStruct> mParser)
	{
		JceStruct jceStruct = null;
		try
		{
			jceStruct = JceUtils.bytes2JceObj(read(path), mParser);
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return jceStruct;
	}

	/**
	 * Example: path "/c", cacheKey "k", cacheID "v2" gives "/c/" + MD5.toMD5("k") + ".v2". A null
	 * or empty cacheID adds no suffix, giving "/c/" + MD5.toMD5("k").
	 */
	public static String getPath(String path, String cacheKey, String cacheID)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(path);
		buffer.append(File.separator);
		buffer.append(MD5.toMD5(cacheKey));
		if (!TextUtils.isEmpty(cacheID))
		{
			buffer.append(".");
			buffer.append(cacheID);
		}
		path = buffer.toString();
		return path;
	}

}
