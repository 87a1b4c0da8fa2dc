/*
 * Turns the reply to a paged video-list request into VideoListCallback calls, made on the main
 * thread through the main handler. onRequestSuccess reads only the first request/response pair,
 * whose second element must be a GetGameVideoListResponse with ret 0 to reach onVideoListLoaded.
 * Every other reply, and every transport failure passed to onRequestFailed, ends in
 * onVideoListFailed with a null message.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair

import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoListResponse

/**
 * TAF请求数据回包回调
 */

class VideoListRequestCallback(private val callback: VideoCircleEngine.VideoListCallback) : INBFNetworkCallback {
    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            // A null or empty list and a null first pair both yield code -1, and in those branches
            // the failure is reported before it is logged.
            if (null != responses && responses.size > 0) {
                val pair = responses[0]
                if (null == pair) {
                    callback.onVideoListFailed(-1, null)
                    NBFLog.e("VideoCircleEngine", "pair is null")
                } else {
                    if (pair.second is GetGameVideoListResponse) {
                        val response = pair.second as GetGameVideoListResponse
                        // A nonzero ret, say 7, is forwarded as errorCode 7; this class uses -1
                        // itself only for a reply that is missing or of another type.
                        if (response.ret == 0) {
                            callback.onVideoListLoaded(pair.second as GetGameVideoListResponse)
                        } else {
                            callback.onVideoListFailed(response.ret, null)
                        }
                    } else {
                        //未知请求类型
                        NBFLog.e("VideoCircleEngine", "unknown request")
                        callback.onVideoListFailed(-1, null)
                    }

                }
            } else {
                callback.onVideoListFailed(-1, null)
                NBFLog.e("VideoCircleEngine", "response is null")
            }
        }

    }

    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VideoCircleEngine", "onRequestFailed >>> errorCode ："+errorCode+">>> seq :" + seq)
        HandlerUtils.getMainHandler().post {
            callback.onVideoListFailed(errorCode, null)
        }

    }
}
