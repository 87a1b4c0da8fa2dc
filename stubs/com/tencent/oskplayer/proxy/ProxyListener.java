// Stand-in for oskplayer's proxy.ProxyListener (the video cache library is not served).
package com.tencent.oskplayer.proxy;

public interface ProxyListener {
}
