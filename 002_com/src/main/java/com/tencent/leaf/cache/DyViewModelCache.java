/*
 * Singleton facade that caches view models by integer id; each call is forwarded to a replaceable
 * MemoryCache, which defaults to DyViewModelLRUCache.
 */
package com.tencent.leaf.cache;

import com.tencent.leaf.card.view.baseView.DyBaseViewModel;

public class DyViewModelCache implements MemoryCache {
    private static volatile DyViewModelCache instance;

    private MemoryCache memoryCache;

    public DyViewModelCache() {
        memoryCache = new DyViewModelLRUCache();
    }

    public static DyViewModelCache getInstance() {
        if (instance == null) {
            synchronized (DyViewModelCache.class) {
                if (instance == null) {
                    instance = new DyViewModelCache();
                }
            }
        }
        return instance;
    }

    @Override
    public DyBaseViewModel get(Integer id) {
        return memoryCache.get(id);
    }

    @Override
    public void put(Integer id, DyBaseViewModel dyBaseViewModel) {
        memoryCache.put(id, dyBaseViewModel);
    }

    @Override
    public void clear() {
        memoryCache.clear();
    }

    /**
     * Swaps the backing cache without copying entries, so later gets see only the new cache's
     * contents.
     */
    public void setMemoryCache(MemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }
}
