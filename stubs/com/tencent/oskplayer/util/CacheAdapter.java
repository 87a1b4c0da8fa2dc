// Stand-in for oskplayer's util.CacheAdapter (the video cache library is not served): a data
// source factory reading through the given cache.
package com.tencent.oskplayer.util;

import com.tencent.oskplayer.cache.Cache;
import com.tencent.oskplayer.datasource.DataSourceFactory;

public class CacheAdapter implements DataSourceFactory {
    private final Cache cache;

    public CacheAdapter(Cache cache) {
        this.cache = cache;
    }
}
