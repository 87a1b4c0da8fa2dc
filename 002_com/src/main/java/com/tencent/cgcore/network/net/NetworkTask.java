/*
 * Base for runnable network tasks, holding the request id, URL, request body, result callback and
 * creation time that subclasses set.
 */
package com.tencent.cgcore.network.net;

import com.tencent.ngg.wupdata.jce.NGGRequestBody;

public abstract class NetworkTask implements Runnable {
    public int mRequestId = -1;
    public String mUrl;
    public NGGRequestBody mRequest;
    public INetworkCallback mNetworkCallback;

    protected long mTaskCreateTime = 0;

    public long getTaskCreateTime() {
        return mTaskCreateTime;
    }
}
