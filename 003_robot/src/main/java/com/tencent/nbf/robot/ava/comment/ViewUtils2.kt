/*
 * Formats counts for display and plays a two-stage scale bounce on an image. formatCount shows
 * values of ten thousand and up in 万 units with one truncated decimal, shows smaller positive
 * values as plain digits, and shows zero or negatives as the caller's default. playBounce grows
 * the view to 1.3x over 330 ms, then at its end runs a 170 ms scale from 0.9 to 1.
 */
package com.tencent.nbf.robot.ava.comment

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

object ViewUtils2 {

    @JvmStatic
    fun formatCount(count: Long): String {
        return formatCount(count, "")
    }

    @JvmStatic
    fun formatCount(count: Long, default: String): String {
        var text = default
        if (count >= 10000) {
            // 超过一万使用x.x万显示
            val decimal = (count % 10000 / 1000)
            text = (count / 10000).toString() + "." + decimal + "万"
        } else if (count > 0) {
            text = "" + count
        }
        return text
    }

    @JvmStatic
    fun playBounce(view: ImageView, listener: BounceListener) {
        val scaleAnimation = ScaleAnimation(
                1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 330
        view.startAnimation(scaleAnimation)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                val smallScale = ScaleAnimation(
                        0.9f, 1f, 0.9f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                smallScale.duration = 170
                view.startAnimation(smallScale)
                smallScale.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        // Fires as the second stage begins, about 330 ms in, before the view has
                        // settled back to full size.
                        listener?.onBounceDone()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {}
                })
            }
        })
    }

    interface BounceListener {
        fun onBounceDone()
    }

}
