/*
 * Turns the network layer's reply to a game review list request into a GameListCallback result,
 * which is always posted to the main thread. Only the first pair of the response list is read, and
 * its second element must be a GetGameReviewAbstractListResponse.
 */
package com.tencent.nbf.robot.ava.battlereview

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReviewAbstractListResponse

class GameListRequestCallback(private val callback: BattleReviewEngine.GameListCallback) :
    INBFNetworkCallback {
    override fun onRequestSuccess(seq: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post(Runnable {
            // A null or empty list, a null first pair, or a second element of another type all end
            // in onError(-1, null).
            if (response != null && response.size > 0) {
                val pair = response[0]
                if (pair == null) {
                    callback.onError(-1, null)
                    NBFLog.e("BattleReviewEngine", "pair is null")
                } else if (pair.second is GetGameReviewAbstractListResponse) {
                    val responseObj = pair.second as GetGameReviewAbstractListResponse
                    // A ret of 0 means success; any other ret goes to onError together with the
                    // server's errMsg.
                    if (responseObj.ret == 0) {
                        callback.onSuccess(responseObj)
                    } else {
                        callback.onError(responseObj.ret, responseObj.errMsg)
                    }
                } else {
                    NBFLog.e("BattleReviewEngine", "unknown request")
                    callback.onError(-1, null)
                }
            } else {
                callback.onError(-1, null)
                NBFLog.e("BattleReviewEngine", "response is null")
            }
        })
    }

    override fun onRequestFailed(
        seq: Int,
        errorCode: Int,
        response: MutableList<Pair<JceStruct, JceStruct>>?
    ) {
        NBFLog.e("BattleReviewEngine", "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq)
        // The network error code is forwarded as it is, with no message.
        HandlerUtils.getMainHandler().post(Runnable { callback.onError(errorCode, null) })
    }
}
