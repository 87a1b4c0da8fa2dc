/*
 * Bridges URL-style calls from an H5 page to native actions: the URI host picks the action and the
 * query parameters carry its arguments. Choosing or deleting a cinema builds an inner
 * AsyncRequester subclass that sends a JCE request, and its outcome comes back through this
 * class's onSuccess or onFail. getLocation may first ask for fine-location permission and then
 * reads the location asynchronously. Results are packed into a JSON string holding "ret" and
 * "method" and posted through NBFEventDispatcher as an H5 callback message, so the page matches
 * replies by method name.
 */
package com.tencent.nbf.robot.ava.o2o

import android.Manifest
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.lbs.NBFLBS
import com.tencent.nbf.basecore.api.lbs.NbfLocationCallback
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.permission.INBFNGGPermissionCallback
import com.tencent.nbf.basecore.api.permission.NBFPermission
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCinemaRequest
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCinemaResponse
import com.tencent.nbf.robot.ava.protocol.jce.DeleteCommonCinemaRequest
import com.tencent.nbf.robot.ava.protocol.jce.DeleteCommonCinemaResponse
import org.json.JSONObject

class CatEyeH5Handler(private val activity: BaseActivity) : AsyncRequester.Listener {
    /**
     * Replaced by each chooseCinema call that carries a non-zero cinemaId; deleteLoader below is
     * replaced the same way by deleteCinema.
     */
    private var setLoader: SetCinemaLoader? = null
    private var deleteLoader: DeleteCinemaLoader? = null

    fun handleUrl(url: String) {
        NBFLog.i("JsBridge", "[nova] invoke url: $url")
        handleUri(Uri.parse(url))
    }

    fun handleUri(uri: Uri?) {
        NBFLog.i("JsBridge", "[nova] invoke uri: $uri")
        if (uri == null) {
            return
        }
        val host = uri.host
        if (!TextUtils.isEmpty(host)) {
            dispatchAction(host, uri)
        }
    }

    /**
     * Only the two cinema request types produce a callback; the failure code is forwarded as "ret"
     * next to the method name.
     */
    override fun onFail(request: JceStruct, ret: Int) {
        if (request is AddCommonCinemaRequest) {
            NBFLog.i("JsBridge", "[nova] choose cinema fail ret: $ret")
            val jsonObject = JSONObject()
            jsonObject.put("ret", ret)
            jsonObject.put("method", "chooseCinema")
            sendResultMessage(METHOD_CHOOSE_CINEMA, jsonObject.toString())
        } else if (request is DeleteCommonCinemaRequest) {
            NBFLog.i("JsBridge", "[nova] delete cinema fail ret: $ret")
            val jsonObject = JSONObject()
            jsonObject.put("ret", ret)
            jsonObject.put("method", "deleteCinema")
            sendResultMessage(METHOD_DELETE_CINEMA, jsonObject.toString())
        }
    }

    /**
     * The response's own ret is forwarded, so a non-zero ret from the server still reaches the
     * page through this success path.
     */
    override fun onSuccess(response: JceStruct) {
        if (response is AddCommonCinemaResponse) {
            NBFLog.i("JsBridge", "[nova] choose cinema success ret: " + response.ret
                    .toString() + ", msg: " + response.msg)
            val jsonObject = JSONObject()
            jsonObject.put("ret", response.ret)
            jsonObject.put("method", "chooseCinema")
            sendResultMessage(METHOD_CHOOSE_CINEMA, jsonObject.toString())
        } else if (response is DeleteCommonCinemaResponse) {
            NBFLog.i("JsBridge", "[nova] delete cinema success ret: " + response.ret
                    .toString() + ", msg: " + response.msg)
            val jsonObject = JSONObject()
            jsonObject.put("ret", response.ret)
            jsonObject.put("method", "deleteCinema")
            sendResultMessage(METHOD_DELETE_CINEMA, jsonObject.toString())
        }
        // Sent after every success, including response types that match neither branch above.
        NBFEventDispatcher.getInstance().sendEmptyMessage(103108)
    }

