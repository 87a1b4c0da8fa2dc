/*
 * Sends a checkout request for one task id and reports the outcome to a TaskCheckoutListener. An
 * inProgress flag, shared between checkout and its callback, allows only one outstanding request
 * at a time. checkout sets the flag, and each callback path clears it before doing anything else.
 * Ret 0 or 1 is passed on as success, while other ret values and transport error codes go to
 * onFailure.
 */
package com.tencent.nbf.robot.ava.missioncenter.tasks;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.DoTaskCheckoutRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DoTaskCheckoutResponse;

import java.util.List;

public class DoTaskCheckoutEngine {

    /**
     * True from the moment a request is sent until its callback runs. While it is set, checkout
     * calls are dropped and no listener is told.
     */
    private boolean inProgress = false;

    public void checkout(int taskId, TaskCheckoutListener listener) {
        // A call made while another is pending returns at once. For example, a second checkout of
        // task 5 sends nothing, and its listener never hears back.
        if (!inProgress) {
            inProgress = true;
            DoTaskCheckoutRequest request = new DoTaskCheckoutRequest();
            request.taskId = taskId;
            NBFLog.d("DoTaskCheckoutEngine", "DoTaskCheckout:" + System.currentTimeMillis() + " id:" + taskId);
            NBFNetwork.sendAsyncRequest(request, new TaskCheckoutCallback(listener));
        }
    }

    private class TaskCheckoutCallback implements INBFNetworkCallback {

        private TaskCheckoutListener listener;

        TaskCheckoutCallback(TaskCheckoutListener l) {
            listener = l;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DoTaskCheckoutEngine", "DoTaskCheckoutResponse successTime: " + System.currentTimeMillis());
            // Cleared first so that a later checkout can proceed even when the response below is
            // null or of another type and no listener is called.
            inProgress = false;
            if (list != null) {
                Pair<JceStruct, JceStruct> jceStructJceStructPair = list.get(0);
                if (jceStructJceStructPair != null && jceStructJceStructPair.second instanceof DoTaskCheckoutResponse) {
                    DoTaskCheckoutResponse response = (DoTaskCheckoutResponse) jceStructJceStructPair.second;
                    NBFLog.d("DoTaskCheckoutEngine", "DoTaskCheckoutResponse.toString() " + response.toString());
                    // Ret 1 is treated like ret 0, so onSuccess sees responses with either value.
                    if (response.ret == 0 || response.ret == 1) {
                        //操作成功
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        //完成任务失败
                        if (listener != null) {
                            listener.onFailure(response.ret);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DoTaskCheckoutEngine", "DoTaskCheckoutResponse onRequestFailed errorCode:" + errorCode);
            // Cleared on failure too. Otherwise a single network error would block every later
            // checkout.
            inProgress = false;
            if (listener != null) {
                listener.onFailure(errorCode);
            }
        }
    }

    public interface TaskCheckoutListener {
        void onSuccess(DoTaskCheckoutResponse response);

        void onFailure(int code);
    }
}
