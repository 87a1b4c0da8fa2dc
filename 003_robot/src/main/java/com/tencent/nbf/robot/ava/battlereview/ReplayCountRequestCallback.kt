/*
 * Turns the network layer's reply to an unread replay count request into a single
 * ReplayCountCallback.onResult call posted to the main thread. Only the first pair is inspected,
 * and its second element must be a GetGameReplayUnReadCountResponse.
 */
package com.tencent.nbf.robot.ava.battlereview

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReplayUnReadCountResponse

class ReplayCountRequestCallback(private val callback: BattleReviewEngine.ReplayCountCallback) :
    INBFNetworkCallback {
    override fun onRequestSuccess(seq: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post(Runnable {
            if (response != null && response.size > 0) {
                val pair = response[0]
                if (pair == null) {
                    callback.onResult(-1, null, -1)
                    NBFLog.e("BattleReviewEngine", "pair is null")
                } else if (pair.second is GetGameReplayUnReadCountResponse) {
                    val responseObj = pair.second as GetGameReplayUnReadCountResponse
                    // Unlike the game list adapter, this does not check ret: the server's ret,
                    // errMsg and unReadCount are forwarded together, and the caller decides what
                    // ret means.
                    callback.onResult(responseObj.ret, responseObj.errMsg, responseObj.unReadCount)
                } else {
                    NBFLog.e("BattleReviewEngine", "unknown request")
                    // Every local failure reports code -1, no message and a count of -1.
                    callback.onResult(-1, null, -1)
                }
            } else {
                callback.onResult(-1, null, -1)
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
        // The count is -1 here as well, alongside the network error code.
        HandlerUtils.getMainHandler().post(Runnable { callback.onResult(errorCode, null, -1) })
    }
}
