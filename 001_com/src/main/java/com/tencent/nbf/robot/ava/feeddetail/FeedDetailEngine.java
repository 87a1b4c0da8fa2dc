/*
 * Fetches the detail of one feed from the network in pages of up to 100 and flattens the response
 * sections into one list of card models for a listener. The paging cursor returned by the server
 * is kept in contextData and sent back only when refreshType is non-zero, so a zero refreshType
 * starts from the first page. Each request gets its own callback, which remembers its listener and
 * refreshType and hands that refreshType back unchanged.
 */
package com.tencent.nbf.robot.ava.feeddetail;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentMsgDetailRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentMsgDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 完整的feed信息的数据层
 */

public class FeedDetailEngine {
    public interface FeedDetailListener {
        void onDataLoaded(ArrayList<DyDivDataModel> dataModels,boolean hasNext, int refreshType);

        void onRequestError(int err,int refreshType);
    }

    /**
     * Opaque cursor from the last successful response, shared by every request made through this
     * instance.
     */
    private byte[] contextData;

    public void fetchFeedDetailList(FeedDetailListener listener, int refreshType, String feedId) {
        GetMomentMsgDetailRequest request = new GetMomentMsgDetailRequest();
        request.pageSize = 100;
        // Zero omits the cursor and restarts from the top; any other value, such as the -1 used
        // for next-page loads, continues from the stored cursor.
        if (0 != refreshType) {
            request.contextData = contextData;
        }

        request.commentId = feedId;

        NBFLog.d("FeedDetailEngine", "getFeedDetailList:" + System.currentTimeMillis()+" refreshType:"+refreshType);

        NBFNetwork.sendAsyncRequest(request, new ResponseCallback(listener, refreshType));
    }

    /**
     * Sections with a null result are skipped; a null section list yields an empty list, never
     * null.
     */
    private ArrayList<DyDivDataModel> convertToModels(ArrayList<DyDivDataModelSection> sections) {
        ArrayList<DyDivDataModel> ret = new ArrayList<>();
        if (sections != null) {
            for (DyDivDataModelSection section : sections) {
                if(section.result != null)
                    ret.addAll(section.result);
            }
        }
        return ret;
    }

    private class ResponseCallback implements INBFNetworkCallback {
        private FeedDetailListener listener;
        private int refreshType;

        ResponseCallback(FeedDetailListener listener,int refreshType) {
            this.listener = listener;
            this.refreshType = refreshType;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("FeedDetailEngine", "GetMomentMsgDetailResponse successTime: " + System.currentTimeMillis());
            if(list != null) {
                // Only the first pair is read, and its second element is taken as the response.
                Pair<JceStruct, JceStruct> pair = list.get(0);
                if(pair != null && pair.second instanceof GetMomentMsgDetailResponse) {
                    GetMomentMsgDetailResponse response = (GetMomentMsgDetailResponse) pair.second;

                    NBFLog.d("FeedDetailEngine", "GetMomentMsgDetailResponse.toString() " + response.toString());

                    // The cursor is replaced only when ret is 0, so a failed page keeps the
                    // previous cursor for a retry. If the list is null or the response has another
                    // type, no listener method is called.
                    if(response.ret == 0) {
                        contextData = response.contextData;
                        if (listener != null) {
                            listener.onDataLoaded(convertToModels(response.result), response.hasNext,refreshType);
                        }
                    } else {
                        if (listener != null) {
                            listener.onRequestError(response.ret,refreshType);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("FeedDetailEngine", "GetMomentMsgDetailResponse onRequestFailed errorCode:" + errorCode);

            // Transport failures reuse onRequestError, passing the network error code where a
            // server ret would go.
            if(listener != null)
                listener.onRequestError(errorCode,refreshType);
        }
    }
}
