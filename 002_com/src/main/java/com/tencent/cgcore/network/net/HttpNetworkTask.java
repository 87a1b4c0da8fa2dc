/*
 * Runs one network request: packs the request body, hands it to an access client, and turns the
 * asynchronous reply into a decoded response for the caller's callback. run packs and enqueues the
 * request. The inner access callback unpacks the reply, checks its header and decompresses the
 * body, then sends every outcome to onFinish. onFinish uses the error code to decide whether to
 * switch the client's transport engine and re-enqueue the same access request; otherwise it maps
 * the code and delivers header and body to the network callback. The fields startTime,
 * mAccessRequest and mTaskCreateTime are shared across these steps.
 */
package com.tencent.cgcore.network.net;

import com.tencent.cgcore.network.common.nac.NACEngine;
import com.tencent.cgcore.network.common.nac.NACManager;
import com.tencent.cgcore.network.common.nac.NACResult;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.net.access.IAccessCallback;
import com.tencent.cgcore.network.net.access.IAccessClient;
import com.tencent.cgcore.network.net.access.core.NetworkClient;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.ngg.api.network.AccessRequest;
import com.tencent.ngg.api.network.AccessResponse;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;

import java.util.Map;

public class HttpNetworkTask extends NetworkTask {

    public static final String TAG = "HttpNetworkTask";
    /**
     * Retry window in milliseconds (30 000), counted from mTaskCreateTime, which onFinish resets
     * on each retry.
     */
    public static final long MAX_WAIT_DURATION = 30 * 1000;
    private IAccessClient mAccessClient;
    /**
     * Extra named byte blobs that are packed together with the request body.
     */
    private Map<String, byte[]> mExternalList;
    /**
     * Set in run only after packaging succeeds, and reused by onFinish to re-enqueue, so it stays
     * null if run fails earlier.
     */
    private AccessRequest mAccessRequest;

    /**
     * Set when run starts; used for elapsed-time logs and passed to the NAC manager when a failure
     * changes network state.
     */
    long startTime;
    long endTime;

    /**
     * The creation time is stamped here, so the retry window starts when the task is built, not
     * when run is called.
     */
    public HttpNetworkTask(IAccessClient accessClient, String url, int request_id,
                           NGGRequestBody request, INetworkCallback callback, Map<String, byte[]> externalList) {
        mAccessClient = accessClient;
        mUrl = url;
        mRequestId = request_id;
        mRequest = request;
        mNetworkCallback = callback;
        mExternalList = externalList;
        mTaskCreateTime = System.currentTimeMillis();
    }
    /**
     * Every failure before enqueueing reports -800. That code is not a retry code, so onFinish
     * never dereferences the still-null mAccessRequest.
     */
    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        Logger2.logInfoTagged("miles","【序列号：" + mRequestId + "】网络请求TASK开始执行" + " 当前时间:" + startTime + ". HttpNetworkTask.run. "
                + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
        if (mRequest == null) {
            Logger2.logDebugTagged(TAG, "NetworkTask.run reqeust is null return! requestId: " + mRequestId);
            onFinish(mRequestId, -800, null, null);
            return;
        }

        try {
            Logger2.logDebugTagged(TAG, "NetworkTask is running! requestId: " + mRequestId + ", url: " + mUrl);
            // A null or empty packed result is treated like a packaging exception.
            byte[] requestData = ProtocolPackage.packageRequestData(mRequestId, mRequest, mExternalList);
            if (requestData == null || requestData.length == 0) {
                onFinish(mRequestId, -800, null, null);
                return;
            }

            mAccessRequest = mAccessClient
                    .createRequest(mRequestId, requestData);

            // Returns without waiting; the outcome arrives later through mIAccessCallback.
            mAccessClient.enqueue(mUrl, mAccessRequest, mIAccessCallback);

        } catch (Throwable throwable) {
            // Any throwable from packing, creating or enqueueing becomes -800.
            Logger2.logDebugTagged(TAG, "NetworkTask Exception: requestId: " + mRequestId + ", msg:" + throwable.getMessage());
            onFinish(mRequestId, -800, null, null);
        }
    }

