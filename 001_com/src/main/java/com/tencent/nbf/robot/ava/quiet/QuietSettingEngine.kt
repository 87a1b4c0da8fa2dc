/*
 * Reads and writes the user's quiet setting through two async network requests keyed by the
 * signed-in user's uid, and reports each outcome both to a caller callback and to a beacon timing
 * event. Each request method stores its callback in a lateinit field shared by the engine, so a
 * second request issued before the first returns replaces the callback that the first reply will
 * reach. Replies are checked by taking the first pair of the response list and expecting the
 * matching response type, with a zero ret meaning success.
 */
package com.tencent.nbf.robot.ava.quiet

import android.os.SystemClock
import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.beacon.NBFBeacon
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.api.stat.NBFStatLog
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetQuietSettingRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetQuietSettingResponse
import com.tencent.nbf.robot.ava.protocol.jce.QuietSetting
import com.tencent.nbf.robot.ava.protocol.jce.SetQuietSettingRequest
import com.tencent.nbf.robot.ava.protocol.jce.SetQuietSettingResponse

class QuietSettingEngine {

    val tag = "SilenceEngine"
    /**
     * Set only by requestQuietSetting just before sending; reading it earlier would throw, and a
     * reply uses whatever value the field holds when the reply runs.
     */
    lateinit var getCallback: GetQuietSettingCallback
    /**
     * Same rule for setQuietSetting: the field, not the request, decides which callback a reply
     * reaches.
     */
    lateinit var setCallback: SetQuietSettingCallback

    interface GetQuietSettingCallback {

        fun onGetQuietSettingSuccess(response: GetQuietSettingResponse)

        fun onGetQuietSettingFailed(errCode: Int)
    }


    interface SetQuietSettingCallback {

        fun onSetQuietSettingSuccess(response: SetQuietSettingResponse)

        fun onSetQuietSettingFailed(errMsg: String?, errCode: Int)

    }


    fun requestQuietSetting(callback: GetQuietSettingCallback) {
        this.getCallback = callback
        val request = GetQuietSettingRequest()
        val userInfo = NBFAuth.getUserInfo()
        // Missing user info leaves uid null rather than stopping the request.
        request.uid = userInfo?.uid
        // Start of the beacon latency on the monotonic elapsed clock; for get replies the end
        // point is taken inside the main-thread post, so queue delay is included.
        val startTime = SystemClock.elapsedRealtime()
        NBFNetwork.sendAsyncRequest(request, object : INBFNetworkCallback {

            override fun onRequestFailed(seq: Int, errorCode: Int, response: List<Pair<JceStruct, JceStruct>>?) {
                NBFLog.d(tag, "onRequestFailed")
                HandlerUtils.getMainHandler().post {
                    // The beacon gets the transport error code, but the callback gets -1, so
                    // callers cannot tell transport failures from unreadable replies.
                    NBFBeacon.report("GetSilenceData", false, SystemClock.elapsedRealtime() - startTime, errorCode)
                    getCallback.onGetQuietSettingFailed(-1)
                }
            }

            override fun onRequestSuccess(seq: Int, response: List<Pair<JceStruct, JceStruct>>?) {
                NBFLog.d(tag, "onRequestSuccess")
                HandlerUtils.getMainHandler().post {
                    if (response != null && response.isNotEmpty()) {
                        val pair = response[0]
                        if (pair.second is GetQuietSettingResponse) {
                            val rsp = pair.second as GetQuietSettingResponse
                            NBFLog.d(tag, "onRequestSuccess  >>> ret :  " + rsp.ret + " ")
                            // A reply of the right type with a nonzero ret forwards that ret to
                            // both the beacon and the callback.
                            if (rsp.ret == 0) {
                                NBFBeacon.report("GetSilenceData", true, SystemClock.elapsedRealtime() - startTime, 0)
                                getCallback.onGetQuietSettingSuccess(rsp)
                            } else {
                                NBFStatLog.DyeLog.d(tag, "getQuietSetting >>>> onRequestSuccess >>> ret : " + rsp.ret)
                                NBFBeacon.report("GetSilenceData", false, SystemClock.elapsedRealtime() - startTime, rsp.ret)
                                getCallback.onGetQuietSettingFailed(rsp.ret)
                            }
                        } else {
                            // A wrong-typed first element is treated like an empty reply: it is
                            // logged as CODE_RESP_IS_NULL, reported with 8001 and passed to the
                            // callback as -1.
                            NBFStatLog.DyeLog.d(tag, "getQuietSetting >>>> onRequestSuccess >>> CODE_RESP_IS_NULL")
                            NBFBeacon.report("GetSilenceData", false, SystemClock.elapsedRealtime() - startTime, 8001)
                            getCallback.onGetQuietSettingFailed(-1)
                        }
                    } else {
                        NBFStatLog.DyeLog.d(tag, "getQuietSetting >>>> onRequestSuccess >>> CODE_RESP_IS_NULL")
                        NBFBeacon.report("GetSilenceData", false, SystemClock.elapsedRealtime() - startTime, 8001)
                        getCallback.onGetQuietSettingFailed(-1)
                    }
                }
            }
        })
    }

