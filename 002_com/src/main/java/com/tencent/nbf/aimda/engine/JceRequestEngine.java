package com.tencent.nbf.aimda.engine;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.jce.GetUserDeviceRequest;
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

import java.util.List;

/**
 * Fetches the signed-in user's devices for the older host screens; the answer comes back on the
 * main thread.
 */
public class JceRequestEngine {
    public int request(RequestCallback callback) {
        return getUserDevice(callback);
    }

    public int getUserDevice(final RequestCallback callback) {
        BizUserInfo user = NBFAuthStub.getInstance().getBizUserInfo();
        return sendOnMainThread(new GetUserDeviceRequest(user == null || user.uid == null ? "" : user.uid), callback);
    }

    /** Sends the request; the callback hears of its first response, or of the failure, on the main thread. */
    public static int sendOnMainThread(final JceStruct request, final RequestCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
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
