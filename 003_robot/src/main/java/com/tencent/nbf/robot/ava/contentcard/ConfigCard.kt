/*
 * Specializes the card built by ConfigCardView by filling in its tip text after the parent creates
 * the view. Confirm opens the phone charge page and cancel does nothing beyond reporting.
 * Exposure, confirm and cancel each send one analytics action.
 */
package com.tencent.nbf.robot.ava.contentcard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard

/**
 * 跳转话费充值的配置卡片
 */

class ConfigCard(
    fragment: ContentCardFragment?,
    card: AppLinkCard?,
    rootView: ViewGroup?
) :
    ConfigCardView(
        fragment,
        card,
        rootView
    ) {

    override fun createView(): View {
        val cardView = super.createView()
        val tipView = cardView.findViewById<TextView>(R.id.ava_card_tip)
        tipView.setText(R.string.ava_config_tip)
        NBFSTReport.reportAction(
            scene, sourceScene, "",
            "config_card_exposure", null,
            2.toString()
        )
        return cardView
    }

    override fun onConfirmClick(view: View?) {
        if (view != null) {
            // The confirm action is reported even when view is null, because only the navigation
            // needs the view's context.
            LinkUtils.linkToPhoneCharge(view.context, null)
        }
        NBFSTReport.reportAction(
            scene, sourceScene, "",
            "config_card_confirm_click", null,
            2.toString()
        )
    }

    override fun onCancelClick(view: View?) {
        NBFSTReport.reportAction(
            scene, sourceScene, "",
            "config_card_cancel_click", null,
            2.toString()
        )
    }
}