    private fun dispatchAction(method: String, uri: Uri) {
        when (method) {
            METHOD_CHOOSE_CINEMA -> {
                NBFLog.i("JsBridge", "[nova] start to choose cinema.")
                val cinemaId = uri.getQueryParameter("cinemaId")
                val setToDefault = uri.getQueryParameter("setToDefault")
                NBFLog.i("JsBridge",
                        "[nova] cinemaId: " + cinemaId + ", setToDefault: " + setToDefault)
                // A missing or non-numeric cinemaId becomes 0, and 0 skips the request with no
                // reply to the page, e.g. "cinemaId=abc" gives 0 and nothing is sent.
                val cinemaIdValue: Int = cinemaId?.toIntOrNull() ?: 0
                // Only the text "1" marks the cinema as default; "true" fails to parse, becomes 0
                // and so means false.
                val setDefaultValue: Int = setToDefault?.toIntOrNull() ?: 0
                if (cinemaIdValue != 0) {
                    setLoader = SetCinemaLoader(cinemaIdValue, setDefaultValue == 1)
                    setLoader!!.setListener(this)
                    setLoader!!.sendRequest()
                }
            }
            METHOD_DELETE_CINEMA -> {
                val cinemaId = uri.getQueryParameter("cinemaId")
                NBFLog.i("JsBridge", "[nova] start to delete cinemaId: " + cinemaId)
                val cinemaIdValue: Int = cinemaId?.toIntOrNull() ?: 0
                if (cinemaIdValue != 0) {
                    deleteLoader = DeleteCinemaLoader(cinemaIdValue)
                    deleteLoader!!.setListener(this)
                    deleteLoader!!.sendRequest()
                }
            }
            METHOD_LOCATION -> {
                NBFLog.i("JsBridge", "[nova] start get location data.")
                // Grant and denial both go on to the location call, so a denial does not leave the
                // page waiting at the permission step. A failure from the location service then
                // comes back as a callback.
                if (!NBFPermission.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    NBFPermission.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION,
                            object : INBFNGGPermissionCallback {
                                override fun needExplanation(): Boolean {
                                    return false
                                }

                                override fun showExplanation() {
                                    // ignore
                                }

                                override fun canRequestInBackground(): Boolean {
                                    return false
                                }

                                override fun onPermissionGranted(permissionName: String?) {
                                    startLocationRequest(method)
                                }

                                override fun onPermissionDenied(permissionName: String?) {
                                    startLocationRequest(method)
                                }
                            })
                } else {
                    startLocationRequest(method)
                }
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * method is echoed both as msg.obj and inside the JSON, letting the page route the reply.
     */
    private fun startLocationRequest(method: String) {
        NBFLBS.getLocationAsync(object : NbfLocationCallback {
            override fun onLocationSuccess(location: Location?) {
                // A successful call with a null location sends nothing, so the page gets no reply
                // in that case.
                if (location != null) {
                    val jsonObject = JSONObject()
                    jsonObject.put("ret", 0)
                    jsonObject.put("longitude", location.longitude)
                    jsonObject.put("latitude", location.latitude)
                    jsonObject.put("method", method)
                    sendResultMessage(method, jsonObject.toString())
                    NBFLog.i("JsBridge", "[nova] callback result: $jsonObject")
                }
            }

            override fun onLocationFail(ret: Int, msg: String?) {
                NBFLog.w("JsBridge", "[nova] $method failed.")
                val jsonObject = JSONObject()
                jsonObject.put("ret", ret)
                jsonObject.put("msg", msg)
                jsonObject.put("method", method)
                sendResultMessage(method, jsonObject.toString())
            }
        })
    }

    /**
     * Callbacks share one shape: what is the H5 callback event, obj is the method name and the
     * bundle key "key_result" holds the JSON text.
     */
    private fun sendResultMessage(method: String, result: String) {
        val msg = NBFEventDispatcher.getInstance().obtainMessage()
        msg.what = NBFEventDispatcherEnum.UI_EVENT_BUSINESS_H5_CALLBACK
        msg.obj = method
        msg.data = Bundle()
        msg.data.putString("key_result", result)
        NBFEventDispatcher.getInstance().sendMessage(msg)
    }

    /**
     * Carries cinemaId and the default flag into the AddCommonCinemaRequest made by buildRequest;
     * the reply reaches the outer class through the listener set in dispatchAction.
     */
    private inner class SetCinemaLoader(private val cinemaId: Int, private val isDefault: Boolean) : AsyncRequester() {
        override fun getLogTag(): String {
            return "JsBridge-SetCinemaLoader"
        }

        override fun buildRequest(): JceStruct {
            val request = AddCommonCinemaRequest()
            request.cinemaId = cinemaId
            request.isDefault = isDefault
            return request
        }
    }

    /**
     * Same pattern as SetCinemaLoader, but builds a DeleteCommonCinemaRequest that holds only the
     * cinemaId.
     */
    private inner class DeleteCinemaLoader(private val cinemaId: Int) : AsyncRequester() {
        override fun getLogTag(): String {
            return "JsBridge-DeleteCinemaLoader"
        }

        override fun buildRequest(): JceStruct {
            val request = DeleteCommonCinemaRequest()
            request.cinemaId = cinemaId
            return request
        }
    }


    /**
     * These names serve both as the URI hosts matched in dispatchAction and as the method values
     * sent back in callbacks.
     */
    companion object {

        private val METHOD_CHOOSE_CINEMA = "chooseCinema"
        private val METHOD_DELETE_CINEMA = "deleteCinema"
        private val METHOD_LOCATION = "getLocation"
    }
}
