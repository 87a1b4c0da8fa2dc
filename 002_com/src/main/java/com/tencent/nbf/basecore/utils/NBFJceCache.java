package com.tencent.nbf.basecore.utils;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.NBFModuleConfig;
import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * Facade over the JCE file cache; the implementation is loaded by class name on first use.
 * Without one, reads give null and writes false.
 */
public class NBFJceCache {

    private static final String TAG = "NBFJceCache";
    private static final NBFJceCache sInstance = new NBFJceCache();
    private NBFJceCacheBase mImpl;

    public static NBFJceCache getInstance() {
        return sInstance;
    }

    private synchronized NBFJceCacheBase impl() {
        if (mImpl == null) {
            String className = String.format(NBFModuleConfig.DEFAULT_PACKAGE_NAME_JCECACHE_FORMAT, "");
            mImpl = NBFModules.getInstance().getChannelInstance(NBFJceCacheBase.class, className);
            if (mImpl == null) {
                NBFLog.e(TAG, "NBFJceCacheBase init fail...");
            }
        }
        return mImpl;
    }

    public boolean writeJce2Cache(String key, JceStruct data) {
        return impl() != null && mImpl.writeJce2Cache(key, data);
    }

    public boolean writeJce2Cache(String key, String path, String id, JceStruct data) {
        return impl() != null && mImpl.writeJce2Cache(key, path, id, data);
    }

    public boolean save(String key, byte[] data) {
        return impl() != null && mImpl.save(key, data);
    }

    public JceStruct readJceFromCache(String key, Class<? extends JceStruct> clazz) {
        return impl() == null ? null : mImpl.readJceFromCache(key, clazz);
    }

    public JceStruct readJceFromCache(String key, String path, String id, Class<? extends JceStruct> clazz) {
        return impl() == null ? null : mImpl.readJceFromCache(key, path, id, clazz);
    }
}
