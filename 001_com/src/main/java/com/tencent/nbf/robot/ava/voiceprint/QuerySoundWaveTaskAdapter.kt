/*
 * Delivers the result of a QuerySoundWaveTaskRequest, sent by SoundWaveApi.querySoundWaveTask with
 * a task id, to a QueryTaskCallback as a code, message, task status and SoundWaveInfo. Both
 * outcome methods post to HandlerUtils.getMainHandler() and call onTaskResult once there.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveTaskResponse

class QuerySoundWaveTaskAdapter(callback : SoundWaveApi.QueryTaskCallback) :
    INBFNetworkCallback {

    val callback = callback

    override fun onRequestSuccess(seq: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post(object : Runnable {
            override fun run() {
                // If no QuerySoundWaveTaskResponse is found in the first pair, the callback gets
                // code -1, a null message, status -1 and no SoundWaveInfo. Transport failure
                // reports the same status -1 and null SoundWaveInfo.
                if (pairs != null && pairs.size > 0) {
                    val pair = pairs[0]
                    if (pair == null) {
                        callback.onTaskResult(-1, null, -1, null)
                        NBFLog.e("VoiceEngine", "pair is null")
                    } else if (pair.second is QuerySoundWaveTaskResponse) {
                        val response = pair.second as QuerySoundWaveTaskResponse
                        // Fields are forwarded without checking ret, so status and soundWave
                        // arrive exactly as the server set them, whatever the code.
                        callback.onTaskResult(response.ret, response.msg, response.status, response.soundWave)
                    } else {
                        NBFLog.e("VoiceEngine", "unknown request")
                        callback.onTaskResult(-1, null, -1, null)
                    }
                } else {
                    callback.onTaskResult(-1, null, -1, null)
                    NBFLog.e("VoiceEngine", "response is null")
                }
            }

        })
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VoiceEngine", "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post(object :Runnable {
            override fun run() {
                callback.onTaskResult(errorCode, null, -1, null);
            }
        })
    }

}
