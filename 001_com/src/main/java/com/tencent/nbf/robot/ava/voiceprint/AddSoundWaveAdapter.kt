/*
 * Turns the network result of an AddSoundWaveRequest into one onAddResult call on the caller's
 * AddCallback. SoundWaveApi.addSoundWave creates a fresh adapter for each request and passes it to
 * NBFNetwork.sendAsyncRequest. Both outcome methods post their work to
 * HandlerUtils.getMainHandler(), so the callback runs on that handler's thread.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.AddSoundWaveResponse

public class AddSoundWaveAdapter(callback: SoundWaveApi.AddCallback) :
    INBFNetworkCallback {

    val callback: SoundWaveApi.AddCallback = callback;

    override fun onRequestSuccess(seq: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post(object : Runnable {
            override fun run() {
                // Only the first pair is read, and its second element must be an
                // AddSoundWaveResponse. A null list, an empty list, a null pair or any other type
                // reports code -1, a null message, an empty taskId and newTask false.
                if (pairs != null && pairs.size > 0) {
                    val pair = pairs[0]
                    if (pair == null) {
                        callback.onAddResult(-1, null, "", false)
                        NBFLog.e("VoiceEngine", "pair is null")
                    } else if (pair.second is AddSoundWaveResponse) {
                        val response = pair.second as AddSoundWaveResponse
                        callback.onAddResult(response.ret, response.msg, response.taskId, response.bNewTask)
                    } else {
                        NBFLog.e("VoiceEngine", "unknown request")
                        callback.onAddResult(-1, null, "", false)
                    }
                } else {
                    callback.onAddResult(-1, null, "", false)
                    NBFLog.e("VoiceEngine", "response is null")
                }
            }

        })
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VoiceEngine", "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post(object :Runnable {
            override fun run() {
                // The transport's errorCode becomes the result code, with the same empty taskId
                // and false newTask as the malformed-response cases.
                callback.onAddResult(errorCode, null, "", false);
            }
        })
    }

}
