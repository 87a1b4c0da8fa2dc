package com.tencent.nbf.aimda.request;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;

import java.util.List;

/**
 * Outcome of one request sent by the older host screens.
 */
public interface RequestCallback {
    void onRequestSucceed(int requestId, JceStruct request, JceStruct response);

    void onRequestFailed(int requestId, int errCode, List<Pair<JceStruct, JceStruct>> reqAndResp);
}
