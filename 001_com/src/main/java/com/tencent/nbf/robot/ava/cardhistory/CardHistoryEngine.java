/*
 * Pages through the card list from the server with a cursor. Each request carries the id of the
 * last card seen, or 0 for a refresh, and the last card of each non-empty successful page becomes
 * the next cursor. Results and errors go to a ResultListener together with the refresh type the
 * caller passed. The cursor is advanced only after the listener is told, so onLoaded receives the
 * previous page's last card. The cursor lives on the engine instance, so one list's requests must
 * share an engine.
 */
package com.tencent.nbf.robot.ava.cardhistory;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;
import com.tencent.nbf.robot.ava.protocol.jce.GetAppLinkCardListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetAppLinkCardListResponse;

import java.util.ArrayList;
import java.util.List;

public class CardHistoryEngine {
    /**
     * Null until the first successful, non-empty page arrives.
     */
    private AppLinkCard lastCard;

    public interface ResultListener {
        /**
         * 回调事件
         *
         * @param list        卡片列表
         * @param isEnd       是否加载结束
         * @param lastCard    上次请求卡片列表的最后一张
         * @param refreshType 标记为首次加载/刷新列表还是加载下一页
         */
        void onLoaded(ArrayList<AppLinkCard> list, boolean isEnd, int refreshType, AppLinkCard lastCard);

        void onFailed(int errorCode, int refreshType);
    }

    /**
     * A refreshType of 0 means refresh; any other value continues from the cursor. For example,
     * after a page ending in card id 42, a next-page call sends 42 and a refresh sends 0.
     */
    public void requestCardList(ResultListener listener, int refreshType) {
        GetAppLinkCardListRequest req = new GetAppLinkCardListRequest();
        // 根据 id 请求后续数据，id为上次列表最后一张卡片id
        if (lastCard != null) {
            req.id = lastCard.id;
        }
        // 如果是刷新请求，直接将 id 置为0
        if (refreshType == 0) {
            req.id = 0;
        }

        NBFLog.d("GetCardHistoryEngine", "getCardList:" + System.currentTimeMillis() + " refreshType:" + refreshType);
        NBFNetwork.sendAsyncRequest(req, new CardListCallback(listener, refreshType));
    }

    /**
     * Each request gets its own callback, so overlapping requests report their own listener and
     * refresh type.
     */
    private class CardListCallback implements INBFNetworkCallback {
        private ResultListener listener;
        private int refreshType;

        CardListCallback(ResultListener listener, int refreshType) {
            this.listener = listener;
            this.refreshType = refreshType;
        }

        @Override
        public void onRequestSuccess(int requestId,
                                     List<Pair<JceStruct, JceStruct>> result) {
            NBFLog.d("GetCardHistoryEngine", "GetAppLinkCardListResponse successTime: " + System.currentTimeMillis());
            // 解析请求结果
            if (result != null) {
                // Only the first response pair is examined; a null pair or another response type
                // ends the callback without notifying the listener.
                final Pair<JceStruct, JceStruct> pair = result.get(0);
                if (pair != null && pair.second instanceof GetAppLinkCardListResponse) {
                    final GetAppLinkCardListResponse response = (GetAppLinkCardListResponse) pair.second;
                    NBFLog.d("GetCardHistoryEngine", "GetAppLinkCardListResponse.toString() " + response.toString());
                    // ret 0 means success; any other ret is passed to onFailed as the error code.
                    if (response.ret == 0) {
                        if (listener != null) {
                            listener.onLoaded(response.list, response.isEnd, refreshType, lastCard);
                        }
                        // Runs after onLoaded so the listener still sees the cursor card from
                        // before this page.
                        updateLastCard(response.list);
                    } else {
                        if (listener != null) {
                            listener.onFailed(response.ret, refreshType);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int requestId, int errorCode,
                                    List<Pair<JceStruct, JceStruct>> result) {
            NBFLog.d("GetCardHistoryEngine", "GetAppLinkCardListResponse onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                listener.onFailed(errorCode, refreshType);
            }
        }
    }

    /**
     * A null or empty page leaves the cursor unchanged, so the next request repeats the same id.
     */
    private void updateLastCard(ArrayList<AppLinkCard> list) {
        // 以最后一次请求接口得到的列表最后一个为准
        if (list != null && !list.isEmpty()) {
            lastCard = list.get(list.size() - 1);
        }
    }
}
