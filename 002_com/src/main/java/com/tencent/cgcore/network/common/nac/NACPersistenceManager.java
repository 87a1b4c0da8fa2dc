/*
 * Maps a proxy key to a JCE cache entry name and reads or writes NACPersistenceNode data there
 * through JceCache.
 */
package com.tencent.cgcore.network.common.nac;

import android.text.TextUtils;

import com.tencent.cgcore.network.common.jceCache.JceCache;

public class NACPersistenceManager {

    public static final String IP_DATA_LIST_CACHE_PATH = "ip_data_list";

    /**
     *
     * 从持久化层中取数据
     */
    public static NACPersistenceNode getNACIPData(String key) {
        // The name is ip_data_list alone for an empty key, and otherwise ip_data_list_ followed by
        // the key; for key x that gives ip_data_list_x.
        NACPersistenceNode nacPersistenceNode = (NACPersistenceNode) JceCache.readJceFromCache(
                (TextUtils.isEmpty(key) ? IP_DATA_LIST_CACHE_PATH : (IP_DATA_LIST_CACHE_PATH + "_" + key)),
                NACPersistenceNode.class);
        return nacPersistenceNode;
    }

    /**
     *
     * 存数据到持久化层中
     */
    public static boolean saveNACIPData(String key, NACPersistenceNode nacPersistenceNode) {
        return JceCache
                .writeJce2Cache((TextUtils.isEmpty(key) ? IP_DATA_LIST_CACHE_PATH : (IP_DATA_LIST_CACHE_PATH + "_" + key)),
                        nacPersistenceNode);
    }
}