    /**
     * scene is not sent to the server; it only travels as a string extra on every SetSilenceData
     * beacon report.
     */
    fun setQuietSetting(callback: SetQuietSettingCallback, quietSetting: QuietSetting, scene: Int) {
        this.setCallback = callback
        val request = SetQuietSettingRequest()
        val userInfo = NBFAuth.getUserInfo()
        request.uid = userInfo?.uid
        request.setting = quietSetting
        val startTime = SystemClock.elapsedRealtime()
        NBFNetwork.sendAsyncRequest(request, object : INBFNetworkCallback {

            override fun onRequestFailed(seq: Int, errorCode: Int, response: List<Pair<JceStruct, JceStruct>>?) {
                // Unlike the get path, the failure beacon here is reported on the network callback
                // thread before posting, and only the callback call goes to the main handler.
                NBFStatLog.DyeLog.d(tag, "setQuietSetting >>>> onRequestFailed : $errorCode")
                NBFBeacon.report("SetSilenceData", false, SystemClock.elapsedRealtime() - startTime, errorCode, "$scene")
                NBFLog.d(tag, "onRequestFailed")
                HandlerUtils.getMainHandler().post { setCallback.onSetQuietSettingFailed(null, -1) }

            }

            override fun onRequestSuccess(seq: Int, response: List<Pair<JceStruct, JceStruct>>?) {
                NBFLog.d(tag, "onRequestSuccess")
                HandlerUtils.getMainHandler().post {
                    if (response != null && response.isNotEmpty()) {
                        val pair = response[0]
                        if (pair.second is SetQuietSettingResponse) {
                            val rsp = pair.second as SetQuietSettingResponse
                            NBFLog.d(tag, "onRequestSuccess  >>> ret :  " + rsp.ret + " ")
                            if (rsp.ret == 0) {
                                NBFBeacon.report("SetSilenceData", true, SystemClock.elapsedRealtime() - startTime, 0, "$scene")
                                setCallback.onSetQuietSettingSuccess(rsp)
                            } else {
                                NBFStatLog.DyeLog.d(tag, "setQuietSetting >>>> onRequestSuccess >>> ret : " + rsp.ret)
                                NBFBeacon.report("SetSilenceData", false, SystemClock.elapsedRealtime() - startTime, rsp.ret, "$scene")
                                // Only this branch hands the server's msg to the caller; every
                                // other failure passes a null message with -1.
                                setCallback.onSetQuietSettingFailed(rsp.msg, rsp.ret)
                            }
                        } else {
                            NBFStatLog.DyeLog.d(tag, "setQuietSetting >>>> onRequestSuccess >>> CODE_RESP_IS_NULL")
                            // Same 8001 report as for an empty reply, as in the get path.
                            NBFBeacon.report("SetSilenceData", false, SystemClock.elapsedRealtime() - startTime, 8001, "$scene")
                            setCallback.onSetQuietSettingFailed(null, -1)
                        }
                    } else {
                        NBFStatLog.DyeLog.d(tag, "setQuietSetting >>>> onRequestSuccess >>> CODE_RESP_IS_NULL")
                        NBFBeacon.report("SetSilenceData", false, SystemClock.elapsedRealtime() - startTime, 8001, "$scene")
                        setCallback.onSetQuietSettingFailed(null, -1)
                    }
                }
            }
        })
    }

}