    /**
     * Single exit point for all outcomes. It reports mRequestId to the callback, may switch
     * engines and retry, and otherwise delivers the result exactly once per attempt.
     */
    protected void onFinish(int requestId, int errorCode, Object headData , byte[] body) {

        Logger2.logInfoTagged("miles","【序列号：" + mRequestId + "】 开始回调onFinish. 当前耗时："
                + (System.currentTimeMillis() - startTime) + ". HttpNetworkTask.onFinish. "
                + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());

        Logger2.logInfoTagged(TAG, "NetworkTask onFinish() requestId: " + mRequestId
                + ", errorCode = " + errorCode
                + ", bodyData.length = " + ((body == null) ? 0 : body.length));
        if (mNetworkCallback == null) {
            throw new IllegalArgumentException("not find NetworkTask.callback");
        }
        //判断是否需要重试：错误码1、9、11按NAC结果切换引擎，10切换到HTTPS协议
        boolean isNeedRetry = false;
        switch (errorCode) {
            case 1:
            case 9:
            case 11:
            {
                Logger2.logInfoTagged(TAG, "开始切换状态机..");
                // The failure is reported first, so the NAC result read next reflects the switched
                // state.
                NACManager.getInstance().onNetWorkStateChange(false, startTime);
                NACResult nacResult = NACManager.getInstance().getNacResult();
                Logger2.logInfoTagged(TAG, "切换后获取nacResult：" + nacResult);
                {
                    // In ADV or IP-list mode, the client moves to a direct-IP HTTPS engine for the
                    // chosen address.
                    if (nacResult != null &&
                            (nacResult.mMode == NACEngine.NACEMode.NACMODE_ADV || nacResult.mMode == NACEngine.NACEMode.NACMODE_IPLIST)) {
                        if (Logger2.logcatEnabled) {
                            Logger2.logInfoTagged(TAG, "当前NAC模式："+nacResult.mMode.name() + ". IP:" + nacResult.mIpDataAddress.ip);
                        }
                        if (mAccessClient instanceof NetworkClient) {
                            Logger2.logInfoTagged(TAG, "开始切换为IP直连的HTTPS引擎.");
                            ((NetworkClient)mAccessClient).changeToHttpDirectIpEngine(nacResult.mIpDataAddress.ip, false);
                        }
                        // Retry is requested even when the client is not a NetworkClient and no
                        // engine was switched.
                        isNeedRetry = true;
                    }else if (nacResult != null && nacResult.mMode == NACEngine.NACEMode.NACMODE_DOMAIN){
                        Logger2.logInfoTagged(TAG, "当前为域名模式，切换回域名quic引擎.");
                        if (mAccessClient instanceof NetworkClient) {
                            ((NetworkClient) mAccessClient).changeToCommonEngine();
                        }
                        // In domain mode code 1 is not retried, while 9 and 11 are. A null result
                        // or any other mode leaves isNeedRetry false.
                        isNeedRetry = errorCode != 1;
                    }
                }
            }
            break;
            case 10:
                Logger2.logErrorTagged(TAG, "quic协议不支持，切换到HTTPS协议");
                if (mAccessClient instanceof NetworkClient) {
                    ((NetworkClient) mAccessClient).changeToHttpEngine();
                    // The owner learns of the HTTPS switch through the same path the access client
                    // uses.
                    mIAccessCallback.updateIsUseHttps(true);
                }
                isNeedRetry = true;
                break;
        }

        // Codes 1 to 10 except 2 are negated, so 9 becomes -9 and 10 becomes -10. Codes 0, 2, 11
        // and negative values pass unchanged.
        if (errorCode >= 1 && errorCode <= 10) {
            if (errorCode != 2) {
                errorCode = -errorCode;
            }
        }

        // All three conditions must hold, in this order. For example, a code-10 failure 12 s after
        // creation retries only if the request's tryAcquire also agrees.
        if (isNeedRetry && (System.currentTimeMillis() - mTaskCreateTime) < MAX_WAIT_DURATION && mAccessRequest.tryAcquire()) {
            Logger2.logInfoTagged(TAG,"【序列号："+mRequestId+"】满足重置条件，开始重试当前请求.");
            // Each retry gets a fresh 30 s window.
            mTaskCreateTime = System.currentTimeMillis();
            mAccessClient.enqueue(mUrl, mAccessRequest, mIAccessCallback);
        } else {
            // A header is forwarded even on failure, for example when header.ret is negative.
            if (headData instanceof NGGResponseHeader) {
                mNetworkCallback.onUpdateRspHeadData(errorCode, (NGGResponseHeader) headData);
            }
            if (errorCode == 0) {
                // Only code 0 decodes the body. A null decode result is reported as 904 instead of
                // 0.
                NGGResponseBody nggResponse = (NGGResponseBody) JceCodec.decodeStruct(body, NGGResponseBody.class);
                if (nggResponse == null) {
                    mNetworkCallback.onNetWorkFinish(mRequestId, 904, mRequest, null);
                } else {
                    mNetworkCallback.onNetWorkFinish(mRequestId, errorCode, mRequest, nggResponse);
                }
            } else {
                mNetworkCallback.onNetWorkFinish(mRequestId, errorCode, mRequest, null);
            }
        }
    }


