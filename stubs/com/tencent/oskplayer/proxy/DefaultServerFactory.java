// Stand-in for oskplayer's proxy.DefaultServerFactory (the video cache library is not served).
package com.tencent.oskplayer.proxy;

import com.tencent.oskplayer.ServerFactory;

public class DefaultServerFactory implements ServerFactory {
}
