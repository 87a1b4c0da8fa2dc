/*
 * Fetches the list of users who liked an object, one page at a time, over NBFNetwork.
 * getPraisedUserList builds the request and sends it asynchronously. PraisedUserCallback unpacks
 * the reply, flattens its sections into card models and hands them to a ListCallback. The paging
 * cookie in contextCookie is the one piece of state shared across requests: each successful reply
 * replaces it, and every later request with a non-zero refresh type sends it back.
 */
package com.tencent.nbf.robot.ava.likelist;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.comment.SectionFlattener;
import com.tencent.nbf.robot.ava.protocol.jce.GetPraisedUserListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetPraisedUserListResponse;

import java.util.ArrayList;
import java.util.List;

public class LikeListEngine {

    /**
     * The cookie from the most recent successful reply. It is null until the first one arrives,
     * and failed replies leave it unchanged.
     */
    private byte[] contextCookie;

    public void getPraisedUserList(ListCallback listCallback, final int refreshType, String objectId, int objectType, String msgId) {
        GetPraisedUserListRequest request = new GetPraisedUserListRequest();
        // Each page asks for 15 users.
        request.pageSize = 15;
        // A non-zero refresh type continues from the context of the last page
        if (refreshType != 0) {
            request.contextData = contextCookie;
        }
        request.msgId = msgId;
        request.objectId = objectId;
        request.objectType = objectType;
        NBFLog.d("LikeListEngine", "getPraisedUserList:" + System.currentTimeMillis() + " refreshType:" + refreshType + " msgId:" + msgId + " toString:" + request.toString());
        // refreshType goes to the callback object, so the reply can report back which kind of
        // request it answers.
        NBFNetwork.sendAsyncRequest(request, new PraisedUserCallback(listCallback, refreshType));
    }

    /**
     * An inner, non-static class, so a successful reply can write the engine's contextCookie.
     */
    private class PraisedUserCallback implements INBFNetworkCallback {

        private ListCallback callback;
        private int refreshType;

        PraisedUserCallback(ListCallback callback, int refreshType) {
            this.callback = callback;
            this.refreshType = refreshType;
        }

        @Override
        public void onRequestSuccess(int requestCode, List<Pair<JceStruct, JceStruct>> rsp) {
            NBFLog.d("LikeListEngine", "GetPraisedUserListResponse successTime: " + System.currentTimeMillis());
            if (rsp != null) {
                // Only the first request/response pair is read.
                Pair<JceStruct, JceStruct> pair = rsp.get(0);
                // If rsp is null, or the first pair is null or not a GetPraisedUserListResponse,
                // neither onSuccess nor onError is called.
                if (pair != null && pair.second instanceof GetPraisedUserListResponse) {
                    GetPraisedUserListResponse response = (GetPraisedUserListResponse) pair.second;
                    NBFLog.d("LikeListEngine", "GetPraisedUserListResponse.toString() " + response.toString());
                    if (response.ret == 0) {
                        // The cookie is saved even for a refresh of type 0, so a following
                        // next-page request continues from this reply.
                        contextCookie = response.contextData;
                        if (callback != null) {
                            callback.onSuccess(SectionFlattener.flatten(response.result), response.hasNext, refreshType);
                        }
                    } else {
                        if (callback != null) {
                            // A non-zero ret from the server goes out through onError, just as a
                            // network errCode does.
                            callback.onError(response.ret, refreshType);
                        }
                    }
                }

            }
        }

        @Override
        public void onRequestFailed(int requestCode, int errCode, List<Pair<JceStruct, JceStruct>> rsp) {
            NBFLog.d("LikeListEngine", "GetPraisedUserListResponse onRequestFailed errorCode:" + errCode);
            if (callback != null) {
                callback.onError(errCode, refreshType);
            }
        }
    }


    public interface ListCallback {
        void onSuccess(ArrayList<DyDivDataModel> dyDivDataModels, boolean hasNext, int refreshType);

        void onError(int error, int refreshType);
    }
}
