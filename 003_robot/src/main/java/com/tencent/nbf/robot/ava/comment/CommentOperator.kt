/*
 * Handles user actions on comment and reply cards in a CommonCardFragment list: a bottom menu to
 * copy, delete or report, like toggling, and loading, inserting and collapsing pages of replies
 * under a comment. bind must be called first, because every list lookup dereferences the bound
 * fragment. The fragment's dataList is the shared state: menu actions, collapseReplies and
 * insertReplies all edit it in place and then call notifyDataChanged. Rows are found by linear
 * scans keyed on comment_id, reply_id and card_id. Reply pages are requested through the presenter
 * with this object as listener, so results come back through onReplySuccess or onReplyFailure,
 * which clear the spinner and splice the rows in.
 */
package com.tencent.nbf.robot.ava.comment

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.tencent.leaf.card.view.baseView.DyBaseDataModel
import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.leaf.action.DyDataBean
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.presenter.CommentPresenter
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonAccusationRequest
import com.tencent.nbf.robot.ava.protocol.jce.DelCommonCommentRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyResponse

// Card ids in the list: "1002" is a comment, "10021" a reply, "10022" the expand/collapse bar of a comment.
class CommentOperator : CommonCommentEngine.GetReplyListener {
    /**
     * Set only by bind; the lookup helpers use it with !!, so they throw if bind was not called.
     */
    private var fragment: CommonCardFragment? = null
    /**
     * Used only by collapseReplies to request the next page of replies.
     */
    private var presenter: CommentPresenter? = null
    /**
     * The menu last shown by showCommentMenu, kept so that each menu entry can dismiss it.
     */
    var popupDialog: DialogPlus? = null
        private set
    /**
     * Told the outcome of every delete request; when null, a delete produces only a toast.
     */
    private var deleteListener: DeleteListener? = null
    /**
     * Told the outcome of every like request, along with the like layout.
     */
    private var praiseListener: PraiseListener? = null

    fun setDeleteListener(deleteListener: DeleteListener) {
        this.deleteListener = deleteListener
    }

    fun setPraiseListener(praiseListener: PraiseListener) {
        this.praiseListener = praiseListener
    }

    /**
     * Must run before any other method, since the menu actions and find helpers read the fragment.
     */
    fun bind(fragment: CommonCardFragment, presenter: CommentPresenter) {
        this.fragment = fragment
        this.presenter = presenter
    }

