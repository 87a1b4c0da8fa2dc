/*
 * Carries opaque request bytes to NBFNetworkStub and routes each reply back to the caller's
 * requestId. sendRequest wraps the bytes in a UniTransportRequest on a worker thread and stores
 * the stub's sequence number against requestId in seqMap. The single UnityReqeustCallback passed
 * on every send looks that number up when the stub reports success or failure. It then delivers a
 * ByteDataWrapper through the interface held by UniuniBridge; if that interface is null, the reply
 * is only logged.
 */
package com.tencent.nbf.pluginframework.bridge;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.pluginframework.bean.ByteDataWrapper;
import com.tencent.nbf.pluginframework.core.NBFNetworkStub;
import com.tencent.nbf.pluginframework.utils.NBFTemporaryThreadManagerStub;
import com.tencent.nbf.unitycore.UniuniBridge;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.UniTransportRequest;
import com.tencent.ngg.wupdata.jce.UniTransportResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class NBFNetworkForUnity {
    public static final String TAG = "NBFNetworkForUnity";

    // 请求管理类
    private static NBFNetworkForUnity mInstance;
    private UnityReqeustCallback mCallback;
    /**
     * Maps the stub's sequence number to the caller's requestId; a ConcurrentHashMap because the
     * worker thread in sendRequest writes it while the callback reads it.
     */
    private Map<Integer, Integer> seqMap;
    /**
     * When true, replies reach the receiver on a new NBFTemporaryThreadManager thread instead of
     * the callback's own thread; it starts true.
     */
    private boolean isNewThread = true;

    public static synchronized NBFNetworkForUnity getInstance() {
        if (mInstance == null) {
            mInstance = new NBFNetworkForUnity();
        }

        return mInstance;
    }

    private NBFNetworkForUnity() {
        mCallback = new UnityReqeustCallback();
        seqMap = new ConcurrentHashMap<Integer, Integer>();
    }

    /**
     * 封装UNITY的NETWORK发送并转发
     *
     * @param requestId
     * @param data
     */
    public void sendRequest(final int requestId, final byte[] data) {
        NBFLog.e(TAG, "dev debug sendRequest");

        final byte[] tempData = data;
        // Null input is dropped: no sequence number gets mapped, so the caller never receives a
        // reply for this requestId.
        if (data == null) {
            return;
        }

        NBFTemporaryThreadManagerStub.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // Decoding here only feeds the log; the raw bytes are what get sent, so a failed
                // decode does not stop the request.
                NGGRequest request = (NGGRequest) JceCodec.decodeStruct(tempData, NGGRequest.class);
                if(request != null) {
                    NBFLog.d(TAG, "dev debug for unity nggRequest = " + request.toString());
                } else {
                    NBFLog.e(TAG, "dev debug for unity nggRequest is null!!!!!!");
                }

                NBFLog.d(TAG, "dev debug for unity data = " + Arrays.toString(tempData));

                UniTransportRequest uniTransportRequest = new UniTransportRequest();
                uniTransportRequest.body = tempData;

                List<JceStruct> reqList = new ArrayList<JceStruct>(1);
                reqList.add(uniTransportRequest);

                // The callback finds requestId under this seq; for example, stub seq 7 for
                // requestId 3 stores the entry 7=3.
                int seq = NBFNetworkStub.getInstance().sendAsyncRequest("com.tencent.nbf.core", reqList, mCallback);
                seqMap.put(seq, requestId);
                NBFLog.d(TAG, "dev debug for unity sendRequest " + tempData.length);
            }
        });

    }

    private class UnityReqeustCallback implements INBFNetworkCallback {
        @Override
        public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> result) {
            // Delivers only for a seq issued by sendRequest and exactly one request/response pair;
            // a null, empty or longer list sends nothing.
            if (result == null || !seqMap.containsKey(seq) || result.size() != 1) {
                return;
            }

            final int requestId = seqMap.get(seq);

            Pair<JceStruct, JceStruct> ret = result.get(0);
            // Only a UniTransportResponse is forwarded; any other response type ends without a
            // reply to the receiver.
            if(ret.second != null && ret.second instanceof UniTransportResponse) {
                UniTransportResponse response = (UniTransportResponse)ret.second;
                // Copies the body into a fresh array owned by the receiver; for example, a 5-byte
                // body gives bData of length 5.
                final ByteDataWrapper byteDataWrapper = new ByteDataWrapper(response.body.length);
                System.arraycopy(response.body, 0, byteDataWrapper.bData, 0, response.body.length);
                NBFLog.d(TAG, "dev debug for unity getNetWorkUnityInterface: " + UniuniBridge.getInstance().getNetWorkUnityInterface());
                if (UniuniBridge.getInstance().getNetWorkUnityInterface() != null)  {
                    NBFLog.d(TAG, "dev debug for unity onResponeAU");
                    if (isNewThread) {
                        NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                            @Override
                            public void run() {
                                // Success is reported with error code 0, while failures pass the
                                // stub's errorCode instead.
                                UniuniBridge.getInstance().getNetWorkUnityInterface().onResponeAU(requestId, 0, byteDataWrapper);
                            }
                        });
                    } else {
                        UniuniBridge.getInstance().getNetWorkUnityInterface().onResponeAU(requestId, 0, byteDataWrapper);
                    }

                }
                NBFLog.d(TAG, "dev debug for unity onResponeAU onRequestSuccess ");
            }
        }

        @Override
        public void onRequestFailed(int seq, final int errorCode, List<Pair<JceStruct, JceStruct>> result) {
            if (!seqMap.containsKey(seq)) {
                return;
            }

            final int requestId = seqMap.get(seq);


            if (UniuniBridge.getInstance().getNetWorkUnityInterface() != null) {
                if (isNewThread) {
                    NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                        @Override
                        public void run() {
                            // Failures pass the stub's errorCode with a one-byte zeroed wrapper,
                            // so the receiver gets a non-null array either way.
                            UniuniBridge.getInstance().getNetWorkUnityInterface().onResponeAU(requestId, errorCode, new ByteDataWrapper(1));
                        }
                    });
                } else {
                    UniuniBridge.getInstance().getNetWorkUnityInterface().onResponeAU(requestId, errorCode, new ByteDataWrapper(1));
                }


            }
            NBFLog.e(TAG, "dev debug for unity onResponeAU onRequestFailed errorCode " + errorCode);
        }
    }

}
