/*
 * Spins an ImageView in place with a view animation, and separately starts or stops a
 * frame-by-frame drawable it may hold. Both startRotation overloads build the same endless 800 ms
 * linear turn pivoted on the view's center. The first also sets a fixed loading image, while the
 * second sets an image only for a non-zero resource id. stopRotation clears that rotation, and
 * toggleDrawableAnimation acts only on an AnimationDrawable.
 */
package com.tencent.nbf.robot.ava.comment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.tencent.nbf.robot.ava.R

@SuppressLint("StaticFieldLeak")
object LoadingAnimator {

    @JvmStatic
    fun startRotation(iv: ImageView) {
        iv.setImageResource(R.drawable.message_saying_iv_loading)
        val animation = RotateAnimation(
                0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Keeps the end rotation applied instead of snapping back to the start angle when the
        // animation ends.
        animation.fillAfter = true
        animation.duration = 800
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = LinearInterpolator()
        // Drops any animation already on the view so the new rotation replaces it.
        iv.clearAnimation()
        iv.startAnimation(animation)
    }


    @JvmStatic
    fun startRotation(iv: ImageView, manualResId: Int) {
        // A zero id keeps whatever image the view already shows and just spins it.
        if (manualResId != 0) {
            iv.setImageResource(manualResId)
        }
        val animation = RotateAnimation(
                0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.fillAfter = true
        animation.duration = 800
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = LinearInterpolator()
        iv.clearAnimation()
        iv.startAnimation(animation)
    }

    @JvmStatic
    fun stopRotation(iv: ImageView) {
        iv.clearAnimation()
    }

    @JvmStatic
    fun toggleDrawableAnimation(iv: ImageView, start: Boolean) {
        val drawable = iv.drawable
        // Any other drawable type, or a null drawable, is ignored.
        if (drawable is AnimationDrawable) {
            if (start) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }
}
