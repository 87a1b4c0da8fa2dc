package com.tencent.nbf.aimda.engine;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.jce.GetSubscriptionInfoRequest;
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

import java.util.List;

/**
 * Fetches the signed-in user's reminder subscriptions for the older host alarm screen; the answer
 * comes back on the main thread.
 */
public class SubscriptionEngine {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public int requestSubscriptionInfo(final RequestCallback callback) {
        BizUserInfo user = NBFAuthStub.getInstance().getBizUserInfo();
        final GetSubscriptionInfoRequest request = new GetSubscriptionInfoRequest(user == null || user.uid == null ? "" : user.uid);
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
