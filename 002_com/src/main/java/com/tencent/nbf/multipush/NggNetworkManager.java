/*
 * Implements RequestSender for the push SDK by sending Jce requests through NetWorkServiceManager.
 * Each sendRequest2 call wraps its RequestCallback in a fresh RequestListener, which reduces the
 * network layer's list of request/response pairs to the first pair before calling onSucceed or
 * onFailed.
 */
package com.tencent.nbf.multipush;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.NetWorkServiceManager;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.api.download.RequestSender;
import com.tencent.ngg.api.network.RequestListener;

import java.util.List;

/**
 * 推送网络请求管理类
 */
class NggNetworkManager implements RequestSender {
    private static final String logTag = "c";

    /**
     * Lazily created singleton guarded by double-checked locking on this volatile field.
     */
    private static volatile NggNetworkManager instance;

    /**
     * Each request's result goes to the callback passed with that request. Only the first
     * request/response pair is reported. On success, an empty list or a null pair reports
     * nothing. On failure, the callback still fires, with null req and rsp.
     */
    private RequestListener newRequestListener(final RequestCallback listener) {
        return new RequestListener() {
            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> pairs) {
                NBFLog.d(logTag, "onRequestSuccess");
                // For example, a success with pairs [(reqA, rspA), (reqB, rspB)] calls
                // onSucceed(seq, reqA, rspA); reqB and rspB are never reported.
                if (pairs != null && pairs.size() > 0) {
                    Pair<JceStruct, JceStruct> pair = pairs.get(0);
                    if (pair != null) {
                        if (listener != null) {
                            listener.onSucceed(seq, pair.first, pair.second);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> pairs) {
                NBFLog.e(logTag, "onRequestFailed -> errorCode : " + errorCode);
                // These stay null unless a first pair exists; unlike the success path, this path
                // never returns before calling the listener.
                JceStruct req = null;
                JceStruct rsp = null;
                if (pairs != null && pairs.size() > 0) {
                    Pair<JceStruct, JceStruct> pair = pairs.get(0);
                    if (pair != null) {
                        req = pair.first;
                        rsp = pair.second;
                    }
                }
                if (listener != null) {
                    listener.onFailed(seq, errorCode, req, rsp);
                }
            }
        };
    }

    private NggNetworkManager() {
        NBFLog.d(logTag, "NggNetworkManager<init>");
    }

    public static NggNetworkManager getInstance() {
        if (instance == null) {
            synchronized (NggNetworkManager.class) {
                if (instance == null) {
                    instance = new NggNetworkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int sendRequest2(JceStruct request, RequestCallback callback) {
        // The returned value comes straight from NetWorkServiceManager.sendRequest, and the
        // listener is built per call, so no callback is kept on this singleton.
        return NetWorkServiceManager.getInstance().sendRequest(request, newRequestListener(callback));
    }
}
