package com.tencent.nbf.aimda.engine;

import com.tencent.nbf.aimda.jce.GetSubscriptionInfoRequest;
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

/**
 * Fetches the signed-in user's reminder subscriptions for the older host alarm screen; the answer
 * comes back on the main thread.
 */
public class SubscriptionEngine {
    public int requestSubscriptionInfo(final RequestCallback callback) {
        BizUserInfo user = NBFAuthStub.getInstance().getBizUserInfo();
        final GetSubscriptionInfoRequest request = new GetSubscriptionInfoRequest(user == null || user.uid == null ? "" : user.uid);
        return JceRequestEngine.sendOnMainThread(request, callback);
    }
}
