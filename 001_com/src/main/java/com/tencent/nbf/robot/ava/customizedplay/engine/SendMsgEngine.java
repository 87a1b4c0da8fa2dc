/*
 * Submits a piece of text to the server and, on success, turns the content echoed back into a
 * SpeakListAdapter.SpeakItem for the listener. The callback takes the first response pair. A ret
 * of zero with a content record is the only success path, and it also reports experience action 26
 * before notifying the listener. A zero ret without content, a nonzero ret and a network failure
 * all become onSendFailed. No state is kept between calls.
 */
package com.tencent.nbf.robot.ava.customizedplay.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.customizedplay.adapter.SpeakListAdapter;
import com.tencent.nbf.robot.ava.progress.ExperienceReporter;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushResponse;

import java.util.List;

public class SendMsgEngine {

    public void sendMsg(SendMsgListener listener, String text) {
        UGCPushRequest request = new UGCPushRequest();
        request.content = text;
        NBFLog.d("SendMsgEngine", "sendMsg:" + System.currentTimeMillis() + " text:" + text);
        NBFNetwork.sendAsyncRequest(request, new SendMsgCallback(listener));
    }

    private class SendMsgCallback implements INBFNetworkCallback {
        private SendMsgListener listener;

        SendMsgCallback(SendMsgListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("SendMsgEngine", "UGCPushContent successTime: " + System.currentTimeMillis());
            // A null list, pair or response returns without telling the listener.
            if (list == null) {
                return;
            }
            Pair<JceStruct, JceStruct> pair = list.get(0);
            if (pair == null) {
                return;
            }
            UGCPushResponse response = (UGCPushResponse) pair.second;
            if (response == null) {
                return;
            }
            NBFLog.d("SendMsgEngine", "UGCPushResponse.ret = " + response.toString());
            if (response.ret == 0) {
                // A reply can carry ret 0 yet no content. It is passed on as a failure with that
                // zero code and the server message, so listeners must not read errorCode 0 as
                // success.
                if (response.content == null) {
                    if (listener != null) {
                        listener.onSendFailed(response.ret, response.msg);
                    }
                } else {
                    // Copies the same four fields that SpeakListEngine.toSpeakItems copies for
                    // list entries, so a newly sent item has the same form as one loaded from the
                    // list.
                    SpeakListAdapter.SpeakItem item = new SpeakListAdapter.SpeakItem();
                    item.sendTime = response.content.sendTime;
                    item.status = response.content.status;
                    item.speakId = response.content.index;
                    item.content = response.content.content;
                    new ExperienceReporter().reportActionWithListener(26, null, null);
                    if (listener != null) {
                        listener.onSendSucceeded(response.msg, item);
                    }

                }
            } else {
                if (listener != null) {
                    listener.onSendFailed(response.ret, response.msg);
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode,
                List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("SendMsgEngine", "UGCPushResponse onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                // A network failure passes the network error code with an empty message.
                listener.onSendFailed(errorCode, "");
            }
        }
    }

    public interface SendMsgListener {
        void onSendFailed(int errorCode, String msg);
        void onSendSucceeded(String msg, SpeakListAdapter.SpeakItem speakItem);
    }
}
