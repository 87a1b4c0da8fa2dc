/*
 * Dismisses the given DialogPlus when the animator it listens to reaches its end; the start,
 * repeat and cancel callbacks do nothing.
 */
package com.tencent.nbf.robot.ava.progress

import android.animation.Animator
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus

class DialogDismissAnimatorListener(private val dialog: DialogPlus) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        dialog.dismiss()
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationStart(animation: Animator?) {}
}
