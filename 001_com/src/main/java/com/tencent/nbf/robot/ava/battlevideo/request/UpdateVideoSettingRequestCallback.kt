/*
 * Turns the network layer's reply to a video-setting update into a call on an
 * UpdateVideoSettingCallback, made on the main thread by posting through the main handler. Only
 * the first pair of the reply is read, and its second element must be an
 * UpdateGameVideoSettingResponse. A null pair, an empty or null list, or a reply of another type
 * is reported as code -1 with no message.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair

import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.UpdateGameVideoSettingResponse

/**
 * TAF请求数据回包回调
 */

class UpdateVideoSettingRequestCallback(private val callback: VideoCircleEngine.UpdateVideoSettingCallback) :
    INBFNetworkCallback {
    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            if (null != responses && responses.size > 0) {
                val pair = responses[0]
                if (null == pair) {
                    callback.onUpdateVideoSettingFailed(-1, null)
                    NBFLog.e("VideoCircleEngine", "pair is null")
                } else {
                    if (pair.second is UpdateGameVideoSettingResponse) {
                        val response = pair.second as UpdateGameVideoSettingResponse
                        // The callback has only this one method, so the server's ret and msg pass
                        // through unchanged, and the caller reads ret to tell how the update went.
                        callback.onUpdateVideoSettingFailed(response.ret, response.msg)
                    } else {
                        //未知请求类型
                        NBFLog.e("VideoCircleEngine", "unknown request")
                        callback.onUpdateVideoSettingFailed(-1, null)
                    }

                }
            } else {
                callback.onUpdateVideoSettingFailed(-1, null)
                NBFLog.e("VideoCircleEngine", "response is null")
            }
        }

    }

    /**
     * On a transport failure, errorCode is logged on the calling thread, then forwarded on the
     * main thread with no message.
     */
    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VideoCircleEngine", "onRequestFailed >>> errorCode ："+errorCode+">>> seq :" + seq)
        HandlerUtils.getMainHandler().post {
            callback.onUpdateVideoSettingFailed(errorCode, null)
        }
    }
}
