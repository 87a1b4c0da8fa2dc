/*
 * Holds the settings a caller prepares before PlayerManager.init. The setters are public, while
 * most getters are package-private, so only PlayerManager.applyConfig in this package reads the
 * values and copies them into PlayerConfig. Defaults apply to anything the caller does not set;
 * for example, the cache is created on first read.
 */
package com.tencent.oskplayer;

import com.tencent.oskplayer.handler.CacheHandler;
import com.tencent.oskplayer.util.Strategy;
import com.tencent.oskplayer.cache.Cache;
import com.tencent.oskplayer.cache.DefaultCache;
import com.tencent.oskplayer.datasource.DataSourceFactory;

import java.util.List;

public class PlayerOptions {

    private boolean enableDiskCache = true;
    private int retryCount = 3;
    private boolean enablePreload = true;
    private boolean enableAccurateSeek = true;
    /**
     * 512 MiB, which is 536870912 bytes, matching the PlayerConfig default.
     */
    private long maxCacheSize =  512*1024*1024;
    private CacheHandler cacheHandler = null;
    private String[] hostWhitelist = {};
    private boolean enableReuse = true;
    private int maxConnections = 3;
    private ServerFactory serverFactory;
    private Cache cache;
    private Strategy keyGenerator;
    private DataSourceFactory dataSourceFactory;

    public void setEnableDiskCache(boolean enableDiskCache) {
        this.enableDiskCache = enableDiskCache;
    }

    boolean isEnableDiskCache() {
        return enableDiskCache;
    }

    public void setEnablePreload(boolean enablePreload) {
        this.enablePreload = enablePreload;
    }

    boolean isEnablePreload() {
        return enablePreload;
    }

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
        this.enableAccurateSeek = enableAccurateSeek;
    }

    boolean isEnableAccurateSeek() {
        return enableAccurateSeek;
    }

    long getMaxCacheSize() {
        return maxCacheSize;

    }

    CacheHandler getCacheHandler() {
        return cacheHandler;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    int getMaxConnections() {
        return maxConnections;
    }

    /**
     * May return null; applyConfig then uses DefaultServerFactory.
     */
    ServerFactory getServerFactory()
    {
        return serverFactory;
    }

    boolean isEnableReuse() {
        return enableReuse;
    }

    public void setCache(Cache cache)
    {
        this.cache = cache;
    }

    /**
     * Creates and stores a DefaultCache on the first call, so it never returns null and every
     * later call returns the same cache.
     */
    Cache getCache() {

        if (cache == null)
        {
            cache = new DefaultCache();
        }

        return cache;
    }

    List<String> getHostWhitelist()
    {
        return null;
    }

    public void setKeyGenerator(Strategy keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    /**
     * May return null, and PlayerConfig.getListener then falls back to its default strategy.
     */
    Strategy getKeyGenerator()
    {
        return keyGenerator;
    }

    public DataSourceFactory getDataSourceFactory()
    {
        return dataSourceFactory;
    }
}
