// Stand-in for oskplayer's util.DefaultStrategy (the video cache library is not served): a URL is
// its own cache key.
package com.tencent.oskplayer.util;

public class DefaultStrategy implements Strategy {
    @Override
    public String generate(String url) {
        return url;
    }
}
