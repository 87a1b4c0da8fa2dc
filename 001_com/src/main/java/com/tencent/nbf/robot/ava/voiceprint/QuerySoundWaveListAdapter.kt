/*
 * Routes the result of a QuerySoundWaveListRequest, sent by SoundWaveApi.queryList, to a
 * QueryListCallback that has separate success and error methods. Each outcome is posted to
 * HandlerUtils.getMainHandler(), and each posted Runnable calls exactly one of onQuerySuccess or
 * onQueryError.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveListResponse

class QuerySoundWaveListAdapter(callback : SoundWaveApi.QueryListCallback) :
    INBFNetworkCallback {

    val callback = callback

    override fun onRequestSuccess(seq: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post(object : Runnable {
            override fun run() {
                // If the list is null or empty, the first pair is null, or that pair's second
                // element is not a QuerySoundWaveListResponse, the callback gets onQueryError(-1,
                // null).
                if (pairs != null && pairs.size > 0) {
                    val pair = pairs[0]
                    if (pair == null) {
                        callback.onQueryError(-1, null)
                        NBFLog.e("VoiceEngine", "pair is null")
                    } else if (pair.second is QuerySoundWaveListResponse) {
                        val response = pair.second as QuerySoundWaveListResponse
                        // A well-typed response counts as success only when ret is 0. Any other
                        // ret, such as 5, goes to onQueryError(5, msg), so onQuerySuccess never
                        // receives a response with a non-zero ret.
                        if (response.ret == 0) {
                            callback.onQuerySuccess(response)
                        } else {
                            callback.onQueryError(response.ret, response.msg)
                        }
                    } else {
                        NBFLog.e("VoiceEngine", "unknown request")
                        callback.onQueryError(-1, null)
                    }
                } else {
                    callback.onQueryError(-1, null)
                    NBFLog.e("VoiceEngine", "response is null")
                }
            }

        })
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VoiceEngine", "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post(object :Runnable {
            override fun run() {
                callback.onQueryError(errorCode, null);
            }
        })
    }

}
