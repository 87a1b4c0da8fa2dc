/*
 * Interface for a request's outcome: success gives an error code and JceStruct pairs, while
 * failure adds a service code.
 */
package com.tencent.nbf.basecore.api.network;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;

import java.util.List;

public interface INBFNetworkCallback {
    void onRequestSuccess(final int errorCode, List<Pair<JceStruct, JceStruct>> responseList);
    void onRequestFailed(final int errorCode, final int serviceCode, List<Pair<JceStruct, JceStruct>> requestList);
}
