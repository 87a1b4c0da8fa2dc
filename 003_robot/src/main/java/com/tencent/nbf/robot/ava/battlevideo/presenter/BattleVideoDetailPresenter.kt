/*
 * Drives a paged list of comment cards for one target. reloadData or loadNextData builds a
 * GetCommonCommentRequest from the current target and page, and CommonCommentEngine answers
 * through onSuccess or onFailure. The presenter then adjusts the cards and pushes them to the
 * bound view and the optional LoadDataFinishedListener. setCommentTarget and setCommentId need to
 * run before the first load. Reply lists go through the CommentPresenter methods to the same
 * engine.
 */
package com.tencent.nbf.robot.ava.battlevideo.presenter

import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.leaf.jce.DySubDivDataModel
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.leaf.action.DyDataBean
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine.GetCommentListener
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine.GetReplyListener
import com.tencent.nbf.robot.ava.comment.SectionFlattener
import com.tencent.nbf.robot.ava.comment.ViewUtils2
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentResponse

class BattleVideoDetailPresenter : ICardDataContract.IPresenter<DyDivDataModel?>, GetCommentListener,
    CommentPresenter {
    private var loadView: ICardDataContract<DyDivDataModel?>? = null
    private var sourceObjId: String? = null
    private var commentId: String? = null
    /**
     * This is the zero-based page of the last request. The callbacks read it only when the
     * response arrives, so changing it while a request is pending makes the reply take the other
     * branch.
     */
    private var pageNum = 0

    interface LoadDataFinishedListener {
        fun onLoadFinished(isFirstPage: Boolean, isSuccess: Boolean)
    }

    private val commentRepository: CommonCommentEngine
    /**
     * The object whose comments are requested; it falls back to sourceObjId when no sub id is
     * given and is cleared by removeCommentObj.
     */
    private var currentObjId: String? = null
    private var commentObjType = 0
    private var hasMore = true
    /**
     * 是否正在加载数据
     */
    var isLoading: Boolean = false
        private set
    private var loadListener: LoadDataFinishedListener? = null

    init {
        commentRepository = CommonCommentEngine()
    }

    override fun bindView(view: ICardDataContract<DyDivDataModel?>?) {
        loadView = view
    }

    override fun reloadData(isUp: Boolean) {
        isLoading = true
        pageNum = 0
        requestComments()
    }

    fun removeCommentObj(objId: String) {
        if (objId == currentObjId) {
            // After this, requestComments sends a null commentObjId until setCommentTarget runs
            // again.
            currentObjId = null
        }
    }

    fun setCommentTarget(videoId: String, objType: Int, subObjId: String?) {
        this.sourceObjId = videoId
        this.commentObjType = objType
        currentObjId = subObjId
        // A null or empty subObjId falls back to the video id; for example, setCommentTarget("v1",
        // 2, "") targets "v1".
        if (currentObjId.isNullOrEmpty()) {
            currentObjId = this.sourceObjId
        }
    }

    fun setCommentId(commentId: String) {
        this.commentId = commentId
    }

    private fun requestComments() {
        val editor = GetCommonCommentRequest()
        editor.commentObjId = currentObjId
        editor.commentObjType = commentObjType
        // uid is set only for a signed-in user who has a uid; otherwise the request keeps its
        // default uid.
        if (NBFAuth.getUserInfo() != null &&
            NBFAuth.getUserInfo().uid != null
        ) {
            editor.uid = NBFAuth.getUserInfo().uid
        }
        editor.pageNum = pageNum
        commentRepository.getCommonComment(this, editor)
    }

    override fun loadNextData() {
        pageNum = pageNum + 1
        requestComments()
    }

    override fun onSuccess(rsp: GetCommonCommentResponse) {
        NBFLog.d(
            TAG, "onGetCommonCommentSuccess    ret >>> "
                    + rsp.ret + "， msg:" + rsp.msg
        )
        isLoading = false
        // hasMore is updated only on success; on failure the view is always told false and the
        // field is left alone.
        hasMore = !rsp.isEnd
        val list = processCards(SectionFlattener.flatten(rsp.result))
        if (pageNum == 0) {
            loadView?.refresh(0, hasMore, list, 0, true)
        } else {
            loadView?.refresh(0, hasMore, list, -1, false)
        }
        if (loadListener != null) {
            loadListener!!.onLoadFinished((pageNum == 0), true)
        }
    }

    override fun onFailure(code: Int, msg: String?) {
        NBFLog.d(
            TAG, "onGetCommonCommentFailed  ret >>> "
                    + code + "， msg:" + msg
        )
        isLoading = false
        if (pageNum == 0) {
            loadView?.refresh(code, false, null, 0, true)
        } else {
            loadView?.refresh(code, false, null, -1, false)
        }
        if (loadListener != null) {
            loadListener!!.onLoadFinished((pageNum == 0), false)
        }
        // Rolling back a failed next page makes the following loadNextData ask for the same page
        // again; a failed first page stays at 0.
        if (pageNum > 0) pageNum = pageNum - 1
    }

    fun setLoadListener(loadListener: LoadDataFinishedListener) {
        this.loadListener = loadListener
    }

    /**
     * Builds a new list but edits each card's view_datas in place. Card 1026 gets a labelled
     * like_text, and card 1002 gets an unlabelled one and is followed by its sub cards; other
     * cards pass through unchanged. For example, [A(1002 with subs s1, s2), B] becomes [A, s1, s2,
     * B].
     */
    private fun processCards(ori: ArrayList<DyDivDataModel>?): ArrayList<DyDivDataModel?> {
        val result = ArrayList<DyDivDataModel?>()
        if (ori != null) {
            for (i in ori.indices) {
                if ((ori[i].view_datas.get("card_id") == "1026")) {
                    val likeCount = LeafCardAdapter.getFormatInt(ori[i].view_datas, "like_count")
                    ori[i].view_datas["like_text"] = ViewUtils2.formatCount(likeCount.toLong(), "点赞")
                    result.add(ori[i])
                } else if ((ori[i].view_datas.get("card_id") == "1002")) {
                    val likeCount = LeafCardAdapter.getFormatInt(ori[i].view_datas, "like_count")
                    ori[i].view_datas["like_text"] = ViewUtils2.formatCount(likeCount.toLong(), "")
                    result.add(ori[i])
                    if (ori[i].subview_datas != null) {
                        addSubCards(ori[i].subview_datas, result)
                    }
                } else {
                    result.add(ori[i])
                }
            }
        }
        return result
    }

    private fun addSubCards(
        oriSub: ArrayList<DySubDivDataModel>?,
        result: ArrayList<DyDivDataModel?>
    ) {
        if (oriSub != null) {
            for (i in oriSub.indices) {
                // Each sub card is wrapped in a new DyDivDataModel that shares the same view_datas
                // map, so the like_text written below also shows in the wrapper.
                val subView = DyDivDataModel()
                subView.view_datas = oriSub[i].view_datas
                if ((oriSub[i].view_datas.get("card_id") == "10021")) {
                    val likeCount = LeafCardAdapter.getFormatInt(oriSub[i].view_datas, "like_count")
                    oriSub[i].view_datas["like_text"] = ViewUtils2.formatCount(likeCount.toLong(), "")
                }
                result.add(subView)
            }
        }
    }

    override fun loadComments(callback: GetReplyListener, objId: String, pageNum: Int, dataBean: DyDataBean) {
        var dId = ""
        val isAll: Boolean
        // dId carries currentObjId only when that target is non-empty and differs from the video.
        // The last flag is true only when objId is commentId and commentId differs from the
        // target. For example, source "v1", current "c9", commentId "c3" and objId "c3" give dId
        // "c9" and true.
        if ((sourceObjId != currentObjId) && !currentObjId.isNullOrEmpty()) {
            dId = currentObjId!!
        }
        isAll = (commentId != currentObjId) && !currentObjId.isNullOrEmpty()
        commentRepository.getCommonReply(callback, objId, pageNum, 0, dataBean, dId, (isAll && objId == commentId)
        )
    }

    override fun loadCommentsPage(callback: GetReplyListener, objId: String, pageNum: Int) {
        // Later reply pages pass fixed values, with no data bean, an empty detail id and the flag
        // false.
        commentRepository.getCommonReply(callback, objId, pageNum, 10000, null, "", false)
    }

    companion object {
        private const val TAG = "BattleVideoDetailPresenter"
    }
}
