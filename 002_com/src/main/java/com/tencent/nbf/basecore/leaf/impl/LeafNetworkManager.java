/*
 * Connects Leaf's network strategy to NBFNetwork through one lazily created instance. sendRequest
 * hands each JceStruct to NBFNetwork.sendAsyncRequest with a fresh adapter callback. The adapter
 * reduces NBF's list of request/response pairs to its first pair before calling the Leaf callback.
 */
package com.tencent.nbf.basecore.leaf.impl;

import android.util.Log;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.net.ILeafNetworkStrategy;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;

import java.util.List;

/**
 * Leaf网络模块
 */
public class LeafNetworkManager implements ILeafNetworkStrategy {
    private static final String TAG = "LeafNetworkManager";

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private static volatile LeafNetworkManager sInstance = null;

    private LeafNetworkManager() {
        Log.d(TAG, "LeafNetworkManager<init>");
    }

    public static LeafNetworkManager getInstance() {
        if (sInstance == null) {
            synchronized (LeafNetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new LeafNetworkManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void sendRequest(JceStruct request, ILeafNetworkCallback networkCallback) {
        NBFNetwork.sendAsyncRequest(request, createNetworkCallback(networkCallback));
    }

    /**
     * Each request's results are delivered to the callback passed with that request.
     */
    private INBFNetworkCallback createNetworkCallback(final ILeafNetworkCallback mLeafNetworkCallback) {
        return new INBFNetworkCallback() {
        @Override
        public void onRequestSuccess(int serviceSeqNo, List<Pair<JceStruct, JceStruct>> responses) {
            Log.d(TAG, "onRequestSuccess");
            // Only the first pair is forwarded. A null or empty list, or a null first pair, ends
            // the success path without calling the Leaf callback.
            if (responses != null && responses.size() > 0) {
                Pair<JceStruct, JceStruct> pair = responses.get(0);
                if (pair != null && mLeafNetworkCallback != null) {
                    mLeafNetworkCallback.onSucceed(serviceSeqNo, pair.first, pair.second);
                }
            }
        }

        @Override
        public void onRequestFailed(int serviceSeqNo, int errCode, List<Pair<JceStruct, JceStruct>> responses) {
            Log.e(TAG, "onRequestFailed -> errorCode : " + errCode);

            JceStruct request = null;
            JceStruct response = null;
            // Unlike success, failure reaches a non-null Leaf callback in every case. Request and
            // response stay null if no usable pair came back.
            if (responses != null && responses.size() > 0) {
                Pair<JceStruct, JceStruct> pair = responses.get(0);
                if (pair != null) {
                    request = pair.first;
                    response = pair.second;
                }
            }

            if (mLeafNetworkCallback != null) {
                mLeafNetworkCallback.onFailed(serviceSeqNo, errCode, request, response);
            }
        }
        };
    }
}
