/*
 * Adapts the network outcome of a ModSoundWaveRequest, sent by SoundWaveApi.modifySoundWave, into
 * one onModResult(code, msg) call on a ModCallback. Success and failure both post a Runnable to
 * HandlerUtils.getMainHandler(), and the callback fires there.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.ModSoundWaveResponse

class ModSoundWaveAdapter(callback : SoundWaveApi.ModCallback) :
    INBFNetworkCallback {

    val callback = callback

    override fun onRequestSuccess(seq: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post(object : Runnable {
            override fun run() {
                // A response is used only when the first pair's second element is a
                // ModSoundWaveResponse; its ret and msg then pass through as the server set them.
                // A null list, an empty list, a null pair or any other type yields -1 and a null
                // message.
                if (pairs != null && pairs.size > 0) {
                    val pair = pairs[0]
                    if (pair == null) {
                        callback.onModResult(-1, null)
                        NBFLog.e("VoiceEngine", "pair is null")
                    } else if (pair.second is ModSoundWaveResponse) {
                        val response = pair.second as ModSoundWaveResponse
                        callback.onModResult(response.ret, response.msg)
                    } else {
                        NBFLog.e("VoiceEngine", "unknown request")
                        callback.onModResult(-1, null)
                    }
                } else {
                    callback.onModResult(-1, null)
                    NBFLog.e("VoiceEngine", "response is null")
                }
            }

        })
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VoiceEngine", "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post(object :Runnable {
            override fun run() {
                // The network layer's errorCode becomes the result code, and seq appears only in
                // the log line above.
                callback.onModResult(errorCode, null);
            }
        })
    }

}
