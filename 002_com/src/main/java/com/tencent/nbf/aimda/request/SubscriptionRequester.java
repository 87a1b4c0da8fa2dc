package com.tencent.nbf.aimda.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.jce.SetSubscriptionInfoRequest;
import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a reminder subscription on or off (op 0) for the signed-in user, pushed to the app or to
 * the first of the info's boxes; the answer comes back on the main thread.
 */
public class SubscriptionRequester {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        return NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(final int id, final List<Pair<JceStruct, JceStruct>> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JceStruct response = list == null || list.isEmpty() || list.get(0) == null ? null : list.get(0).second;
                        if (response == null) {
                            callback.onRequestFailed(id, -1, list);
                        } else {
                            callback.onRequestSucceed(id, request, response);
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(final int id, final int code, final List<Pair<JceStruct, JceStruct>> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFailed(id, code, list);
                    }
                });
            }
        });
    }
}
