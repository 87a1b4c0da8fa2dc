/*
 * Builds the JCE request objects for the short-video circle feature and sends each one
 * asynchronously through NBFNetwork. Each request is paired with a callback class that later calls
 * one of the nested listener interfaces on the main thread. Every fetch method returns at once,
 * and results arrive only through the listener. List fetches ask for pages of 10, using the
 * caller's offset as the page index and an optional list of video ids. The engine keeps no state,
 * so calls are independent and may overlap.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.robot.ava.protocol.jce.GameVideoSetting
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCardListRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCardListResponse
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCircleListRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCircleListResponse
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoListRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoListResponse
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingResponse
import com.tencent.nbf.robot.ava.protocol.jce.UpdateGameVideoSettingRequest

import java.util.ArrayList

/**
 * 小视频圈请求引擎
 */
class VideoCircleEngine {

    companion object

    /**
     * 拉取视频列表的回调
     */
    interface VideoListCallback {
        fun onVideoListLoaded(response: GetGameVideoListResponse)
        /**
         * Called with the server's ret, the network errorCode, or -1 when the reply is missing or
         * of the wrong type; VideoListRequestCallback always passes a null msg.
         */
        fun onVideoListFailed(errorCode: Int, msg: String?)

    }

    /**
     * 拉取视频圈的回调
     */
    interface VideoCircleListCallback {
        fun onVideoCircleListLoaded(response: GetGameVideoCircleListResponse)
        fun onVideoCircleListFailed(errorCode: Int, msg: String?)

    }


    /**
     * 拉取视频卡片列表的回调
     */
    interface VideoCardListCallback {
        fun onVideoCardListLoaded(response: GetGameVideoCardListResponse)
        fun onVideoCardListFailed(errorCode: Int, msg: String?)

    }

    /**
     * 拉取视频设置的回调
     */
    interface VideoSettingCallback {
        fun onVideoSettingLoaded(response: GetGameVideoSettingResponse)
        fun onVideoSettingFailed(errorCode: Int, msg: String?)
    }

    /**
     * 更新视频设置的回调
     */
    interface UpdateVideoSettingCallback {
        /**
         * The only method of this listener, so it receives every outcome, including a reply that
         * carries the server's ret and msg.
         */
        fun onUpdateVideoSettingFailed(errorCode: Int, msg: String?)
    }


    /**
     * 拉取所有视频
     */
    fun getVideoList(listener: VideoListCallback, offset: Int, keys: ArrayList<String>?) {
        val request = GetGameVideoListRequest()
        request.pageSize = 10
        // offset is assigned to pageIndex with no conversion, so with pageSize 10 an offset of 2
        // asks for page 2, not for the item at position 2.
        request.pageIndex = offset
        request.videoIds = keys
        NBFNetwork.sendAsyncRequest(request, VideoListRequestCallback(listener))
    }

    /**
     * 拉取所有视频圈
     */
    fun getVideoCircleList(listener: VideoCircleListCallback, offset: Int, keys: ArrayList<String>?) {
        val request = GetGameVideoCircleListRequest()
        request.pageSize = 10
        request.pageIndex = offset
        request.videoIds = keys
        // Taken just before sending so that VideoCircleRequestCallback can log the round-trip time
        // when the reply arrives.
        val startTime = System.currentTimeMillis()
        NBFNetwork.sendAsyncRequest(request, VideoCircleRequestCallback(startTime, listener))
    }

    /**
     * 拉取视频卡片列表
     */
    fun getVideoCardList(
        listener: VideoCardListCallback,
        offset: Int,
        keys: ArrayList<String>?,
        laucnchID: String?
    ) {
        // Constructor arguments are positional: offset, page size 10, keys, then laucnchID.
        NBFNetwork.sendAsyncRequest(
            GetGameVideoCardListRequest(offset, 10, keys, laucnchID),
            VideoCardRequestCallback(listener)
        )
    }

    /**
     * 获取视频配置信息
     */
    fun getVideoSetting(listener: VideoSettingCallback) {
        NBFNetwork.sendAsyncRequest(GetGameVideoSettingRequest(), VideoSettingRequestCallback(listener))
    }

    /**
     * 更新视频配置信息
     */
    fun updateVideoSetting(listener: UpdateVideoSettingCallback, setting: GameVideoSetting) {
        NBFNetwork.sendAsyncRequest(
            UpdateGameVideoSettingRequest(setting),
            UpdateVideoSettingRequestCallback(listener)
        )
    }

}
