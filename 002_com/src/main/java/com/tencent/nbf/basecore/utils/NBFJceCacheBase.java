package com.tencent.nbf.basecore.utils;

import com.qq.taf.jce.JceStruct;

import java.util.List;

/**
 * Stores JCE structs and raw bytes in files; the implementation is loaded by NBFJceCache.
 */
public abstract class NBFJceCacheBase {

    public abstract boolean writeJce2Cache(String key, JceStruct data);

    public abstract boolean writeJce2Cache(String key, String path, JceStruct data);

    public abstract boolean writeJce2Cache(String key, String path, String id, JceStruct data);

    public abstract boolean writeList2Cache(String key, List<? extends JceStruct> data);

    public abstract boolean save(String key, byte[] data);

    public abstract boolean save(String key, String path, byte[] data);

    public abstract boolean save(String key, String path, String id, byte[] data);

    public abstract boolean saveInternalCache(String key, byte[] data);

    public abstract JceStruct readJceFromInternalCache(String key, Class<? extends JceStruct> clazz);

    public abstract JceStruct readJceFromCache(String key, Class<? extends JceStruct> clazz);

    public abstract JceStruct readJceFromCache(String key, String path, Class<? extends JceStruct> clazz);

    public abstract JceStruct readJceFromCache(String key, String path, String id, Class<? extends JceStruct> clazz);

    public abstract JceStruct readSingleFromCache(String path, Class<? extends JceStruct> clazz);

    public abstract List<? extends JceStruct> readListFromCache(String key, Class<? extends JceStruct> clazz);

    public abstract List<? extends JceStruct> readListFromPath(String path, Class<? extends JceStruct> clazz);

    public abstract boolean clearByExtension(String extension);

    public abstract boolean clearJceFromInternalCache(String name);

    public abstract boolean clearCache(String name);

    public abstract boolean clearCache(String name, String id);

    public abstract String getPath(String path);

    public abstract String getPath(String path, String extension);

    public abstract String getPath(String path, String extension, String id);
}
