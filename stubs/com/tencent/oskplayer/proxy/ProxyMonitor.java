// Stand-in for oskplayer's proxy.ProxyMonitor (the video cache library is not served).
package com.tencent.oskplayer.proxy;

public interface ProxyMonitor {
}
