/*
 * Lets callers request reply lists through an interface; BattleVideoDetailPresenter forwards both
 * methods to CommonCommentEngine.getCommonReply.
 */
package com.tencent.nbf.robot.ava.battlevideo.presenter

import com.tencent.nbf.basecore.leaf.action.DyDataBean
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine.GetReplyListener

interface CommentPresenter {
    /**
     * 请求回复列表
     */
    fun loadComments(callback: GetReplyListener, commentObjId: String, page: Int, dataBean: DyDataBean)

    fun loadCommentsPage(callback: GetReplyListener, objId: String, pageNum: Int)
}
