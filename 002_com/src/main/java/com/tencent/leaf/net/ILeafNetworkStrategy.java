/*
 * Defines a pluggable way to send a JCE request, with a callback that reports success or failure
 * along with a page id.
 */
package com.tencent.leaf.net;

import com.qq.taf.jce.JceStruct;

public interface ILeafNetworkStrategy {
    void sendRequest(JceStruct request, ILeafNetworkCallback callback);

    interface ILeafNetworkCallback {
        void onSucceed(int pageId, JceStruct request, JceStruct response);

        void onFailed(int pageId, int error, JceStruct request, JceStruct response);
    }
}
