// Stand-in for oskplayer's cache.DefaultCache (the video cache library is not served): the cache
// the options use when none is set; files live in PlayerConfig's cache directory.
package com.tencent.oskplayer.cache;

public class DefaultCache implements Cache {
}
