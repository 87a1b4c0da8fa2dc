package com.tencent.nbf.aimda.subscription;

import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.nbf.aimda.request.RequestCallback;

/**
 * Chooses where a reminder subscription is pushed (op 1: the app, or the first of the info's
 * boxes), keeping it as open as the info says.
 */
public class SubscriptionRequester extends com.tencent.nbf.aimda.request.SubscriptionRequester {

    public int request(int type, SubscriptionInfo info, RequestCallback callback) {
        return send(1, type, info, info.isOpen, callback);
    }
}
