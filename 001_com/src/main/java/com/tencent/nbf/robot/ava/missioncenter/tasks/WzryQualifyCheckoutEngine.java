/*
 * Sends a checkout request for one task id through a DoWzryQualifyTaskCheckoutRequest and reports
 * the result to a WzryQualifyCheckoutListener. An inProgress flag, shared by checkout and its
 * callback, allows one pending request at a time. Success is ret 0 or 10. Failures carry both a
 * code and a message, unlike in DoTaskCheckoutEngine.
 */
package com.tencent.nbf.robot.ava.missioncenter.tasks;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.DoWzryQualifyTaskCheckoutRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DoWzryQualifyTaskCheckoutResponse;

import java.util.List;

public class WzryQualifyCheckoutEngine {

    /**
     * Set when a request is sent and cleared at the top of each callback path. While it is true,
     * checkout does nothing.
     */
    private boolean inProgress = false;

    public void checkout(int taskId, WzryQualifyCheckoutListener listener) {
        // A repeated call during a pending request is dropped, and its listener is never called.
        if (!inProgress) {
            inProgress = true;
            DoWzryQualifyTaskCheckoutRequest request = new DoWzryQualifyTaskCheckoutRequest();
            request.taskId = taskId;
            NBFLog.d("DoWzryQualifyTaskCheckoutEngine", "DoTaskCheckout:" + System.currentTimeMillis() + " id:" + taskId);
            NBFNetwork.sendAsyncRequest(request, new WzryQualifyCheckoutCallback(listener));
        }
    }

    private class WzryQualifyCheckoutCallback implements INBFNetworkCallback {

        private WzryQualifyCheckoutListener listener;

        WzryQualifyCheckoutCallback(WzryQualifyCheckoutListener l) {
            listener = l;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DoWzryQualifyTaskCheckoutEngine", "DoWzryQualifyTaskCheckoutResponse successTime: " + System.currentTimeMillis());
            // Cleared before parsing so that a null or mismatched reply, which calls no listener,
            // still frees the engine for the next checkout.
            inProgress = false;
            if (list != null) {
                Pair<JceStruct, JceStruct> jceStructJceStructPair = list.get(0);
                if (jceStructJceStructPair != null && jceStructJceStructPair.second instanceof DoWzryQualifyTaskCheckoutResponse) {
                    DoWzryQualifyTaskCheckoutResponse response = (DoWzryQualifyTaskCheckoutResponse) jceStructJceStructPair.second;
                    NBFLog.d("DoWzryQualifyTaskCheckoutEngine", "DoWzryQualifyTaskCheckoutResponse.toString() " + response.toString());
                    // Ret 10 is treated as success alongside ret 0. Ret 1, which
                    // DoTaskCheckoutEngine accepts, goes to onFailure here.
                    if (response.ret == 0 || response.ret == 10) {
                        //操作成功
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        //完成任务失败
                        if (listener != null) {
                            // The server's msg is passed along with its ret.
                            listener.onFailure(response.ret, response.msg);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DoWzryQualifyTaskCheckoutEngine", "DoWzryQualifyTaskCheckoutResponse onRequestFailed errorCode:" + errorCode);
            inProgress = false;
            if (listener != null) {
                // Transport failures have no server text, so the error code is passed with an
                // empty message.
                listener.onFailure(errorCode, "");
            }
        }
    }

    public interface WzryQualifyCheckoutListener {
        void onSuccess(DoWzryQualifyTaskCheckoutResponse response);

        void onFailure(int code, String message);
    }
}
