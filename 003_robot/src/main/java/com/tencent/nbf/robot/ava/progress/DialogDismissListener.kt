/*
 * Click listener that closes the given DialogPlus, whichever view was tapped.
 */
package com.tencent.nbf.robot.ava.progress

import android.view.View
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus

internal class DialogDismissListener(private val dialog: DialogPlus) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