    private IAccessCallback mIAccessCallback = new IAccessCallback() {

        @Override
        public void onAccessResponseSuccess(int reuqestId, int errorCode, AccessRequest request, AccessResponse response) {

            endTime = System.currentTimeMillis();
            Logger2.logInfoTagged("miles","【序列号："+ mRequestId + "】. 收到接入层网络回包，接入层网络请求耗时：" + (endTime - startTime) + ". onAccessResponseSuccess");

            Logger2.logDebugTagged(TAG, "NetworkTask mIAccessCallback is called, requestId: " + request.getRequestSeq());
            // Non-zero access codes are forwarded unchanged, so the retry switch in onFinish sees
            // codes 1, 9, 10 and 11.
            if (errorCode != 0) {
                Logger2.logErrorTagged(TAG, "NetworkTask IAccessCallback requestId: " + request.getRequestSeq() + ", errorCode: " + errorCode);
                onFinish(reuqestId, errorCode, null, null);
                return;
            }
            // errorCode is 0 here, so onFinish takes its decode path with no body.
            if (response == null) {
                Logger2.logErrorTagged(TAG, "NetworkTask IAccessCallback response is null!");
                onFinish(reuqestId, errorCode, null, null);
                return;
            }
            if (response.getData()== null || response.getData().length == 0) {
                Logger2.logErrorTagged(TAG, "NetworkTask IAccessCallback response content is null!");
                onFinish(reuqestId, errorCode, null, null);
                return;
            }

            // An unparseable reply or a missing header is reported as 904.
            NGGResponse nggResponse = ProtocolPackage.unpackageResponse(response.getData());
            if (nggResponse == null) {
                Logger2.logErrorTagged(TAG, "NetworkTask IAccessCallback nggResponse == null!");
                onFinish(reuqestId, 904, null, null);
                return;
            }
            if (nggResponse.header == null) {
                Logger2.logErrorTagged(TAG, "NetworkTask IAccessCallback nggResponse.header == null!");
                onFinish(reuqestId, 904, null, null);
                return;
            }
            // A negative server ret is passed on as the error code, together with the header.
            if (nggResponse.header.ret < 0) {
                Logger2.logErrorTagged(TAG, "NetworkTask IAccessCallback nggResponse.header.ret =" + nggResponse.header.ret);
                onFinish(reuqestId, nggResponse.header.ret, nggResponse.header, null);
                return;
            }
            // When bodyDataFlag is 1, the body is zip-decompressed to decompressSize and
            // header.ret, zero or positive here, becomes the code.
            if (nggResponse.header != null
                    && nggResponse.header.bodyDataFlag == 1) {
                byte[] bodys = Compress.zipUnCompress(nggResponse.body,
                        nggResponse.header.decompressSize);
                if (bodys != null) {
                    onFinish(reuqestId, nggResponse.header.ret, nggResponse.header, bodys);
                    return;
                } else {
                    Logger2.logError("zipUnCompress error happen...");
                    // A failed decompression is still delivered with the same code and a null
                    // body.
                    onFinish(reuqestId, nggResponse.header.ret, nggResponse.header, bodys);
                    return;
                }
            }
            // An uncompressed body is delivered with code 0, whatever non-negative ret the header
            // holds.
            onFinish(reuqestId, 0, nggResponse.header, nggResponse.body);
        }

        @Override
        public void onAccessResponseFailed(int requestId, int errorCode, AccessRequest request) {
            // Transport failures go straight to onFinish with their code, where they may be
            // retried.
            onFinish(requestId, errorCode, null, null);
        }

        @Override
        public void updateIsUseHttps(boolean isUseHttps) {
            if (mNetworkCallback != null) {
                mNetworkCallback.updateIsUseHttps(isUseHttps);
            }
        }
    };

}
