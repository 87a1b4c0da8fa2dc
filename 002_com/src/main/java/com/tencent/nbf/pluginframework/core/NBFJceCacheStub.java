/*
 * Implements NBFJceCacheBase as a lazily created singleton that sends every call to CacheUtil.
 * Writes and deletes go straight to CacheUtil by key, path or id. Most reads first build a file
 * path, through getPath or the internal cache path, and then load a JceStruct from that path. The
 * raw-byte save overloads and the getPath overloads pass the arguments that are not given as null.
 */
package com.tencent.nbf.pluginframework.core;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.utils.NBFJceCacheBase;
import com.tencent.ngg.utils.CacheUtil;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.List;

public class NBFJceCacheStub extends NBFJceCacheBase {

    private static volatile NBFJceCacheStub _instance;

    /**
     * Double-checked lazy creation on the class lock; the volatile field makes the finished
     * instance visible to other threads.
     */
    public static NBFJceCacheStub getInstance() {
        if (_instance == null) {
            synchronized (NBFJceCacheStub.class) {
                if (_instance == null) {
                    _instance = new NBFJceCacheStub();
                }
            }
        }
        return _instance;
    }

    @Override
    public boolean writeJce2Cache(String key, JceStruct data) {
        return CacheUtil.saveStruct(key, data);
    }

    @Override
    public boolean writeJce2Cache(String key, String path, JceStruct data) {
        return CacheUtil.saveStruct(key, path, data);
    }

    @Override
    public boolean writeJce2Cache(String key, String path, String id, JceStruct data) {
        return CacheUtil.saveStruct(key, path, id, data);
    }

    @Override
    public boolean writeList2Cache(String key, List<? extends JceStruct> data) {
        return CacheUtil.saveStructList(key, data);
    }

    @Override
    public boolean save(String key, byte[] data) {
        // Same as the three-argument save with a null path.
        return save(key, null, data);
    }

    @Override
    public boolean save(String key, String path, byte[] data) {
        return CacheUtil.saveBytes(key, path, data);
    }

    @Override
    public boolean save(String key, String path, String id, byte[] data) {
        return CacheUtil.saveBytes(key, path, id, data);
    }

    @Override
    public boolean saveInternalCache(String key, byte[] data) {
        return CacheUtil.saveInternalBytes(key, data);
    }

    @Override
    public JceStruct readJceFromInternalCache(String key,
            Class<? extends JceStruct> clazz) {
        // The key is appended directly to getInternalCachePath, with no separator added here; for
        // example key "cfg" becomes the internal path followed by "cfg".
        String path = FileUtil.getInternalCachePath() + key;
        return CacheUtil.loadStructFromPath(path, clazz);
    }

    @Override
    public JceStruct readJceFromCache(String key,
            Class<? extends JceStruct> clazz) {
        // Resolves the key through getPath(key), meaning cacheFilePath(key, null), and then loads
        // from that path.
        String path = getPath(key);
        return CacheUtil.loadStructFromPath(path, clazz);
    }

    @Override
    public JceStruct readJceFromCache(String key, String path,
            Class<? extends JceStruct> clazz) {
        // The caller's path goes into the extension slot of getPath(path, extension), so the file
        // is looked up with cacheFilePath(key, path).
        String fullPath = getPath(key, path);
        return CacheUtil.loadStructFromPath(fullPath, clazz);
    }

    @Override
    public JceStruct readJceFromCache(String key, String path, String id,
            Class<? extends JceStruct> clazz) {
        String fullPath = getPath(key, path, id);
        return CacheUtil.loadStructFromPath(fullPath, clazz);
    }

    @Override
    public JceStruct readSingleFromCache(String path,
            Class<? extends JceStruct> clazz) {
        // path is used as a full file path; no key is turned into a path here.
        return CacheUtil.loadStructFromPath(path, clazz);
    }

    @Override
    public List<? extends JceStruct> readListFromCache(String key,
            Class<? extends JceStruct> clazz) {
        return CacheUtil.loadStructList(key, clazz);
    }

    @Override
    public List<? extends JceStruct> readListFromPath(String path,
            Class<? extends JceStruct> clazz) {
        return CacheUtil.loadStructListFromPath(path, clazz);
    }

    @Override
    public boolean clearByExtension(String extension) {
        return CacheUtil.deleteByExtension(extension);
    }

    @Override
    public boolean clearJceFromInternalCache(String name) {
        return CacheUtil.deleteInternalFile(name);
    }

    @Override
    public boolean clearCache(String name) {
        return CacheUtil.deleteCacheFile(name);
    }

    @Override
    public boolean clearCache(String name, String id) {
        return CacheUtil.deleteFile(name, id);
    }

    @Override
    public String getPath(String path) {
        // The String cast makes the call choose the two-String cacheFilePath overload for a null
        // extension.
        return CacheUtil.cacheFilePath(path, (String) null);
    }

    @Override
    public String getPath(String path, String extension) {
        return CacheUtil.cacheFilePath(path, extension);
    }

    @Override
    public String getPath(String path, String extension, String id) {
        return CacheUtil.cacheFilePath(path, extension, id);
    }

}
