/*
 * Loads the friend circle feed page by page through NBFNetwork and turns each reply into
 * FriendCircleMetaData lists for a refresh listener and a load-more listener. refreshData clears
 * the paging context and, unless it is pulling history, also serves the cached first page.
 * loadMore sends the context kept from the last good reply, so each page continues from the one
 * before. Both paths share requestSeq, so only the latest request's reply is delivered. onResponse
 * decides success or failure, reports timings to NBFBeacon, and writes successful refresh replies
 * to a local cache that the next refresh reads.
 */
package com.tencent.nbf.robot.ava.friendcircle.skill;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.jce.bot.ChatMsgContent;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleMetaData;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentMsgRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentMsgResponse;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleNetworkLoader {

    protected static String tag = "FriendCircleNetworkLoader";

    /**
     * Start time of the latest request of either kind, used for the GetMomentList timing; each
     * callback also keeps its own startTime for GetFriendCircleList.
     */
    private long requestStartTime = 0;

    /**
     * Paging context from the last successful reply, sent back by createRequest and cleared by
     * each refresh.
     */
    protected byte[] context;

    /**
     * Seq of the most recent request; a callback whose seq differs is ignored.
     */
    protected int requestSeq = 0;

    protected RefreshListener refreshListener;

    protected LoadMoreListener loadMoreListener;

    public FriendCircleNetworkLoader() {

    }

    public void refresh() {
        // A plain refresh always takes the cache-first path.
        refreshData(false);
    }

    /**
     * Unless pulling history, the cached first page is read on a worker thread and delivered
     * with isFromCache true while the network request runs. Nothing orders that delivery against
     * the network reply, and it arrives on the worker thread.
     */
    public void refreshData(boolean isHistory) {
        NBFLog.i(tag, "[jdoe] refresh pullToRefresh: " + isHistory);
        if (!isHistory) {
            NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    // The cache read runs on a worker thread started by NBFTemporaryThreadManager,
                    // not on the caller's thread.
                    GetMomentMsgResponse getMomentMsgResponse = (GetMomentMsgResponse) NBFJceCache.getInstance().readJceFromCache("friend_circle_cache", GetMomentMsgResponse.class);
                    if (getMomentMsgResponse != null && refreshListener != null) {
                        refreshListener.onRefreshSuccess(transformMessages(getMomentMsgResponse.msgs), getMomentMsgResponse.canPullHistory, true);
                    }
                }
            });
        }
        requestStartTime = System.currentTimeMillis();
        final long startTime = System.currentTimeMillis();
        // Cleared before createRequest reads it, so a refresh request carries a null context while
        // loadMore sends the stored one.
        context = null;
        // Ended by the TimeStat.end call in the success callback below.
        TimeStat.begin("friend_circle_real_load");
        requestSeq = NBFNetwork.sendAsyncRequest(createRequest(isHistory), new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> requests) {
                if (requestSeq == seq) {
                    TimeStat.end("friend_circle_real_load");
                    onResponse(requests, true, startTime, false, 0);
                }
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> requests) {
                if (requestSeq == seq) {
                    // On failure, refresh sends both beacon reports itself and then notifies,
                    // without passing through onResponse.
                    NBFBeacon.report("GetFriendCircleList", false, System.currentTimeMillis() - startTime, errorCode,
                            new String[0]);
                    NBFStatLog.DyeLog.e(tag, "refresh errorCode " + errorCode);
                    NBFBeacon.report("GetMomentList", false, System.currentTimeMillis() - requestStartTime, errorCode, new String[]{"0"});
                    notifyFailed(true);
                }
            }
        });
    }

    public void loadMore() {
        loadMore(false, 0);
    }

    /**
     * hasHistory is sent as isPullHistory, and pageIndex is only passed on to onResponse.
     */
    public void loadMore(final boolean hasHistory, final int pageIndex) {
        NBFLog.i(tag, "[jdoe] loadMore, hasHistory: " + hasHistory);
        requestStartTime = System.currentTimeMillis();
        final long startTime = System.currentTimeMillis();
        requestSeq = NBFNetwork.sendAsyncRequest(createRequest(hasHistory), new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> requests) {
                if (requestSeq == seq) {
                    onResponse(requests, false, startTime, hasHistory, pageIndex);
                }
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> requests) {
                if (requestSeq == seq) {
                    NBFBeacon.report("GetFriendCircleList", false, System.currentTimeMillis() - startTime, errorCode,
                            new String[0]);
                    NBFStatLog.DyeLog.e(tag, "loadMore errorCode " + errorCode);
                    // Passing startTime 0 makes onResponse skip its own GetFriendCircleList
                    // report, since one was just sent here. onResponse still runs its usual checks
                    // on the list it receives.
                    onResponse(requests, false, 0, hasHistory, pageIndex);
                }
            }
        });
    }


    /**
     * Only the first response pair is handled. With ret 0 it stores the new cursor, reports
     * timings, notifies, caches a first page and returns. An empty list, a missing pair or a wrong
     * type falls through to a failure report with errorCode -1. A non-zero ret is reported as that
     * code.
     */
    protected void onResponse(List<Pair<JceStruct, JceStruct>> response, boolean isRefresh, long startTime, boolean isPullHistory, int pageSize) {
        NBFLog.i(tag, "onResponse");
        int errorCode = -1;
        if (response != null && response.size() != 0) {
            Pair<JceStruct, JceStruct> pairItem = response.get(0);
            if (pairItem != null && pairItem.second instanceof GetMomentMsgResponse) {
                final GetMomentMsgResponse responseBody = (GetMomentMsgResponse) pairItem.second;
                if (responseBody.ret != 0) {
                    NBFLog.e(tag, "Network ErrorCode is " + responseBody.ret);
                    errorCode = responseBody.ret;
                } else {
                    // The context is stored before notifying, so a loadMore started from inside a
                    // listener callback already sends the new context.
                    context = responseBody.context;
                    NBFBeacon.report("GetMomentList", true, System.currentTimeMillis() - requestStartTime, 0, new String[]{"0"});
                    NBFBeacon.report("GetFriendCircleList", true, System.currentTimeMillis() - startTime, 0, new String[0]);
                    notifySuccess(responseBody.msgs, isRefresh, responseBody.canPullHistory);
                    if (isRefresh) {
                        NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                            @Override
                            public void run() {
                                // Written only for refresh replies, so the cache holds the
                                // first page.
                                NBFJceCache.getInstance().writeJce2Cache("friend_circle_cache", responseBody);
                            }
                        });
                    }
                    // Returning here skips the failure reports that follow.
                    return;
                }
            } else {
                NBFLog.e(tag, "pairItem is null");
            }
        } else {
            NBFLog.e(tag, "response is null");
        }
        // startTime is 0 when the loadMore failure callback has already sent this report.
        if (startTime != 0) {
            NBFBeacon.report("GetFriendCircleList", false, System.currentTimeMillis() - startTime, errorCode,
                    new String[0]);
        }
        NBFBeacon.report("GetMomentList", false, System.currentTimeMillis() - requestStartTime, errorCode, new String[]{"0"});
        notifyFailed(isRefresh);
    }

    /**
     * Routes by isRefresh: refresh replies go to refreshListener with isFromCache false, and
     * load-more replies go to loadMoreListener. When the matching listener is null, the messages
     * are not converted at all.
     */
    protected void notifySuccess(List<ChatMsgContent> msgs, boolean isRefresh, boolean canPullHistory) {
        NBFLog.i(tag, "notifySuccess isRefresh " + isRefresh);
        if (isRefresh) {
            if (refreshListener != null) {
                refreshListener.onRefreshSuccess(transformMessages(msgs), canPullHistory, false);
            }
        } else {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMoreSuccess(transformMessages(msgs));
            }
        }

    }

    /**
     * Uses the same routing as notifySuccess, calling the matching failure callback if that
     * listener is set.
     */
    protected void notifyFailed(boolean isRefresh) {
        NBFLog.i(tag, "notifyFailed isRefresh " + isRefresh);
        if (isRefresh) {
            if (refreshListener != null) {
                refreshListener.onRefreshFailed();
            }
        } else {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMoreFailed();
            }
        }
    }

    protected JceStruct createRequest() {
        return createRequest(false);
    }

    /**
     * The page size is fixed at 15 messages. context is whatever the field holds at call time:
     * null right after a refresh, otherwise the value from the last good reply.
     */
    protected JceStruct createRequest(boolean isPullHistory) {
        GetMomentMsgRequest request = new GetMomentMsgRequest();
        request.pageSize = 15;
        request.context = context;
        request.isPullHistory = isPullHistory;
        return request;
    }

    /**
     * Returns a new list, which is empty for null or empty input. Messages of other types, with
     * null data, or whose bytes fail to decode are left out. For example, 15 messages with 2 of
     * another type yield at most 13 entries, kept in the order received.
     */
    protected List<FriendCircleMetaData> transformMessages(List<ChatMsgContent> msgs) {
        List<FriendCircleMetaData> list = new ArrayList<>();
        if (msgs != null && msgs.size() != 0) {
            for (ChatMsgContent content : msgs) {
                NBFLog.i(tag, "transformToFriendCircleData chatMsgtype " + content.type);
                // type 5 carries a serialized WZRYMomentFeedMsg
                if (content.type == 5 && content.data != null) {
                    WZRYMomentFeedMsg wzryMomentFeedMsg = (WZRYMomentFeedMsg) JceUtils.bytes2JceObj(content.data, WZRYMomentFeedMsg.class);
                    if (wzryMomentFeedMsg != null) {
                        list.add(new FriendCircleMetaData(content.msgId, content.time, wzryMomentFeedMsg));
                    }
                }
            }
            NBFLog.i(tag, "transformToFriendCircleData size is " + list.size());
        }
        return list;
    }

    /**
     * One listener of each kind is held; replacing or clearing it affects only replies delivered
     * afterward.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface RefreshListener {

        /**
         * isFromCache is true for the cached page from refreshData and false for network replies.
         * A listener may see both for one refresh, in either order.
         */
        void onRefreshSuccess(List<FriendCircleMetaData> metaDataList, boolean canPullHistory, boolean isFromCache);

        void onRefreshFailed();
    }

    /**
     * Load-more results carry no canPullHistory flag, unlike refresh results.
     */
    public interface LoadMoreListener {

        void onLoadMoreSuccess(List<FriendCircleMetaData> metaDataList);

        void onLoadMoreFailed();
    }
}
