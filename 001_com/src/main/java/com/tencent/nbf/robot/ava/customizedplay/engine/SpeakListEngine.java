/*
 * Loads the user's sent speak items from the server fifteen at a time and converts each page into
 * SpeakListAdapter.SpeakItem objects for a listener. Paging depends on the isRefresh flag: a
 * refresh omits the stored context, and a load-more sends the context saved from the last
 * successful reply. refreshType plays no part in building the request; it only travels to the
 * listener so the caller can label the result. toSpeakItems copies four fields per entry and
 * returns an empty list, not null, when the server sends no entries.
 */
package com.tencent.nbf.robot.ava.customizedplay.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.customizedplay.adapter.SpeakListAdapter;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushGetListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushGetListResponse;

import java.util.ArrayList;
import java.util.List;

public class SpeakListEngine {
    /**
     * Written only by a successful reply and read by the next request whose isRefresh is false.
     */
    private byte[] context;

    public void getSpeakList(SpeakListListener listener, int refreshType, boolean isRefresh) {
        UGCPushGetListRequest request = new UGCPushGetListRequest();
        request.pageSize = 15;
        // Unlike in PlayListEngine, the choice between the first page and the next page comes from
        // isRefresh, not from refreshType.
        if (!isRefresh) {
            request.context = context;
        }
        NBFLog.d("GetSpeakListEngine", "getSpeakList:" + System.currentTimeMillis() + " refreshType:" + refreshType);
        NBFNetwork.sendAsyncRequest(request, new SpeakListCallback(listener, refreshType));
    }

    private ArrayList<SpeakListAdapter.SpeakItem> toSpeakItems(ArrayList<UGCPushContent> list) {
        ArrayList<SpeakListAdapter.SpeakItem> itemList = new ArrayList<>();
        // Returns an empty list rather than null, so listeners can iterate or append without a
        // null check.
        if (list == null || list.isEmpty()) {
            NBFLog.d("GetSpeakListEngine", "list is null");
            return itemList;
        }
        // Keeps the server's order, with one item per entry.
        for (UGCPushContent content : list) {
            SpeakListAdapter.SpeakItem item = new SpeakListAdapter.SpeakItem();
            item.sendTime = content.sendTime;
            item.status = content.status;
            item.speakId = content.index;
            item.content = content.content;
            itemList.add(item);
        }
        return itemList;
    }

    private class SpeakListCallback implements INBFNetworkCallback {

        private SpeakListListener listener;
        private int refreshType;

        @Override
        public void onRequestSuccess(int requentType, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("GetSpeakListEngine", "UGCPushGetListResponse successTime: " + System.currentTimeMillis());
            if (list == null) {
                return;
            }
            Pair<JceStruct, JceStruct> pair = list.get(0);
            if (pair == null) {
                return;
            }
            JceStruct struct = pair.second;
            // A reply of any other type is dropped without notifying the listener.
            if (!(struct instanceof UGCPushGetListResponse)) {
                return;
            }
            UGCPushGetListResponse response = (UGCPushGetListResponse) struct;
            NBFLog.d("GetSpeakListEngine", "UGCPushGetListResponse.toString() " + response.toString());
            if (response.ret == 0) {
                // Stored before the listener is called, so a load-more started from
                // onSpeakListLoaded continues from this page.
                context = response.context;
                if (listener != null) {
                    listener.onSpeakListLoaded(response.msg,
                            toSpeakItems(response.contents), response.isEnd, refreshType);
                }
            } else {
                if (listener != null) {
                    listener.onSpeakListFailed(response.ret, refreshType);
                }
            }
        }

        @Override
        public void onRequestFailed(int requestType, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("GetSpeakListEngine", "UGCPushGetListResponse onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                listener.onSpeakListFailed(errorCode, refreshType);
            }
        }

        SpeakListCallback(SpeakListListener listener, int refreshType) {
            this.listener = listener;
            this.refreshType = refreshType;
        }
    }

    public interface SpeakListListener {
        void onSpeakListFailed(int errorCode, int refreshType);
        void onSpeakListLoaded(String msg, ArrayList<SpeakListAdapter.SpeakItem> list, boolean isEnd, int refreshType);
    }
}
