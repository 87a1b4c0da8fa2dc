/*
 * Turns the reply to a video-setting fetch into VideoSettingCallback calls, posted to the main
 * thread so listeners may update UI. Only the first request/response pair is examined. A
 * GetGameVideoSettingResponse with ret 0 goes to onVideoSettingLoaded, and any other reply ends in
 * onVideoSettingFailed with a null message.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair

import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingResponse

/**
 * TAF请求数据回包回调
 */

class VideoSettingRequestCallback(private val callback: VideoCircleEngine.VideoSettingCallback) : INBFNetworkCallback {
    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            if (null != responses && responses.size > 0) {
                val pair = responses[0]
                if (null == pair) {
                    callback.onVideoSettingFailed(-1, null)
                    NBFLog.e("VideoCircleEngine", "pair is null")
                } else {
                    // The type check also guards the casts below: a reply of any other JCE type,
                    // or a null second element, lands in the unknown-request branch with -1.
                    if (pair.second is GetGameVideoSettingResponse) {
                        val response = pair.second as GetGameVideoSettingResponse
                        if (response.ret == 0) {
                            callback.onVideoSettingLoaded(pair.second as GetGameVideoSettingResponse)
                        } else {
                            callback.onVideoSettingFailed(response.ret, null)

                        }
                    } else {
                        //未知请求类型
                        NBFLog.e("VideoCircleEngine", "unknown request")
                        callback.onVideoSettingFailed(-1, null)
                    }

                }
            } else {
                callback.onVideoSettingFailed(-1, null)
                NBFLog.e("VideoCircleEngine", "response is null")
            }
        }

    }

    /**
     * The network errorCode is logged on the calling thread and forwarded unchanged; the response
     * list passed here is ignored.
     */
    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VideoCircleEngine", "onRequestFailed >>> errorCode ："+errorCode+">>> seq :" + seq)
        HandlerUtils.getMainHandler().post {
            callback.onVideoSettingFailed(errorCode, null)
        }
    }
}
