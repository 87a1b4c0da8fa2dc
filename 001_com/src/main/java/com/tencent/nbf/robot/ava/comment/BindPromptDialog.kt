/*
 * Shows a modal prompt that can send the user to the Wi-Fi connect link. It inflates the dialog
 * layout, fills in the title and message, and wires the two buttons. The right button dismisses
 * the dialog and opens the Wi-Fi connect link with the previous page id in a bundle. The left
 * button only dismisses. Swiping on the activity is turned off while the dialog shows and turned
 * back on by either button.
 */
package com.tencent.nbf.robot.ava.comment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.robot.ava.AppIds
import com.tencent.nbf.robot.ava.R

object BindPromptDialog {
    @JvmStatic
    fun showBindDialog(context: BaseActivity, prePageId: String, title: String?, text: String?) {
        val inflater = LayoutInflater.from(context)

        val dialog = Dialog(context, R.style.common_dialog)

        val contentView = inflater.inflate(R.layout.dialog_ota_update, null)

        // init title
        contentView.findViewById<TextView>(AppIds.ViewIds.tv_title).visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(title)) {
            contentView.findViewById<TextView>(AppIds.ViewIds.tv_title).text = title
            contentView.findViewById<TextView>(AppIds.ViewIds.tv_title).visibility = View.VISIBLE
        }

        // init text
        if (!TextUtils.isEmpty(text)) {
            contentView.findViewById<TextView>(AppIds.ViewIds.tv_text).text = text
        } else {
            // A null or empty message falls back to the voice_device_error string.
            contentView.findViewById<TextView>(AppIds.ViewIds.tv_text).text = context.getString(R.string.voice_device_error)
        }

        // init right button
        contentView.findViewById<TextView>(AppIds.ViewIds.tv_right).text = context.getString(R.string.goto_bind)

        dialog.setContentView(contentView) // 设置Dialog的内容View

        // config listeners
        contentView.findViewById<TextView>(AppIds.ViewIds.tv_right).setOnClickListener {
            dialog.dismiss()
            context.setSwipeEnabled(true)
            val bundle = Bundle()
            bundle.putString("key_pre_page_id", prePageId)
            bundle.putBoolean("intent_type", true)
            LinkUtils.linkToWifiConnect(context, bundle)
        }
        contentView.findViewById<TextView>(AppIds.ViewIds.tv_left).setOnClickListener {
            dialog.dismiss()
            context.setSwipeEnabled(true)
        }
        // Back and outside touches cannot close the dialog, so the two buttons are the only exits,
        // and each of them restores swiping.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        context.setSwipeEnabled(false)
        dialog.show()
    }
}
