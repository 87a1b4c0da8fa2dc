/*
 * Fetches pages of virtual messages from the network for the signed-in user. Each successful
 * response returns a paging cursor (contextData), which the engine keeps and sends back with any
 * non-zero refreshType. A list's reload and its next-page loads must therefore share one engine
 * instance. Results are flattened into card models and passed to the callback together with the
 * refreshType they were requested with.
 */
package com.tencent.nbf.robot.ava.messagecenter;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.comment.SectionFlattener;
import com.tencent.nbf.robot.ava.protocol.jce.GetVirtualMsgRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetVirtualMsgResponse;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterEngine {
    /**
     * Null until the first successful response, and replaced by every later one, reloads included.
     */
    private byte[] contextData;

    public void loadMessages(final MessageListCallback callback,int refreshType) {
        GetVirtualMsgRequest request = new GetVirtualMsgRequest();
        // Each request asks for a fixed page of 15 messages.
        request.pageSize = 15;
        // The list is the signed-in user's, as the unread count request (GetUnreadNumberOfVirMsg) asks.
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            request.uid = userInfo.uid;
        }
        // refreshType 0 sends no cursor, so it starts from the first page. The presenter uses -1
        // for the next page.
        if (refreshType != 0) {
            request.contextData = contextData;
        }
        NBFLog.d("MessageCenterEngine","getMessageList:" + System.currentTimeMillis() + " refreshType:"+refreshType);
        // Each request gets its own callback, so its refreshType travels with the response.
        NBFNetwork.sendAsyncRequest(request,new ResponseCallback(callback,refreshType));
    }

    private class ResponseCallback implements INBFNetworkCallback {
        private MessageListCallback listener;
        private int refreshType;
        ResponseCallback(MessageListCallback listener,int refreshType) {
            this.listener = listener;
            this.refreshType = refreshType;
        }
        @Override
        public void onRequestSuccess(int callId, List<Pair<JceStruct, JceStruct>> pairList) {
            NBFLog.d("MessageCenterEngine", "GetVirtualMsgResponse successTime: " + System.currentTimeMillis());
            // A null list, a null pair, or a second element of another type returns without
            // calling the listener.
            if(pairList == null)        return;
            Pair<JceStruct, JceStruct> pair = pairList.get(0);
            if(pair == null)            return;
            if (pair.second instanceof GetVirtualMsgResponse) {
                GetVirtualMsgResponse response = (GetVirtualMsgResponse) pair.second;
                NBFLog.d("MessageCenterEngine", "GetVirtualMsgResponse.toString() " +  response.toString());
                // A ret of 0 means success. Any other ret goes to onLoadFailed as the error code,
                // the same parameter that carries network error codes.
                if (response.ret == 0) {
                    contextData = response.contextData;
                    if (listener != null) {
                        listener.onMessagesLoaded(SectionFlattener.flatten(response.result),response.hasNext,refreshType);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(response.ret,refreshType);
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int callId, int errorCode, List<Pair<JceStruct, JceStruct>> pairList) {
            NBFLog.d("MessageCenterEngine", "GetVirtualMsgResponse onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                listener.onLoadFailed(errorCode,refreshType);
            }
        }
    }
    public interface MessageListCallback {
        void onMessagesLoaded(ArrayList<DyDivDataModel> models, boolean hasMore/*是否有下一页*/, int refreshType);
        void onLoadFailed(int errorCode, int refreshType);
    }
}
