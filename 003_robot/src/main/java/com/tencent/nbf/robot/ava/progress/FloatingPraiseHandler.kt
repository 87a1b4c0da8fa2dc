/*
 * Floats an icon upward from a target view to mark a positive experience gain. The caller sets
 * container, targetView and the offsets before calling handle. The icon is added to container at
 * the target's on-screen position, slides up by its own height in 300 ms and is then removed.
 */
package com.tencent.nbf.robot.ava.progress

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.robot.ava.protocol.jce.ReportTaskActionResponse

class FloatingPraiseHandler : ExperienceHandler {
    /**
     * Its global visible rectangle sets where the icon starts; when it is null the icon gets no
     * margins and the offsets are not applied.
     */
    var targetView: View? = null
    /**
     * Parent that holds the icon while it animates; when it is null, no icon is added.
     */
    var container: ViewGroup? = null
    var offsetX = 0
    var offsetY = 0
    override fun handle(context: Context, response: ReportTaskActionResponse) {
        if (response.benifit != null && response.benifit.size > 0) {
            NBFLog.d("PraiseExperienceHandler", "value : " + response.benifit[0].value)
            //开始上浮提示动画
            if (response.benifit[0].value > 0) {

                val imageView = ImageView(context)
                imageView.setImageResource(822214993)
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                targetView?.let {
                    val rect = Rect()
                    it.getGlobalVisibleRect(rect)
                    NBFLog.d("PraiseExperienceHandler", "left >>> " + rect.left + ", top >>> " + rect.top)
                    // Global screen coordinates become margins inside container, so the two line
                    // up only when container starts at the screen origin. For example, a target
                    // top of 400 with offsetY -50 gives a topMargin of 350.
                    layoutParams.topMargin = rect.top + offsetY
                    layoutParams.leftMargin = rect.left + offsetX
                }
                container?.addView(imageView, layoutParams)
                // Y moves from 0 to -1 times the icon's own height, so the icon rises by exactly
                // its height; fillAfter keeps it at the end position until it is removed.
                val animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    -1f
                )
                animation.setDuration(300)
                animation.fillAfter = true
                imageView.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    // When the animation ends the icon is hidden and taken out of container, so
                    // repeated gains do not pile up views.
                    override fun onAnimationEnd(animation: Animation?) {
                        imageView.visibility = View.GONE
                        container?.removeView(imageView)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
        } else {
            NBFLog.d("PraiseExperienceHandler", "benifit value is null")
        }
    }
}
