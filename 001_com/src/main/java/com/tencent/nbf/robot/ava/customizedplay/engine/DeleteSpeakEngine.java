/*
 * Sends a request to delete one speak item by its index and reports the outcome to a listener
 * supplied by the caller. The engine holds one busy flag that deleteSpeak sets before sending and
 * that either callback path clears, so a call made while a reply is outstanding returns at once,
 * sending nothing and notifying nobody. The callback reads the first response pair, and only a
 * UGCPushDelResponse reaches the listener: a ret of zero becomes onDeleteSucceeded, and any other
 * ret becomes onDeleteFailed.
 */
package com.tencent.nbf.robot.ava.customizedplay.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushDelRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushDelResponse;

import java.util.List;

public class DeleteSpeakEngine {

    /**
     * Shared with the inner callback, which resets it on success or failure. Until then, further
     * deletes are dropped silently.
     */
    private boolean deleting = false;

    public void deleteSpeak(DeleteSpeakListener listener, int id) {
        // only one delete request in flight at a time
        if (deleting) {
            return;
        }
        deleting = true;
        UGCPushDelRequest request = new UGCPushDelRequest();
        request.index = id;
        NBFLog.d("DeleteSpeakEngine", "deleteSpeak:" + System.currentTimeMillis() + " id:" + id);
        NBFNetwork.sendAsyncRequest(request, new DeleteSpeakCallback(listener));
    }

    private class DeleteSpeakCallback implements INBFNetworkCallback {
        private DeleteSpeakListener listener;

        @Override
        public void onRequestSuccess(int requestType, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DeleteSpeakEngine", "UGCPushDelResponse successTime: " + System.currentTimeMillis());
            // Cleared before any parsing, so a reply without a usable response still lets the next
            // delete through.
            deleting = false;
            if (list == null) {
                return;
            }
            Pair<JceStruct, JceStruct> pair = list.get(0);
            if (pair == null) {
                return;
            }
            JceStruct struct = pair.second;
            // A response of any other type returns here without a listener call.
            if (!(struct instanceof UGCPushDelResponse)) {
                return;
            }
            UGCPushDelResponse response = (UGCPushDelResponse) struct;
            NBFLog.d("DeleteSpeakEngine", "UGCPushDelResponse.toString() " + response.toString());
            if (response.ret == 0) {
                if (listener != null) {
                    listener.onDeleteSucceeded(response.msg);
                }
            } else {
                if (listener != null) {
                    listener.onDeleteFailed(response.ret, response.msg);
                }
            }
        }

        @Override
        public void onRequestFailed(int requestType, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("DeleteSpeakEngine", "UGCPushDelResponse onRequestFailed errorCode:" + errorCode);
            deleting = false;
            if (listener != null) {
                // A network failure passes the network error code and the fixed message "error". A
                // server-side failure passes response.ret and response.msg instead.
                listener.onDeleteFailed(errorCode, "error");
            }
        }

        DeleteSpeakCallback(DeleteSpeakListener listener) {
            this.listener = listener;
        }
    }

    public interface DeleteSpeakListener {
        void onDeleteFailed(int errorCode, String msg);
        void onDeleteSucceeded(String msg);
    }
}
