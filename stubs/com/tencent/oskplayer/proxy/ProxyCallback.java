// Stand-in for oskplayer's proxy.ProxyCallback (the video cache library is not served): progress of
// a preload.
package com.tencent.oskplayer.proxy;

public interface ProxyCallback {
    void onStart(String url);

    void onUpdate(String url, long cachedBytes, long maxCachedBytesAllowed, long totalLength);

    void onFinish(String url);
}
