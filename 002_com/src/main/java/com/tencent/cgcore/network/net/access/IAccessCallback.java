/*
 * Declares how an access client reports back: a success carries the sequence number, code, request
 * and response, a failure has no response, and an HTTPS-mode flag can be pushed.
 */
package com.tencent.cgcore.network.net.access;

import com.tencent.ngg.api.network.AccessRequest;
import com.tencent.ngg.api.network.AccessResponse;

/**
 * 负责处理回调任务
 * 
 */
public interface IAccessCallback {
    void onAccessResponseSuccess(final int requestSeq, final int errorCode, AccessRequest request,AccessResponse accessResponse);
    void onAccessResponseFailed(final int requestSeq, final int errorCode, AccessRequest request);
    void updateIsUseHttps(boolean isUseHttps);
}
