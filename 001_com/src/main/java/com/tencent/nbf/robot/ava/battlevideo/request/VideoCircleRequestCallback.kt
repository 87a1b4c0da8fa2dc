/*
 * Turns the reply to a video-circle list request into VideoCircleListCallback calls on the main
 * thread, and logs timing along the way. The startTime handed in by VideoCircleEngine lets
 * onRequestSuccess log the elapsed milliseconds before posting. The posted block then checks the
 * first pair's response type and its ret. Transport failures from onRequestFailed reach the
 * listener as onVideoCircleListFailed with the network errorCode.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair

import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCircleListResponse

/**
 * TAF请求数据回包回调
 */
class VideoCircleRequestCallback(private val startTime: Long, private val callback: VideoCircleEngine.VideoCircleListCallback) :
    INBFNetworkCallback {
    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.d("VideoCircleEngine", "onRequestSuccess >>> seq :"+seq)
        // Measures the time from just before the request was sent until this callback, on the
        // thread that delivers it, before the hop to the main thread.
        NBFLog.d("VideoCircleEngine", "onRequestSuccess >>> constTime :"+(System.currentTimeMillis() - startTime))
        HandlerUtils.getMainHandler().post {
            if (null != responses && responses.size > 0) {
                val pair = responses[0]
                if (pair.second is GetGameVideoCircleListResponse) {
                    val response = pair.second as GetGameVideoCircleListResponse
                    NBFLog.d("VideoCircleEngine", "onRequestSuccess >>> seq :"+seq+ response.ret +">>> "+ response.isEnd+"call "+callback.toString())
                    // ret 0 leads to onVideoCircleListLoaded; any other value, for example 3, goes
                    // out as errorCode 3 with a null message.
                    if (response.ret == 0) {
                        callback.onVideoCircleListLoaded(pair.second as GetGameVideoCircleListResponse)
                    } else {
                        callback.onVideoCircleListFailed(response.ret, null)
                    }
                } else {
                    //未知请求类型
                    NBFLog.e("VideoCircleEngine", "unknown request")
                    callback.onVideoCircleListFailed(-1, null)
                }
            } else {
                callback.onVideoCircleListFailed(-1, null)
                NBFLog.e("VideoCircleEngine", "response is null")
            }
        }
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VideoCircleEngine", "onRequestFailed >>> errorCode ："+errorCode+">>> seq :" + seq)
        HandlerUtils.getMainHandler().post {
            callback.onVideoCircleListFailed(errorCode, null)
        }
    }
}
