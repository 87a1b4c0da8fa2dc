/*
 * Starts two asynchronous requests for the signed-in user: a paged game review list and an unread
 * replay count. Each request is handed to a response adapter that reports back through the
 * matching callback interface. When NBFAuth.getUserInfo returns null, neither method sends a
 * request or calls the callback.
 */
package com.tencent.nbf.robot.ava.battlereview

import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReplayUnReadCountRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReviewAbstractListRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReviewAbstractListResponse

class BattleReviewEngine {
    companion object {
        private const val TAG: String = "BattleReviewEngine"
    }

    interface GameListCallback {
        fun onSuccess(response: GetGameReviewAbstractListResponse)

        fun onError(code: Int, msg: String?)
    }

    interface ReplayCountCallback {
        fun onResult(code: Int, msg: String?, count: Int)
    }

    fun getGameList(callback: GameListCallback, page: Int) {
        NBFLog.e(TAG, "getGameList page is $page")
        val user = NBFAuth.getUserInfo()
        if (user != null) {
            // The page size is fixed at 20, and page is passed through unchanged from the caller.
            val request = GetGameReviewAbstractListRequest(user.uid, 20, page)
            NBFNetwork.sendAsyncRequest(request, GameListRequestCallback(callback))
        }
    }

    fun getReplayUnReadCount(callback: ReplayCountCallback) {
        val user = NBFAuth.getUserInfo()
        if (user != null) {
            val request = GetGameReplayUnReadCountRequest(user.uid)
            NBFNetwork.sendAsyncRequest(request, ReplayCountRequestCallback(callback))
        }
    }
}
