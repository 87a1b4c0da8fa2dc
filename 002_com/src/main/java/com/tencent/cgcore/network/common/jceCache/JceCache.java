/*
 * Stores JCE structs, and lists of them, as files. It encodes them with JceCodec and passes the
 * bytes to the locked read and write of the parent class. Writes run inline when the caller is off
 * the main looper and are queued on the thread pool when it is on it; reads always run on the
 * caller's thread. getPath turns a logical name into a file path, so every save, read and clear of
 * the same name reaches the same file.
 */
package com.tencent.cgcore.network.common.jceCache;

import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.utils.MD5;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class JceCache extends ProcessScurityFileCache {
	
	/**
	 * Returns true only off the main thread, so true means blocking file work may run inline here.
	 */
	public static boolean callSecurityRiskWarningCheck() {

		Logger2.logDebugTagged("JceCache","myLopper: " + Looper.myLooper() + ", mainLopper: " + Looper.getMainLooper());
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return false;
		}
		return true;
	}
	
	//写jce到缓存文件中
	public static boolean writeJce2Cache(final String path, final JceStruct jce) {
		return writeJce2Cache(path, null, jce);
	}

	public static boolean writeJce2Cache(final String path, final String extension , final JceStruct jce) {
		if (jce == null)
			return false;
		// On the main thread the encode and write move to the pool, and the method returns true
		// once the task is queued, before the file exists and whatever the write later returns.
		if(callSecurityRiskWarningCheck()) {
			 byte[] data = JceCodec.encodeStruct(jce);
			return save(path, extension, data);
		} else {
			ThreadPool.getInstance().execute(new Runnable(){

				public void run() {

					final byte[] data = JceCodec.encodeStruct(jce);
					save(path, extension, data);
				}				
			});
			return true;
		}
	}
	
	// 写jce到缓存文件中
	public static boolean writeJce2Cache(final String dir,final String path, String extension,
			final JceStruct jce) {
		if (jce == null)
			return false;
		if (callSecurityRiskWarningCheck()) {
			// The target directory is created here, before the file path under it is written.
			File fiDir = new File(dir);
			if (!fiDir.exists())
				fiDir.mkdirs();
			
			final byte[] data = JceCodec.encodeStruct(jce);
			return save(dir, path, extension, data);
		} else {
			ThreadPool.getInstance().execute(new Runnable() {

				public void run() {
					File fiDir = new File(dir);
					if (!fiDir.exists())
						fiDir.mkdirs();
					
					final byte[] data = JceCodec.encodeStruct(jce);
					save(dir, path, extension, data);
				}
			});
			return true;
		}
	}
	//写list到缓存文件中
	public static boolean writeList2Cache(final String path, final List<? extends JceStruct> list) {
		if (list == null)
			return false;
		if(callSecurityRiskWarningCheck()) {
			 final byte[] data = JceCodec.encodeStructList(list);
			return save(path, data);
		}else {
			ThreadPool.getInstance().execute(new Runnable(){

				public void run() {
					final byte[] data = JceCodec.encodeStructList(list);
					save(path, data);
				}
				
			});
			return true;
		}
	}
	
	public static boolean save(String path, byte[] data) {
		return save(path, null, data);
	}
	
	public static boolean save(String path, String extension, byte[] data) {
		return write(getPath(path, extension), data);
	}
	
	public static boolean save(String dir, String path, String extension, byte[] data) {
		return write(getPath(dir, path, extension), data);
	}
	
	public static JceStruct readJceFromCache(String path,
			Class<? extends JceStruct> jceTyep) {
		return readSingleFromCache(getPath(path), jceTyep);
	}
	
	public static JceStruct readJceFromCache(String path,String extension, 
			Class<? extends JceStruct> jceTyep) {
		return readSingleFromCache(getPath(path, extension), jceTyep);
	}
	
	public static JceStruct readJceFromCache(String dir,String path,String extension, Class<? extends JceStruct> jceTyep) {
		return readSingleFromCache(getPath(dir, path, extension), jceTyep);
	}
	
	public static JceStruct readSingleFromCache(String path, Class<? extends JceStruct> jceTyep) {
		JceStruct jceStruct = null;

		try {
			// A missing file makes read return null; any error from reading or decoding is printed
			// and the method returns null.
			byte[] data = read(path);

			jceStruct = JceCodec.decodeStruct(data, jceTyep);
		} catch (Throwable t) {

			t.printStackTrace();
		}
		return jceStruct;
	}
	
	public static List<? extends JceStruct> readListFromCache(String path,Class<? extends JceStruct> jceType) {
		List<? extends JceStruct> jceList = null;
		try {
			byte[] data = read(getPath(path));
			// A missing or unreadable file returns null before decoding; a decode exception also
			// ends in null.
			if (data == null)
				return null;
			jceList = JceCodec.decodeStructList(data, jceType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jceList;
	}
	
	public static boolean clearByExtension(final String extension) {
		File file = new File(FileUtil.getCacheDir());
		FilenameFilter filter = new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				// Only files directly in the cache directory whose names end in a dot plus the
				// extension are removed. Files that getPath places in the files directory are not
				// touched, and delete results are ignored, so the method always returns true.
				return filename.endsWith("." + extension);
			}
		};
		File[] files = file.listFiles(filter);
    	if (files == null) {
    		return true;
    	}
    	for(File ftechFile : files) {
    		ftechFile.delete();
    	}
    	return true;
	}
	
	public static boolean clearCache(String path){
		if(TextUtils.isEmpty(path))
			return false;
		File file = new File(getPath(path));
	    if(file.exists())
	    	return file.delete();
	    return false;
	}
	
	public static boolean clearCache(String path,String extension){
		// An empty extension returns false without touching any file, even one saved without an
		// extension.
		if(TextUtils.isEmpty(extension))
			return false;
		File file = new File(getPath(path, extension));
	    if(file.exists())
	    	return file.delete();
	    return false;
	}
		
	//获取缓存文件路径
	public static String getPath(String name) {
		return getPath(name, null);
	}
	
	//获取缓存文件路径
	public static String getPath(String name, String extension) {
		
		StringBuffer buffer = new StringBuffer();
		// Names containing the auth or external-data keys go to the persistent files directory,
		// and all others go to the cache directory. Example: "network_response_header_path" with
		// extension "jce" becomes cacheDir, separator, the MD5 of the name, the name itself, then
		// ".jce".
		if (name.contains(JceCacheManager.NETWORK_AUTH_RESPONSE_HEADER_PATH)
				|| name.contains(JceCacheManager.NETWORK_REQUEST_BODY_BASE_EXTERNAL_PATH)) {
			buffer.append(FileUtil.getFilesDir());
		}else {
			buffer.append(FileUtil.getCacheDir());
		}
		buffer.append(File.separator);
		buffer.append(MD5.toMD5(name));
		buffer.append(name);
		if(!TextUtils.isEmpty(extension)) {
			buffer.append(".");
			buffer.append(extension);
		}
		return buffer.toString();
	}
	
	public static String getPath(String dir, String path, String extension) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(dir);
		buffer.append(File.separator);
		// Unlike the two-argument form, only the MD5 of path is used, with no path text appended.
		buffer.append(MD5.toMD5(path));
		if(!TextUtils.isEmpty(extension)) {
			buffer.append(".");
			buffer.append(extension);
		}
		return buffer.toString();
	}
}
