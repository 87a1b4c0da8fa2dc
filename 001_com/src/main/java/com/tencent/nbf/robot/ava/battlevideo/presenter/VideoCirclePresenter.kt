/*
 * Loads paged video card data for a list view, choosing one of three VideoCircleEngine requests by
 * listType and receiving the results through the engine callbacks this class implements. Each
 * successful response is flattened into DyDivDataModel cards, which are annotated with count text,
 * a mute tag and, for circle lists only, running positions. The cards are then pushed to the bound
 * view, and the optional LoadListener is told the outcome. pageIndex is raised before a next-page
 * request and lowered again on failure, and requestStartTime times whichever request went out
 * last. Call bindView, setListType, setTags and setSearchKey before reloadData, and call
 * loadNextData only after a first page has loaded.
 */
package com.tencent.nbf.robot.ava.battlevideo.presenter

import android.os.SystemClock
import android.text.TextUtils
import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.nbf.basecore.api.beacon.NBFBeacon
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.robot.ava.battlevideo.request.VideoCircleEngine
import com.tencent.nbf.robot.ava.comment.SectionFlattener
import com.tencent.nbf.robot.ava.comment.ViewUtils2
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCardListResponse
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoCircleListResponse
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoListResponse
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoMuteValue

class VideoCirclePresenter : ICardDataContract.IPresenter<DyDivDataModel>,
    VideoCircleEngine.VideoCardListCallback, VideoCircleEngine.VideoCircleListCallback,
    VideoCircleEngine.VideoListCallback {
    companion object

    private var view: ICardDataContract<DyDivDataModel>? = null

    //列表类型：视频列表、视频圈列表 or 视频按标签列表
    private var listType = 0
    private var tags: ArrayList<String>? = null //视频卡片搜索的标签
    private var searchKey: String? = null //关键字查询
    /**
     * Zero-based page number; 0 marks the first page, and callbacks use it to choose between the
     * first-page and next-page refresh arguments.
     */
    private var pageIndex = 0 //分页参数

    private var listener: LoadListener? = null
    /**
     * Set from elapsedRealtime when a request is issued; each callback subtracts it to get the
     * duration sent to NBFBeacon.
     */
    private var requestStartTime: Long = 0

    /**
     * Set after reloadData issues its request, and no shown code clears it, so every later
     * listener result carries true.
     */
    private var reloadFlag = false

    private val requester = VideoCircleEngine()

    /**
     * Holds the negation of the last response's isEnd and is passed to view.refresh.
     */
    private var hasNext = true
    /**
     * Next running position for circle cards, starting at 1 and carried across pages; reloadData
     * does not reset it.
     */
    private var positionIndex = 1

    fun setListType(listType: Int) {
        this.listType = listType
    }

    fun getTags(): ArrayList<String>? {
        return tags
    }

    fun setTags(tags: ArrayList<String>?) {
        this.tags = tags
    }

    fun setSearchKey(searchKey: String?) {
        this.searchKey = searchKey
    }

    override fun bindView(view: ICardDataContract<DyDivDataModel>?) {
        this.view = view
    }

    /**
     * Restarts from page 0, so the success callback takes the first-page branch.
     */
    override fun reloadData(isPull: Boolean) {
        pageIndex = 0
        loadVideoList()
        reloadFlag = true
    }

    /**
     * The increment comes before the request so the callback sees the page that was asked for; the
     * failure handlers undo it.
     */
    override fun loadNextData() {
        pageIndex++
        loadVideoList()
        view?.run {
        }
    }

    private fun loadVideoList() {
        NBFLog.d("VideoCirclePresenter", "getVideoList >>> mPageIndex :$pageIndex")
        requestStartTime = SystemClock.elapsedRealtime()
        // 1. 获取list类型
        // 2. 根据list类型获取list数据
        when (listType) {
            0 -> {
                requester.getVideoList(this, pageIndex, tags)
            }
            1 -> {
                requester.getVideoCircleList(this, pageIndex, tags)
            }
            2 -> {
                requester.getVideoCardList(this, pageIndex, tags, searchKey)
            }
        }
    }

    override fun onVideoCardListLoaded(rsp: GetGameVideoCardListResponse) {
        NBFBeacon.report(
            "GetAlbumVideoList",
            true,
            SystemClock.elapsedRealtime() - requestStartTime,
            0
        )
        // A missing isEnd flag lets the view ask for more pages.
        hasNext = !rsp.isEnd
        // The fill helpers below run their loops through items?.run, so they do nothing when
        // flatten gives null.
        val items = SectionFlattener.flatten(rsp.result)
        fillCommentAndLikeText(items)
        fillVideoTag(items)
        // The first page passes 0 and true to refresh and reports refreshOrFirstLoad true; later
        // pages pass -1 and false.
        if (pageIndex == 0) {
            view?.refresh(0, hasNext, items, 0, true)
            listener?.onLoadResult(true, true, reloadFlag)
        } else {
            view?.refresh(0, hasNext, items, -1, false)
            listener?.onLoadResult(false, true, reloadFlag)
        }
    }

    override fun onVideoCardListFailed(errorCode: Int, msg: String?) {
        NBFLog.d("VideoCirclePresenter", "onGetGameVideoCardListFailed >>> errorCode ： $errorCode，${" msg: $msg"}")
        NBFBeacon.report(
            "GetAlbumVideoList",
            false,
            SystemClock.elapsedRealtime() - requestStartTime,
            errorCode
        )
        // On the first page this handler refreshes the view with the error but does not notify the
        // listener.
        if (pageIndex == 0) {
            view?.refresh(errorCode, false, null, 0, true)
        } else {
            view?.refresh(errorCode, false, null, -1, false)
            listener?.onLoadResult(false, false, reloadFlag)
        }
        // The page number is rolled back so the next loadNextData asks for the same page again,
        // for example 3 failing drops to 2 and the retry requests 3.
        if (pageIndex > 0) {
            pageIndex--
        }
    }

    override fun onVideoListLoaded(rsp: GetGameVideoListResponse) {
        NBFLog.d("VideoCirclePresenter", "onGetGameVideoListSuccess >>> ")
        NBFBeacon.report(
            "GetSelfVideoList",
            true,
            SystemClock.elapsedRealtime() - requestStartTime,
            0
        )
        hasNext = !rsp.isEnd
        val items = SectionFlattener.flatten(rsp.result)
        fillCommentAndLikeText(items)
        fillVideoTag(items)
        if (pageIndex == 0) {
            view?.refresh(0, hasNext, items, 0, true)
            listener?.onLoadResult(true, true, reloadFlag)
        } else {
            view?.refresh(0, hasNext, items, -1, false)
            listener?.onLoadResult(false, true, reloadFlag)
        }
    }

    override fun onVideoListFailed(errorCode: Int, msg: String?) {
        NBFLog.d("VideoCirclePresenter", "onGetGameVideoListFailed >>> errorCode ： $errorCode，${" msg: $msg"}")
        NBFBeacon.report(
            "GetSelfVideoList",
            false,
            SystemClock.elapsedRealtime() - requestStartTime,
            errorCode
        )
        if (pageIndex == 0) {
            view?.refresh(errorCode, false, null, 0, true)
        } else {
            view?.refresh(errorCode, false, null, -1, false)
            listener?.onLoadResult(false, false, reloadFlag)
        }
        if (pageIndex > 0) {
            pageIndex--
        }
    }

    override fun onVideoCircleListLoaded(rsp: GetGameVideoCircleListResponse) {
        //加载完成后让tags为null
        tags = null
        hasNext = !rsp.isEnd
        val items = SectionFlattener.flatten(rsp.result)
        // Only circle-list results get real_position values; the other two list types skip this
        // step.
        fillRealPosition(items)
        fillCommentAndLikeText(items)
        fillVideoTag(items)
        NBFLog.d(
            "VideoCirclePresenter",
            "onGetGameVideoCircleListSuccess >>> errorCode ： $rsp${"， mPageIndex:$pageIndex"}"
        )
        NBFBeacon.report(
            "GetCircleVideoList",
            true,
            SystemClock.elapsedRealtime() - requestStartTime,
            0
        )
        if (pageIndex == 0) {
            view?.refresh(0, hasNext, items, 0, true)
            listener?.onLoadResult(true, true, reloadFlag)
        } else {
            view?.refresh(0, hasNext, items, -1, false)
            listener?.onLoadResult(false, true, reloadFlag)
        }
    }

    override fun onVideoCircleListFailed(errorCode: Int, msg: String?) {
        NBFLog.d(
            "VideoCirclePresenter",
            "onGetGameVideoCircleListFailed >>> errorCode ： $errorCode${"， msg: $msg"}"
        )
        // Unlike the other failure handlers, this one reports to the beacon only for a first-page
        // failure, and it notifies the listener only for later pages.
        if (pageIndex == 0) {
            view?.refresh(errorCode, false, null, 0, true)
            NBFBeacon.report(
                "GetCircleVideoList",
                false,
                SystemClock.elapsedRealtime() - requestStartTime,
                errorCode
            )
        } else {
            view?.refresh(errorCode, false, null, -1, false)
            listener?.onLoadResult(false, false, reloadFlag)
        }
        if (pageIndex > 0) {
            pageIndex--
        }
    }

    /**
     * Counted cards receive the current position: card 1006 then advances it, card 1004 keeps it
     * for the next counted card, and card 1005 copies it to every subview before advancing. Cards
     * with other ids are left unchanged. For example, [1006, 1004, 1005] starting at 1 get 1, 2
     * and 2, and positionIndex ends at 3.
     */
    private fun fillRealPosition(items: ArrayList<DyDivDataModel>?) {
        items?.run {
            var position = positionIndex
            for (i in indices) {
                if (TextUtils.equals(items[i].view_datas["card_id"], "1006")) {
                    items[i].view_datas["real_position"] = NBFSTInfo.formatPosition(position)
                    position += 1
                } else if (TextUtils.equals(items[i].view_datas["card_id"], "1004")) {
                    items[i].view_datas["real_position"] = NBFSTInfo.formatPosition(position)
                } else if (TextUtils.equals(items[i].view_datas["card_id"], "1005")) {
                    items[i].view_datas["real_position"] = NBFSTInfo.formatPosition(position)
                    items[i].subview_datas?.let {
                        for (j in it.indices) {
                            items[i].subview_datas[j].view_datas["real_position"] =
                                NBFSTInfo.formatPosition(position)
                        }
                    }
                    position += 1
                }
            }
            positionIndex = position
        }
    }

    /**
     * Reads comment_count and like_count through LeafCardAdapter.getFormatInt and stores the
     * formatted text under comment_text and like_text, with the comment and like labels as
     * suffixes.
     */
    private fun fillCommentAndLikeText(items: ArrayList<DyDivDataModel>?) {
        items?.run {
            for (i in indices) {
                val commentCount = LeafCardAdapter.getFormatInt(
                    items[i].view_datas,
                    "comment_count"
                )
                items[i].view_datas["comment_text"] =
                    ViewUtils2.formatCount(commentCount.toLong(), "评论")
                val likeCount = LeafCardAdapter.getFormatInt(
                    items[i].view_datas,
                    "like_count"
                )
                items[i].view_datas["like_text"] =
                    ViewUtils2.formatCount(likeCount.toLong(), "点赞")
            }
        }
    }

    /**
     * Only items that carry video_muteStatus get video_tag set. The shared sMuteMap entry is
     * written only while it is unset, so the first such item seen (status "1" means muted) decides
     * the stored value, and later items never overwrite it.
     */
    private fun fillVideoTag(items: ArrayList<DyDivDataModel>?) {
        items?.run {
            for (i in indices) {
                if (items[i].view_datas["video_muteStatus"] != null) {
                    items[i].view_datas["video_tag"] =
                        "video_circle"
                    if (DyBattleVideoMuteValue.sMuteMap["video_circle"] == null) {
                        DyBattleVideoMuteValue.sMuteMap["video_circle"] =
                            "1" == items[i].view_datas["video_muteStatus"]
                    }
                }
            }
        }
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    fun setListener(listener: LoadListener) {
        this.listener = listener
    }

    interface LoadListener {
        /**
         * 列表首次/加载更多数据结果回调
         *
         * @param refreshOrFirstLoad 是否为第一页
         * @param success 加载结果
         * @param reloadFlag 重新加载标志
         */
        fun onLoadResult(
            refreshOrFirstLoad: Boolean,
            success: Boolean,
            reloadFlag: Boolean
        )
    }
}