    /**
     * Builds and shows the bottom menu for a comment (card_id 1002) or a reply card, and returns
     * quietly without data or a logged-in user. The ids, type and row position computed first are
     * captured by the click handlers, so they reflect the list as it was when the menu opened.
     */
    fun showCommentMenu(dyData: DyBaseDataModel?, isVideo: Boolean) {
        if (dyData == null) return
        if (NBFAuth.getUserInfo() == null) return
        val userInfo = NBFAuth.getUserInfo()
        var isMine = false
        var commentId = ""
        var objId = ""
        var objType = 0
        var position = 0
        if (userInfo != null) {
            // For a comment, objType is 0 on a video and 2 on a feed, and objId is the video_id or
            // feed_id; ownership is judged by user_id.
            if (dyData.viewDataMap["card_id"].equals("1002")) {
                isMine = userInfo.uid == dyData.viewDataMap["user_id"]
                commentId = dyData.viewDataMap["comment_id"]!!
                objType = if (isVideo) 0 else 2
                objId = if (isVideo) dyData.viewDataMap["video_id"]!! else dyData.viewDataMap["feed_id"]!!
                position = findCommentPosition(commentId)
            } else {
                // For a reply, objType is 1 or 3 (video or feed) when reply_user_id is empty and 4
                // or 5 otherwise. objId is the parent comment_id in the first case and
                // be_replied_id in the second, either falling back to an empty string. For
                // example, a feed reply with reply_user_id set gets objType 5 and objId =
                // be_replied_id.
                isMine = userInfo.uid == dyData.viewDataMap["comment_user_id"]
                commentId = dyData.viewDataMap["reply_id"]!!
                objType = if (TextUtils.isEmpty(dyData.viewDataMap["reply_user_id"])
                ) (if (isVideo) 1 else 3) else (if (isVideo) 4 else 5)
                objId = if (TextUtils.isEmpty(dyData.viewDataMap["reply_user_id"])
                ) (if (TextUtils.isEmpty(dyData.viewDataMap["comment_id"])
                ) "" else dyData.viewDataMap["comment_id"]!!) else (if (TextUtils.isEmpty(
                        dyData.viewDataMap["be_replied_id"]
                    )
                ) "" else dyData.viewDataMap["be_replied_id"]!!)
                position = findReplyPosition(commentId)
            }
        }
        // The first entry copies content_text to the clipboard; the second is delete for the
        // user's own item and report for anyone else's; the cancel entry is passed separately.
        val menuList = java.util.ArrayList<DialogUtils.BottomMenu>()
        menuList.add(
            DialogUtils.BottomMenu(
                "复制",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        popupDialog?.dismiss()
                        val sc = fragment?.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        sc!!.text = dyData.viewDataMap["content_text"]
                        // The toast is posted to the main handler using one shared runnable
                        // instance.
                        HandlerUtils.getMainHandler().post(CopyToastRunnable.getInstance())
                        NBFLog.d(
                            "CommentFragment",
                            "copy comment : dyData.viewDataMap[LeafConstant.LEAF_KEY.CONTENT_TEXT]"
                        )
                    }

                }
            )
        )
        // Starts with the report label and is relabelled and recoloured below when the item is the
        // user's own.
        val reportOrDelete = DialogUtils.BottomMenu("举报")
        if (isMine) {
            reportOrDelete.tips = "删除"
            reportOrDelete.color = fragment?.activity?.resources?.getColor(R.color.red_movestep)!!
            reportOrDelete.clickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    NBFLog.d("CommentFragment", "delete comment : ")
                    if (!NetworkUtils.isNetworkActive()) {
                        NBFToast.makeText(
                            fragment?.context,
                            fragment?.context?.getString(R.string.network_error_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Number of items removed, passed on to the delete listener: 1 for a
                        // reply, or reply_count + 1 for a comment, so reply_count "3" gives 4.
                        var objTypeCount = 1
                        if (dyData.viewDataMap["card_id"] == "1002") {
                            // The list is edited locally before the delete request is sent.
                            fragment?.removeCommentAndReplyByPosition(
                                position,
                                dyData.viewDataMap["comment_id"]
                            )!!
                            objTypeCount = if (dyData.viewDataMap.containsKey("reply_count")) {
                                LeafCardAdapter.getFormatInt(
                                    dyData.viewDataMap,
                                    "reply_count"
                                ) + 1
                            } else 1
                        } else {
                            fragment?.removeCommentByPosition(position)
                            val parentCommentPosition = findCommentPosition(
                                dyData.viewDataMap["comment_id"]!!
                            )
                            // Row parent + 4 is where the expand/collapse bar sits when three rows
                            // follow the comment, as collapseReplies leaves it. If that row is a
                            // bar with the literal text checked here, it is removed too; for
                            // example, with the comment at 10, row 14 is checked.
                            if (parentCommentPosition >= 0 && parentCommentPosition + 4 < fragment!!.dataSize) {
                                val parentCommentNextCollapse =
                                    fragment!!.dataList[parentCommentPosition + 4]
                                if (parentCommentNextCollapse.view_datas["card_id"] == "10022" && TextUtils.equals(
                                        "收起",
                                        parentCommentNextCollapse.view_datas["text"]
                                    )
                                ) {
                                    fragment?.removeCommentByPosition(parentCommentPosition + 4)
                                }
                            }
                        }
                        // Sent with the ids captured when the menu opened; card_id and the item
                        // count travel through to the delete listener.
                        deleteComment(
                            commentId,
                            fragment?.activity!!,
                            objType,
                            dyData.viewDataMap["content_text"],
                            objId,
                            objTypeCount,
                            dyData.viewDataMap["card_id"]!!
                        )
                    }
                    popupDialog?.dismiss()
                }
            }
        } else {
            reportOrDelete.clickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    popupDialog?.dismiss()
                    NBFLog.d("CommentFragment", "report comment : ")
                    // Without a network the report is abandoned with a toast; the menu is already
                    // dismissed.
                    if (!NetworkUtils.isNetworkActive()) {
                        NBFToast.makeText(
                            fragment?.context,
                            fragment?.context?.getString(R.string.network_error_message),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    reportComment(commentId, fragment!!, fragment?.activity!!, objType)
                }
            }
        }
        menuList.add(reportOrDelete)
        popupDialog = DialogUtils.showBottomPopupMenu(
            fragment?.activity,
            menuList,
            DialogUtils.BottomMenu("取消")
        )
    }

    /**
     * Sends one delete request on a fresh engine. The parameter named objType carries the
     * removed-item count from showCommentMenu, while commentObjType is the type code. The rows
     * were removed before this call, so the callback only notifies the listener with success =
     * (code == 0) and shows a success or failure toast.
     */
    private fun deleteComment(
        commentId: String?,
        context: Context,
        commentObjType: Int,
        contentText: String?,
        commentObjId: String,
        objType: Int,
        cardId: String
    ) {
        val delCommentRequest = DelCommonCommentRequest()
        delCommentRequest.commentId = commentId
        delCommentRequest.commentObjType = commentObjType
        delCommentRequest.uid = NBFAuth.getUserInfo().uid
        delCommentRequest.commentObjId = commentObjId
        NBFLog.d("CommentUtils", "deleteComment >>> objId is : $commentObjId")
        CommonCommentEngine().delCommonComment(object : CommonCommentEngine.DelCommentListener {

            override fun onDeleteResult(code: Int, msg: String?) {
                deleteListener?.onDeleted(code == 0, contentText, objType, cardId, commentId!!)
                NBFToast.makeText(
                    context,
                    if (code == 0) context.getString(R.string.delete_successful) else context.getString(
                        R.string.delete_failed
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                NBFLog.d("CommentUtils", "onDeleteFinished >>> code : $code" + "msg : $msg")
            }
        }, delCommentRequest)
    }

    /**
     * Sends a report request for the comment with the current uid. The response goes to
     * ReportResultCallback, which needs the fragment to check that it is still attached before
     * showing feedback.
     */
    private fun reportComment(
        commentId: String,
        fragment: CommonCardFragment,
        context: Context,
        commentObjType: Int,
    ) {
        val addAccusationRequest = AddCommonAccusationRequest()
        addAccusationRequest.commentId = commentId
        addAccusationRequest.commentObjType = commentObjType
        addAccusationRequest.uid = NBFAuth.getUserInfo().uid
        CommonCommentEngine().addCommonAccusation(
            ReportResultCallback(fragment, context),
            addAccusationRequest
        )
    }

    /**
     * Toggles the like state of a comment or reply card and sends the matching request. An unlike
     * updates the row at once. A like shows up only after the bounce animation, through
     * LikeRollbackCallback, and the layout stays disabled for 1000 ms so repeat taps are ignored.
     */
    fun onPraiseClicked(
        iv: ImageView,
        tv: TextView,
        ll: LinearLayout,
        dyData: DyBaseDataModel,
        fragment: CommonCardFragment,
        isVideo: Boolean,
        sourceId: String,
    ) {
        val position: Int
        val bizId: String
        val ext1: String
        val bizType: Int
        // For a comment, bizType is 1 (video) or 3 (feed) and ext1 is the video_id or feed_id; for
        // a reply, bizType is 4 or 5 and ext1 is its parent comment_id.
        if (dyData.viewDataMap["card_id"].equals("1002")) {
            bizId = dyData.viewDataMap["comment_id"]!!
            position = findCommentPosition(bizId)
            if (isVideo) {
                ext1 = dyData.viewDataMap["video_id"]!!
                bizType = 1
            } else {
                ext1 = dyData.viewDataMap["feed_id"]!!
                bizType = 3
            }
        } else {
            bizId = dyData.viewDataMap["reply_id"]!!
            position = findReplyPosition(bizId)
            ext1 = dyData.viewDataMap["comment_id"]!!
            bizType = if (isVideo) 4 else 5
        }
        var praiseStatus =
            LeafCardAdapter.getFormatInt(dyData.viewDataMap, "like_status")
        var count =
            LeafCardAdapter.getFormatInt(dyData.viewDataMap, "like_count")
        var like = true
        // Status 1 means already liked, so this tap withdraws the like. like_count is decremented
        // and floored at 0, so "0" stays 0, and the card data, row and count text all update
        // immediately.
        if (praiseStatus == 1) {
            like = false
            --count
            if (count < 0) {
                count = 0
            }
            praiseStatus = 0
            val countText = ViewUtils2.formatCount(count.toLong(), "")
            dyData.viewDataMap["like_status"] = praiseStatus.toString()
            dyData.viewDataMap["like_count"] = count.toString()
            dyData.viewDataMap["like_text"] = countText
            fragment.refreshItem(position, 1.toByte())
            tv.text = countText
        } else {
            like = true
            // The count and status are computed now but written to the card only when the bounce
            // animation calls LikeRollbackCallback.onBounceDone.
            count++
            praiseStatus = 1
            ll.isEnabled = false
            ll.postDelayed(EnableLayoutRunnable(ll), 1000)
            ViewUtils2.playBounce(
                iv, LikeRollbackCallback(count, dyData, praiseStatus, fragment, position)
            )
        }
        // The request is sent at once in both cases; its result reaches praiseListener together
        // with the like flag and the layout, and the card data is not touched again.
        CommonCommentEngine().praiseCommon(
            object : CommonCommentEngine.PraiseListener {
                override fun onPraiseResult(code: Int, msg: String?) {
                    NBFLog.d("CommentUtils", "onPraiseFinished >>> code : $code, msg : $msg")
                    praiseListener?.onPraised(code == 0, like, ll)
                }
            },
            // 1 withdraws an existing like, 0 adds one
            if (like) 0 else 1,
            bizType,
            bizId,
            1,
            ext1,
            sourceId
        )
    }

    /**
     * Hides the expand bar's text (child 0), shows and spins the image (child 1), and records the
     * state on the bar's model as hide_data_visibility 0 and loading_status 1. The comment's 10022
     * bar must be in the list, because its model is dereferenced with !!.
     */
    private fun showLoading(bean: DyDataBean) {
        val layout = bean.mViewLayout.mView as ViewGroup
        val childView0 = layout.getChildAt(0)
        val commentId = bean.mDataModel.viewDataMap["comment_id"]!!
        val parentModel = findExpandModel(commentId)
        if (childView0 is TextView) {
            childView0.visibility = View.INVISIBLE
            parentModel?.view_datas!!["hide_data_visibility"] = "0"
        }
        val childView1 = layout.getChildAt(1)
        if (childView1 is ImageView) {
            parentModel?.view_datas!!["loading_status"] = "1"
            childView1.visibility = View.VISIBLE
            LoadingAnimator.startRotation(childView1, R.drawable.ic_loading)
        }
    }

    /**
     * Reverses showLoading: the text is visible again, the spinner is stopped and hidden, and
     * hide_data_visibility 1 and loading_status 2 are written to the bar's model.
     */
    private fun hideLoading(bean: DyDataBean) {
        val layout = bean.mViewLayout.mView as ViewGroup
        val childView0 = layout.getChildAt(0)
        val commentId = bean.mDataModel.viewDataMap["comment_id"]!!
        val parentModel = findExpandModel(commentId)
        if (childView0 is TextView) {
            childView0.visibility = View.VISIBLE
            parentModel?.view_datas!!["hide_data_visibility"] = "1"
        }
        val childView1 = layout.getChildAt(1)
        if (childView1 is ImageView) {
            childView1.visibility = View.INVISIBLE
            LoadingAnimator.stopRotation(childView1)
            parentModel?.view_datas!!["loading_status"] = "2"
        }
    }

    /**
     * Handles a tap on the expand/collapse bar. If reply_has_next is 1, it asks the presenter for
     * the page in next_page_index and shows the spinner, and the result arrives in onReplySuccess
     * or onReplyFailure. Otherwise it collapses the comment: reply rows from comment position + 4
     * onward are removed and the bar is reset to its unexpanded state.
     */
    fun collapseReplies(dataBean: DyDataBean) {
        val model = dataBean.mDataModel
        val commentId = model.viewDataMap["comment_id"]!!
        val parentModel = findCommentModel(commentId) ?: return
        val replyHasNext = model.viewDataMap["reply_has_next"].equals("1")
        if (replyHasNext) {
            val nextPageIndex = model.viewDataMap["next_page_index"]?.toInt()!!
            presenter?.loadComments(this@CommentOperator, commentId, nextPageIndex, dataBean)
            showLoading(dataBean)
        } else {
            val replyList = java.util.ArrayList<com.tencent.leaf.jce.DySubDivDataModel>()
            for (i in 0 until parentModel.subview_datas!!.size) {
                if (i >= 3) {
                    break
                }
                replyList.add(parentModel.subview_datas[i])
            }
            // Scans from the last row down to position + 4, so the comment and the three rows
            // after it stay. Removing while moving downward leaves the unvisited lower indices
            // unchanged. For example, with the comment at 10 in a 20-row list, rows 19 to 14 are
            // checked and 11 to 13 are kept.
            var position = findCommentPosition(commentId)
            var i = fragment!!.dataSize - 1
            val step = position + 4
            if (i >= step) {
                do {
                    val replyModel = fragment!!.dataList[i]
                    if (replyModel.view_datas["comment_id"] == commentId) {
                        if (replyModel.view_datas["card_id"] == "10021") {
                            fragment?.dataList?.removeAt(i)
                        } else if (replyModel.view_datas["card_id"] == "10022") {
                            // Resets the bar so that the next tap takes the request branch from
                            // page index 0, with the down arrow and its show_data_text label.
                            replyModel.view_datas["reply_has_next"] = "1"
                            replyModel.view_datas["next_page_index"] = "0"
                            replyModel.view_datas["arrow_picture"] =
                                "ic_arrow_reply_down"
                            replyModel.view_datas["text"] =
                                replyModel.view_datas["show_data_text"]
                        }
                    }

                    if (i == step) {
                        break
                    }

                    i--
                } while (true)
            }
            fragment?.notifyDataChanged()
            // Scrolls to the third row after the comment.
            fragment?.scrollToPosition(position + 3)
        }
    }

    /**
     * Returns the first comment row (card_id 1002) with this comment_id. If none matches, the loop
     * runs out and the last row scanned is returned; the result is null only for an empty list.
     */
    fun findCommentModel(commentId: String): DyDivDataModel? {
        var commentModel: DyDivDataModel? = null
        for (i in 0 until fragment!!.dataSize) {
            commentModel = fragment!!.dataList[i]
            if (commentModel.view_datas["comment_id"] == commentId &&
                commentModel.view_datas["card_id"] == "1002"
            ) {
                break
            }
        }
        return commentModel
    }

    /**
     * Index of the comment row for this id. 0 is also returned when no row matches, the same value
     * as a match in the first row.
     */
    fun findCommentPosition(commentId: String): Int {
        for (i in 0 until fragment!!.dataSize) {
            val commentModel = fragment!!.dataList[i]
            if (commentModel.view_datas["comment_id"] == commentId &&
                commentModel.view_datas["card_id"] == "1002"
            ) {
                return i
            }
        }
        return 0
    }

    /**
     * The same scan for a reply row (card_id 10021) by reply_id, with the same 0 fallback.
     */
    fun findReplyPosition(replyId: String): Int {
        for (i in 0 until fragment!!.dataSize) {
            val replyModel = fragment!!.dataList[i]
            if (replyModel.view_datas["reply_id"] == replyId &&
                replyModel.view_datas["card_id"] == "10021"
            ) {
                return i
            }
        }
        return 0
    }

    /**
     * The same scan for a comment's expand/collapse bar (card_id 10022), returning 0 when there is
     * none.
     */
    fun findExpandPosition(commentId: String): Int {
        for (i in 0 until fragment!!.dataSize) {
            val collapseModel = fragment!!.dataList[i]
            if (collapseModel.view_datas["comment_id"] == commentId &&
                collapseModel.view_datas["card_id"] == "10022"
            ) {
                return i
            }
        }
        return 0
    }

    /**
     * Like findExpandPosition, but returns the bar's model, or null when there is none.
     */
    fun findExpandModel(commentId: String): DyDivDataModel? {
        var expandModel: DyDivDataModel? = null
        for (i in 0 until fragment!!.dataSize) {
            expandModel = fragment!!.dataList[i]
            if (expandModel.view_datas["comment_id"] == commentId &&
                expandModel.view_datas["card_id"] == "10022"
            ) {
                return expandModel
            }
        }
        return null
    }

    companion object {
        /** The page whose comments the menus act on, and the page it was opened from. */
        var pageId: String? = null
            private set
        var prePageId: String? = null
            private set

        /**
         * Both ids live in the companion, so every CommentOperator sees the latest pair.
         */
        fun updatePageIds(prePageId: String?, pageId: String?) {
            this.prePageId = prePageId
            this.pageId = pageId
        }
    }

    /**
     * Receives every delete outcome: success is code == 0, objType carries the removed-item count,
     * and cardId tells a comment (1002) from a reply.
     */
    fun interface DeleteListener {

        fun onDeleted(
            success: Boolean,
            content: String?,
            objType: Int,
            cardId: String,
            commentId: String
        )
    }

    /**
     * add is true when the tap was a like and false for an unlike; view is the like layout.
     */
    fun interface PraiseListener {

        fun onPraised(success: Boolean, add: Boolean, view: View)
    }

    /**
     * Handles a failed reply-page request: clears the spinner on the bar when the bean is known
     * and shows the network error toast, leaving the list as it was.
     */
    override fun onReplyFailure(
        errorCode: Int,
        msg: String?,
        request: GetCommonReplyRequest,
        bean: DyDataBean?,
        extra: String?
    ) {
        NBFLog.d(
            "CommentFragment",
            "onGetCommonReplyLFailed >>> errorCode : $errorCode, msg : $msg" + "req : ${request.commentObjId}"
        )
        if (bean != null) {
            hideLoading(bean)
        }
        NBFToast.showToast(fragment?.activity, R.string.network_error_message)
    }

    /**
     * Clears the spinner, then inserts the page without scrolling.
     */
    override fun onReplySuccess(
        response: GetCommonReplyResponse,
        bean: DyDataBean?,
        extra: String?,
        collapseByExpand: Boolean
    ) {
        if (bean != null) {
            hideLoading(bean)
        }
        insertReplies(response, false, extra, collapseByExpand)
    }

    /**
     * Splices a page of reply rows into the list after the comment. The first result row supplies
     * comment_id, and the last supplies next_page_index (0 if missing) and reply_has_next. A first
     * page (index at most 1) replaces every existing row of the comment, while a later page
     * replaces only the bar and keeps the rows already loaded. Null or empty results change
     * nothing.
     */
    fun insertReplies(
        response: GetCommonReplyResponse,
        scroll: Boolean,
        extra: String?,
        collapseByExpand: Boolean
    ) {
        if (response.result != null && response.result.size > 0) {
            val lastIndex = response.result.size - 1
            val commentId = response.result[0].view_datas["comment_id"]!!
            var parentCommentPosition = findCommentPosition(commentId)
            var nextCollapsePosition = 0
            val nextPageIndex = if (response.result[lastIndex].view_datas.containsKey(
                    "next_page_index"
                )
            ) {
                response.result[lastIndex].view_datas["next_page_index"]?.toInt()!!
            } else {
                0
            }
            val replyHasNext = response.result[lastIndex].view_datas["reply_has_next"].equals("1")
            var collapseText: String? = null
            // The anchor is the comment row, or the row after it when collapseByExpand. Every row
            // below the anchor that carries this comment_id, other than the comment card itself,
            // is deleted, scanning downward so indices stay valid; the old bar's text is kept as
            // collapseText.
            if (nextPageIndex <= 1) {
                if (collapseByExpand) {
                    nextCollapsePosition = parentCommentPosition + 1
                } else {
                    nextCollapsePosition = parentCommentPosition
                }
                var i = fragment!!.dataSize - 1
                val step = nextCollapsePosition + 1
                if (i >= step) {
                    do {
                        val removeModel = fragment!!.dataList[i]
                        if (removeModel.view_datas["comment_id"] == commentId &&
                            removeModel.view_datas["card_id"] != "1002"
                        ) {
                            if (removeModel.view_datas["card_id"] == "10022") {
                                collapseText = removeModel.view_datas["text"]
                            }
                            fragment?.dataList?.removeAt(i)
                        }

                        if (i == step) {
                            break
                        }

                        i--
                    } while (true)
                }
                // On page 1 with more than four rows and no further page, the bar label counts the
                // hidden replies as size minus 4, plus 1 when collapseByExpand: 7 rows give 3, or
                // 4.
                if (nextPageIndex == 1 && response.result.size > 4) {
                    if (!replyHasNext) {
                        val hideCommentCount = response.result.size - 1 - 3
                        val hideText = "展开剩余" + (if (collapseByExpand) hideCommentCount + 1 else hideCommentCount) + "条回复"
                        collapseText = hideText
                    }
                }
            } else {
                // For a later page, the old bar is removed and its show_data_text reused, and the
                // row before it becomes the anchor, so new rows follow the replies already shown.
                // For example, if the bar is at 14, it is removed and the new rows go in from 14.
                nextCollapsePosition = findExpandPosition(commentId)
                val replyCollapseModel = fragment?.dataList?.removeAt(nextCollapsePosition)
                collapseText = replyCollapseModel?.view_datas!!["show_data_text"]
                nextCollapsePosition--
                parentCommentPosition = nextCollapsePosition
            }
            // Inserting each row at anchor + 1 while walking backward leaves the rows in response
            // order. Bars get collapseText as show_data_text, and replies get a formatted
            // like_text.
            for (i in (response.result.size - 1) downTo 0) {

                val model = DyDivDataModel()
                model.view_datas = response.result[i].view_datas
                if (model.view_datas["card_id"] == "10022") {
                    model.view_datas["show_data_text"] = collapseText
                }
                if (TextUtils.equals(model.view_datas["card_id"], "10021")) {
                    val likeCount = LeafCardAdapter.getFormatInt(
                        model.view_datas,
                        "like_count"
                    )
                    model.view_datas["like_text"] =
                        ViewUtils2.formatCount(likeCount.toLong(), "")
                }
                fragment?.dataList?.add(nextCollapsePosition + 1, model)
            }
            fragment?.notifyDataChanged()
            if (scroll) {
                // Scrolls to parentCommentPosition plus the number of rows inserted.
                fragment?.scrollToPosition(response.result.size + parentCommentPosition)
            }
        }
    }
}
