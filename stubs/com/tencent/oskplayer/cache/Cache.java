// Stand-in for oskplayer's cache.Cache (the video cache library is not served): the type of the
// options' video cache.
package com.tencent.oskplayer.cache;

public interface Cache {
}
