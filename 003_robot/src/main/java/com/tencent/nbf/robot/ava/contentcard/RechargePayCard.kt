/*
 * Shows a pending recharge order and lets the user pay it or cancel it. createView reads the order
 * id and display fields from card.info, binds both buttons and creates the PayOrderLoader. On
 * confirm, startPayment dismisses the fragment, sends the request and shows a waiting dialog or
 * toast. The AsyncRequester callbacks onSuccess and onFail then close that dialog. The cached
 * orderId only tags analytics actions, while the request reads the order id from card.info again
 * when it is built.
 */
package com.tencent.nbf.robot.ava.contentcard

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.o2o.AsyncRequester
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard
import com.tencent.nbf.robot.ava.protocol.jce.PayOrderRequest
import com.tencent.nbf.robot.ava.protocol.jce.PayOrderResponse

/**
 * 充值待支付卡片
 */


class RechargePayCard(
    fragment: ContentCardFragment?,
    card: AppLinkCard?,
    rootView: ViewGroup?
) :
    BaseCard(fragment, card, rootView), AsyncRequester.Listener {

    private var tipView: TextView? = null
    private var phoneView: TextView? = null
    private var effectTimeView: TextView? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * Set in createView and passed as the extra analytics argument. It is null when card.info has
     * no "orderId" entry.
     */
    private var orderId: String? = null

    override fun createView(): View {
        orderId = card.info["orderId"]
        val cardView: View = LayoutInflater.from(container.context)
            .inflate(R.layout.ava_pay_card, container, false)
        tipView = cardView.findViewById(R.id.ava_tip)
        phoneView = cardView.findViewById(R.id.ava_phone)
        effectTimeView = cardView.findViewById(R.id.ava_effect_time)
        confirmButton = cardView.findViewById(R.id.ava_confirm_btn)
        // startPayment uses payLoader, which is assigned later in this method. Clicks can only
        // arrive after createView returns, so the lateinit is set by then.
        confirmButton?.setOnClickListener { startPayment() }
        cancelButton = cardView.findViewById(R.id.ava_cancel_btn)
        cancelButton?.setOnClickListener {
            fragment.dismiss()
            NBFSTReport.reportAction(
                scene, sourceScene, "",
                "pay_card_cancel_click", null,
                2.toString(), orderId
            )
            fragment.dismissByCancel()
        }

        // Missing info keys reach the format strings as null.
        if (card != null && card.info != null) {
            tipView?.text = card.tip
            effectTimeView?.text = cardView.context.getString(R.string.ava_recharge_order_effect_time, card.info?.get("chargeEffectTime"))
            phoneView?.text = cardView.context.getString(R.string.ava_recharge_order_phone, card.info?.get("phoneNum"))
        }
        confirmButton?.setText(R.string.ava_sure)
        cancelButton?.setText(R.string.remove_device_cancel)
        // A new loader is created on each createView call. Registering this card as its listener
        // routes the result to onSuccess or onFail.
        payLoader = PayOrderLoader()
        payLoader.setListener(this)
        NBFSTReport.reportAction(
            scene, sourceScene, "",
            "pay_card_exposure", null,
            2.toString(), orderId
        )
        return cardView
    }

    /**
     * A ret of 0 shows the success toast. Any other ret shows errMsg, or the formatted code when
     * errMsg is empty, so ret 5 with an empty errMsg shows ava_pay_error_code formatted with 5. A
     * response of another type shows nothing, but the loading dialog is stopped in every case.
     */
    override fun onSuccess(response: JceStruct) {
        NBFLog.i(TAG, "[jdoe] onResponse, resp: $response")
        if (response is PayOrderResponse) {
            if (response.ret == 0) {
                NBFToast.showToast(
                    container.context,
                    container.context.getString(R.string.ava_open_pay_machine)
                )
            }
            else {
                if (!TextUtils.isEmpty(response.errMsg)) {
                    NBFToast.showToast(container.context, response.errMsg)
                }
                else {
                    NBFToast.showToast(
                        container.context,
                        container.context.getString(R.string.ava_pay_error_code, response.ret)
                    )
                }
            }
        }
        DialogUtils.stopLoadingDialog()
    }

    override fun onFail(request: JceStruct, errorCode: Int) {
        NBFLog.i(TAG, "[jdoe] onFail errorCode: $errorCode")
        // Failure is only logged and closes the dialog opened in startPayment; the user sees no
        // message.
        DialogUtils.stopLoadingDialog()
    }

    /**
     * Assigned in createView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var payLoader: PayOrderLoader

    private fun startPayment() {
        // Without an active network only a toast appears: the card stays open, and no request or
        // report is made.
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.showToast(
                container.context,
                container.context.getString(R.string.ava_network_not_available)
            )
        }
        else {
            fragment.dismiss()

            // The loading dialog needs an Activity context. With any other context a toast is
            // shown instead, and stopLoadingDialog has no dialog to close.
            payLoader.sendRequest()
            val ctx = container.context
            if (ctx is Activity) {
                DialogUtils.showLoadingDialog(
                    ctx,
                    container.context.getString(R.string.ava_waiting_pay)
                )
            } else {
                NBFToast.showToast(ctx, container.context.getString(R.string.ava_waiting_pay))
            }

            NBFSTReport.reportAction(
                scene, sourceScene, "",
                "pay_card_confirm_click", null,
                2.toString(), orderId
            )
        }
    }

    private inner class PayOrderLoader : AsyncRequester() {
        override fun getLogTag(): String {
            return "RechargePayCard"
        }

        override fun buildRequest(): JceStruct {
            val loaderReq = PayOrderRequest()
            // Read from card.info when the request is built, not from the cached orderId. uid is
            // null when no user info is available.
            loaderReq.orderId = card.info["orderId"]
            val userInfo = NBFAuth.getUserInfo()
            loaderReq.uid = userInfo?.uid
            return loaderReq
        }
    }

    companion object {
        private const val TAG = "RechargePayCard"
    }
}
