package com.tencent.nbf.robot.ava.contentcard;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;
import com.tencent.nbf.robot.ava.protocol.jce.GetLastUnReadedAppLinkCardRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetLastUnReadedAppLinkCardResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MarkAppLinkCardReadedRequest;
import com.tencent.nbf.robot.ava.protocol.jce.MarkAppLinkCardReadedResponse;

import java.util.List;

/**
 * Wraps the fetch and mark-read requests plus a pending-push flag that callers set and clear.
 */
public class CardManager
{
    private boolean receiving = false;

    public interface CardCallback
    {
        void onGetSuccess(AppLinkCard card, String msg);

        void onGetFail(int errorCode);
    }

    /**
     * Turns network results into CardCallback calls. Only the first pair is read, and a response
     * of any other type produces no callback.
     */
    private class CardNetworkCallback implements INBFNetworkCallback
    {
        private CardCallback callback;

        CardNetworkCallback(CardCallback callback)
        {
            this.callback = callback;
        }

        public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list)
        {
            NBFLog.d("ContentCardManager", "GetLastUnReadedAppLinkCardResponse successTime: " + System.currentTimeMillis());
            if (list != null)
            {
                Pair<JceStruct, JceStruct> pair = list.get(0);
                if (pair != null)
                {
                    if (pair.second instanceof GetLastUnReadedAppLinkCardResponse)
                    {
                        GetLastUnReadedAppLinkCardResponse response = (GetLastUnReadedAppLinkCardResponse) pair.second;
                        NBFLog.d("ContentCardManager", "GetLastUnReadedAppLinkCardResponse.toString() " + response.toString());
                        // ret 0 means success. response.card may still be null, and showCard then
                        // shows nothing.
                        if (response.ret == 0)
                        {
                            if (callback != null)
                            {
                                callback.onGetSuccess(response.card, response.msg);
                            }
                        }
                        else
                        {
                            if (callback != null)
                            {
                                // A non-zero server ret arrives through onGetFail, the same path
                                // as transport error codes.
                                callback.onGetFail(response.ret);
                            }
                        }
                    }
                }
            }
        }

        public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list)
        {
            NBFLog.d("ContentCardManager", "GetLastUnReadedAppLinkCardResponse onRequestFailed errorCode:" + errorCode);
            if (callback != null)
            {
                callback.onGetFail(errorCode);
            }
        }
    }

    public void markReceiving()
    {
        this.receiving = true;
    }

    public boolean isReceiving()
    {
        return receiving;
    }

    public void clearReceiving()
    {
        this.receiving = false;
    }

    /**
     * Each call sends a fresh request, so overlapping calls each deliver their own callback.
     */
    public void getCard(CardCallback callback)
    {
        GetLastUnReadedAppLinkCardRequest request = new GetLastUnReadedAppLinkCardRequest();
        NBFLog.d("ContentCardManager", "getCard:" + System.currentTimeMillis());
        NBFNetwork.sendAsyncRequest(request, new CardNetworkCallback(callback));
    }

    /**
     * card must be non-null. callback may be null; only failures reach it, and success is silent.
     */
    public void markCardRead(final CardCallback callback, AppLinkCard card)
    {
        MarkAppLinkCardReadedRequest request = new MarkAppLinkCardReadedRequest();
        request.id = card.id;
        request.type = card.type;
        NBFLog.d("ContentCardManager", "markCardRead:" + System.currentTimeMillis());
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback()
        {
            public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list)
            {
                NBFLog.d("ContentCardManager", "MarkAppLinkCardReadedResponse successTime: " + System.currentTimeMillis());
                if (list != null)
                {
                    Pair<JceStruct, JceStruct> pair = list.get(0);
                    if (pair != null)
                    {
                        if (pair.second instanceof MarkAppLinkCardReadedResponse)
                        {
                            MarkAppLinkCardReadedResponse response = (MarkAppLinkCardReadedResponse) pair.second;
                            NBFLog.d("ContentCardManager", "MarkAppLinkCardReadedResponse.toString() " + response.toString());
                            if (response.ret != 0 && callback != null)
                            {
                                callback.onGetFail(response.ret);
                            }
                        }
                    }
                }
            }

            public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list)
            {
                NBFLog.d("ContentCardManager", "MarkAppLinkCardReadedResponse onRequestFailed errorCode:" + errorCode);
                if (callback != null)
                {
                    callback.onGetFail(errorCode);
                }
            }
        });
    }
}
