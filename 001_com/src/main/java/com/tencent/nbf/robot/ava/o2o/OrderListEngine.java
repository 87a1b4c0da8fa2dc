package com.tencent.nbf.robot.ava.o2o;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.robot.ava.comment.SectionFlattener;
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a user's order list one page at a time. getOrderList sends a request with a page size of
 * 15. Any refreshType other than 0 reuses the page number that the server last returned, which is
 * kept in lastPageNum. Each request gets its own OrderRequestCallback carrying the caller's
 * listener and refreshType. On success the callback stores the new page number and passes the
 * flattened result to the listener; on failure it passes the error code. Both are delivered on the
 * network callback thread.
 */
public class OrderListEngine {

    /**
     * Written only on a successful reply with ret 0. It is shared by all requests from this
     * engine, so overlapping loads can overwrite each other's page.
     */
    private int lastPageNum;

    /**
     * type is copied into the request unchanged; for example, the presenter passes 1.
     */
    public void getOrderList(final OrderListener listener, final int refreshType, int type) {
        GetOrderListRequest request = new GetOrderListRequest();
        request.pageSize = 15;
        // only the initial load (refreshType 0) starts from the first page
        if (refreshType != 0) {
            request.pageNum = lastPageNum;
        }
        request.type = type;
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            NBFLog.d("OrderListEngine", "uid:" + userInfo.uid);
            request.uid = userInfo.uid;
        } else {
            NBFLog.d("OrderListEngine", "userInfo is null!");
        }
        NBFLog.d("OrderListEngine", "getOrderList:" + System.currentTimeMillis() + " refreshType:" + refreshType);

        // No request id is kept, so every reply reaches its own listener, even when a newer
        // request is pending.
        NBFNetwork.sendAsyncRequest(request, new OrderRequestCallback(listener, refreshType));
    }

    private class OrderRequestCallback implements INBFNetworkCallback {

        private OrderListener listener;
        private int refreshType;

        OrderRequestCallback(OrderListener listener, int refreshType) {
            this.listener = listener;
            this.refreshType = refreshType;
        }

        @Override
        public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> pairList) {
            NBFLog.d("OrderListEngine", "GetOrderListResponse successTime: " + System.currentTimeMillis());
            // A null list, a null first pair or a response of another type reaches neither
            // listener method, so the caller gets no callback.
            if (pairList != null) {
                Pair<JceStruct, JceStruct> pair = pairList.get(0);
                if (pair != null && pair.second instanceof GetOrderListResponse) {
                    GetOrderListResponse response = (GetOrderListResponse) pair.second;
                    NBFLog.d("OrderListEngine", "GetOrderListResponse ret: " + response.toString());
                    if (response.ret == 0) {
                        // The page number comes from the server's reply and is used by the next
                        // non-zero refreshType call.
                        lastPageNum = response.pageNum;
                        if (listener != null) {
                            listener.onSuccess(SectionFlattener.flatten(response.result), response.hasNext, refreshType);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(response.ret, refreshType);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("OrderListEngine", "GetOrderListResponse onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                listener.onFail(errorCode, refreshType);
            }
        }
    }

    public interface OrderListener {
        void onSuccess(ArrayList<DyDivDataModel> list, boolean hasNext, int refreshType);

        void onFail(int errorCode, int refreshType);
    }
}
