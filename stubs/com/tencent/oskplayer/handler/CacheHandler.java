// Stand-in for oskplayer's handler.CacheHandler (the video cache library is not served): the type
// of the options' cache handler.
package com.tencent.oskplayer.handler;

public interface CacheHandler {
}
