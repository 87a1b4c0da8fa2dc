package com.tencent.nbf.aimda.request;

import com.tencent.nbf.aimda.engine.JceRequestEngine;
import com.tencent.nbf.aimda.jce.SetSubscriptionInfoRequest;
import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

import java.util.ArrayList;

/**
 * Turns a reminder subscription on or off (op 0) for the signed-in user, pushed to the app or to
 * the first of the info's boxes; the answer comes back on the main thread.
 */
public class SubscriptionRequester {
    public int send(int type, SubscriptionInfo info, boolean isOpen, RequestCallback callback) {
        return send(0, type, info, isOpen, callback);
    }

    protected int send(int op, int type, SubscriptionInfo info, boolean isOpen, final RequestCallback callback) {
        final SetSubscriptionInfoRequest request = new SetSubscriptionInfoRequest();
        BizUserInfo user = NBFAuthStub.getInstance().getBizUserInfo();
        request.uid = user == null || user.uid == null ? "" : user.uid;
        request.op = op;
        request.type = type;
        request.isOpen = isOpen;
        request.push2App = info.push2App;
        if (!info.push2App && info.pushBoxs != null && !info.pushBoxs.isEmpty()) {
            request.snCodeList = new ArrayList<>();
            request.snCodeList.add(info.pushBoxs.get(0).sn);
        }
        return JceRequestEngine.sendOnMainThread(request, callback);
    }
}
