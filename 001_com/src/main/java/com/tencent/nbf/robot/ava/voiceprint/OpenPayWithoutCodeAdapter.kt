/*
 * Converts the result of an OpenPayWithoutCodeRequest, issued by
 * SoundWaveApi.openPayWithoutCodeWithType, into one onOpenPayResult call carrying a code, message,
 * url and parameter map. Both outcome methods post to HandlerUtils.getMainHandler() before calling
 * the OpenPayCallback.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.OpenPayWithoutCodeResponse

class OpenPayWithoutCodeAdapter(callback : SoundWaveApi.OpenPayCallback) :
    INBFNetworkCallback {

    val callback = callback

    override fun onRequestSuccess(seq: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post(object : Runnable {
            override fun run() {
                // A null list, an empty list, a null pair or an unexpected type each report -1,
                // with message, url and params all null.
                if (pairs != null && pairs.size > 0) {
                    val pair = pairs[0]
                    if (pair == null) {
                        callback.onOpenPayResult(-1, null, null, null)
                        NBFLog.e("VoiceEngine", "pair is null")
                    } else if (pair.second is OpenPayWithoutCodeResponse) {
                        val response = pair.second as OpenPayWithoutCodeResponse
                        // The message is taken from errMsg, and params is cast to HashMap<String,
                        // String> to match the callback's signature.
                        callback.onOpenPayResult(response.ret, response.errMsg, response.url, response.params as HashMap<String, String>)
                    } else {
                        NBFLog.e("VoiceEngine", "unknown request")
                        callback.onOpenPayResult(-1, null, null, null)
                    }
                } else {
                    callback.onOpenPayResult(-1, null, null, null)
                    NBFLog.e("VoiceEngine", "response is null")
                }
            }

        })
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, pairs: List<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e("VoiceEngine", "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post(object :Runnable {
            override fun run() {
                // On failure the callback gets -1 and three nulls; errorCode and seq reach only
                // the log line above.
                callback.onOpenPayResult(-1, null, null, null);
            }
        })
    }

}
