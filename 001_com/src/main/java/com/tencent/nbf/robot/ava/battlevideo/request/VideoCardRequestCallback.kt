/*
 * Turns the network layer's reply to a video-card list request into VideoCardListCallback calls,
 * made on the main thread through the main handler. In onRequestSuccess, the first pair's second
 * element must be a GetGameVideoCardListResponse with ret 0 to reach onVideoCardListLoaded. Every
 * other reply, and every call to onRequestFailed, ends in onVideoCardListFailed with a null
 * message.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair

import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCardListResponse

/**
 * TAF请求数据回包回调
 */

class VideoCardRequestCallback(private val callback: VideoCircleEngine.VideoCardListCallback) : INBFNetworkCallback {
    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        // Posting keeps listener calls on the main thread; the checks below run there later, once
        // the posted block is handled, not inside this call.
        HandlerUtils.getMainHandler().post {
            if (null != responses && responses.size > 0) {
                val pair = responses[0]
                if (null == pair) {
                    callback.onVideoCardListFailed(-1, null)
                    NBFLog.e("VideoCircleEngine", "pair is null")
                } else {
                    if (pair.second is GetGameVideoCardListResponse) {
                        val response = pair.second as GetGameVideoCardListResponse
                        // Only ret 0 counts as success; any other ret, say 5, reaches the listener
                        // as errorCode 5 with a null message, while this class uses -1 itself for
                        // a missing or mistyped reply.
                        if (response.ret == 0) {
                            callback.onVideoCardListLoaded(pair.second as GetGameVideoCardListResponse)
                        } else {
                            callback.onVideoCardListFailed(response.ret, null)
                        }
                    } else {
                        //未知请求类型
                        NBFLog.e("VideoCircleEngine", "unknown request")
                        callback.onVideoCardListFailed(-1, null)
                    }

                }
            } else {
                callback.onVideoCardListFailed(-1, null)
                NBFLog.e("VideoCircleEngine", "response is null")
            }
        }

    }

    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VideoCircleEngine", "onRequestFailed >>> errorCode ："+errorCode+">>> seq :" + seq)
        HandlerUtils.getMainHandler().post {
            callback.onVideoCardListFailed(errorCode, null)
        }

    }
}
