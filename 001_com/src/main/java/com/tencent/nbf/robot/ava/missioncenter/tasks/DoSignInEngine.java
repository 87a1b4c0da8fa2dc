/*
 * Sends a sign-in request over the NBF network layer and reports the result to a SignInListener.
 * signIn builds an empty request and hands it to a SignInCallback, which reads the first response
 * pair. That callback treats ret 0 or 1 as success and passes any other ret, or a transport
 * failure, on as a failure code. Nothing is shared between calls, so each request carries its own
 * listener.
 */
package com.tencent.nbf.robot.ava.missioncenter.tasks;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.DoSignInRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DoSignInResponse;

import java.util.List;

public class DoSignInEngine {

    public void signIn(SignInListener listener) {
        DoSignInRequest request = new DoSignInRequest();
        NBFLog.d("DoSignInEngine", "DoSignIn:" + System.currentTimeMillis());
        // The request goes out with no fields set. The callback captures the listener so the reply
        // reaches this call's caller.
        NBFNetwork.sendAsyncRequest(request, new SignInCallback(listener));
    }

    private class SignInCallback implements INBFNetworkCallback {

        private SignInListener listener;

        SignInCallback(SignInListener l) {
            listener = l;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DoSignInEngine", "DoSignInResponse successTime: " + System.currentTimeMillis());
            if (list != null) {
                // Only the first pair is read. If the list is null or that pair is not a
                // DoSignInResponse, neither listener method is called.
                Pair<JceStruct, JceStruct> jceStructJceStructPair = list.get(0);
                if (jceStructJceStructPair != null && jceStructJceStructPair.second instanceof DoSignInResponse) {
                    DoSignInResponse response = (DoSignInResponse) jceStructJceStructPair.second;
                    NBFLog.d("DoSignInEngine", "DoSignInResponse.toString() " + response.toString());
                    // Both ret 0 and ret 1 count as a successful sign-in, so onSuccess must handle
                    // either value. A ret of 2, for example, goes to onFailure(2).
                    if (response.ret == 0 || response.ret == 1) {
                        //签到成功
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        //签到失败
                        if (listener != null) {
                            listener.onFailure(response.ret);
                        }
                    }

                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DoSignInEngine", "DoSignInResponse onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                // Transport error codes share onFailure with server ret values, so the listener
                // receives both through one method.
                listener.onFailure(errorCode);
            }
        }
    }

    public interface SignInListener {
        void onSuccess(DoSignInResponse response);

        void onFailure(int code);
    }
}
