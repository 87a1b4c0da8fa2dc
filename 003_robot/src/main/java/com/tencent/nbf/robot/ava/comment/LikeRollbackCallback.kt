/*
 * When the like bounce animation ends, writes the precomputed status, count and formatted count
 * text into the card's view data and refreshes its row, so a new like appears only after the
 * animation.
 */
package com.tencent.nbf.robot.ava.comment

import com.tencent.leaf.card.view.baseView.DyBaseDataModel
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment

class LikeRollbackCallback(
    private val likeCount: Int,
    private val dyData: DyBaseDataModel,
    private val likeStatus: Int,
    private val fragment: CommonCardFragment,
    private val position: Int
) : ViewUtils2.BounceListener {
    override fun onBounceDone() {
        val countText = ViewUtils2.formatCount(likeCount.toLong(), "")
        dyData.viewDataMap["like_status"] = likeStatus.toString()
        dyData.viewDataMap["like_count"] = likeCount.toString()
        dyData.viewDataMap["like_text"] = countText
        fragment.refreshItem(position, 1.toByte())
    }
}
