// Stand-in for oskplayer's util.Strategy (the video cache library is not served): names the cache
// entry of a video URL.
package com.tencent.oskplayer.util;

public interface Strategy {
    String generate(String url);
}
