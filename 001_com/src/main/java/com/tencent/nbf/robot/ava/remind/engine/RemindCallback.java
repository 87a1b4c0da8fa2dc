/*
 * Receives the outcome of a subscription request: request and reply on success, error code and raw
 * pairs on failure.
 */
package com.tencent.nbf.robot.ava.remind.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;

import java.util.List;

public interface RemindCallback {
    void onSubscriptionSuccess(int requestId, JceStruct request, JceStruct response);
    void onSubscriptionFailed(int requestId, int errorCode , List<Pair<JceStruct, JceStruct>> rspList);
}
