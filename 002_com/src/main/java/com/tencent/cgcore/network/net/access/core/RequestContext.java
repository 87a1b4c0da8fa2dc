/*
 * Bundles a request's url, AccessRequest, remote callback and a retry counter starting at zero.
 */
package com.tencent.cgcore.network.net.access.core;

import com.tencent.ngg.api.network.AccessRequest;
import com.tencent.ngg.api.network.RequestCallback;

public class RequestContext {
    public String url;
    public AccessRequest request;
    public int    retryTimes = 0;
    public RequestCallback callback;
}
