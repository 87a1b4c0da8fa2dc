/*
 * Shows a list of roles, each as an image and a name, and handles a tap on a role. A tap fetches
 * the user's devices. If any device carries that role's botId, the botId is saved to the user's
 * info and the robot main screen opens. If none does, a dialog offers a web page or the device-add
 * flow. bindData must run before any rows appear, and the page ids it stores go into every report
 * call. A loading dialog opened on tap is closed on each outcome, and the no-device dialog is
 * built once and then reused.
 */
package com.tencent.nbf.aimda.device.role

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.tencent.nbf.aimda.ResourceIds.ViewIds
import com.tencent.nbf.aimda.dialog.DialogUtils2
import com.tencent.nbf.basecore.api.auth.INBFCallback
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.jce.UserDeviceInfo
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.pluginframework.core.NBFAuthStub
import com.tencent.phone.trbt.R

internal class RoleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "RoleAdapter"
    /**
     * Stays null until bindData runs, and getItemCount then reports 0 rows.
     */
    private var mRoles: ArrayList<RoleInfo>? = null
    private var mActivity: Activity? = null
    private var mPageId: String? = null
    private var mPrePageId: String? = null
    /**
     * Created on the first showDialog call and reused after that. Both button listeners read it
     * back so they can dismiss it.
     */
    private var mDialog: Dialog? = null

    /**
     * Replaces the whole list and redraws every row. There is no diffing.
     */
    fun bindData(roles: ArrayList<RoleInfo>, activity: Activity, pageId: String, prePageId: String) {
        this.mRoles = roles
        this.mActivity = activity
        this.mPageId = pageId
        this.mPrePageId = prePageId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mRoles?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as RoleViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createRoleViewHolder(parent, viewType)
    }

    fun bindItem(holder: RoleViewHolder, position: Int) {
        // Reports each time a row is bound, so a row scrolled back into view reports again.
        // Positions are 1-based, so position 0 goes to formatPosition(1).
        NBFSTInfo.reportAction(mPrePageId, mPageId, "", "01", NBFSTInfo.formatPosition(position + 1), "", 100)
        val item = mRoles?.get(position)
        item?.let {
            // The image is loaded with R.drawable.c5 as its placeholder. The 8 dp value is
            // converted to pixels for the current screen density.
            NBFImageLoader.load(item.picString, R.drawable.c5, null, null, holder.itemView.findViewById<ImageView>(ViewIds.mIvRoleBg), null, ViewUtils.dp2px(holder.itemView.context, 8f))
            holder.itemView.findViewById<TextView>(ViewIds.mTvRoleName).text = item.roleName
            // The listener keeps this item's roleId and the position it had when it was bound.
            holder.itemView.setOnClickListener {
                checkBoundDevice(holder.itemView.context, item.roleId)
                NBFSTInfo.reportAction(mPrePageId, mPageId, "", "01", NBFSTInfo.formatPosition(position + 1), "", 200)
            }
        }
    }

    /**
     * The loading dialog opened here is stopped in one of four places: in bindRole, after
     * showDialog, in the update callback, or in onFailed.
     */
    private fun checkBoundDevice(context: Context, botId: Int) {
        DialogUtils.showLoadingDialog(mActivity, context.getString(R.string.ci))
        NBFDeviceService.getAllDevice(object : IGetDeviceCallback {
            override fun onSucceed(seq: Int, devList: UserDeviceInfo?) {
                // Walks the values of boxs and compares each botId. Since also is inline, return
                // leaves onSucceed entirely, so the no-device dialog is skipped. A null devList or
                // boxs falls through to the dialog.
                devList?.boxs?.also { for (item in devList.boxs) {
                    val info = item.value
                    if (botId == info.botId) {
                        bindRole(context, botId)
                        return
                    }
                }
                }

                // Reached when no device matched or when the device list was null or empty.
                showDialog(context)
                DialogUtils.stopLoadingDialog()
            }

            // The error code is not used. The user only sees a generic toast.
            override fun onFailed(seq: Int, errorCode: Int) {
                NBFLog.d(TAG, "get device list failed")
                DialogUtils.stopLoadingDialog()
                NBFToast.makeText(context, context.getString(R.string.bl), Toast.LENGTH_SHORT).showBottom()
            }
        })
    }

    private fun showDialog(context: Context) {
        // Built only on the first call. Later calls reuse the same dialog and listeners, including
        // the context captured when it was first built.
        if (mDialog == null) {
            mDialog = DialogUtils2.showDialog(mActivity, mActivity?.getString(R.string.e6),
                    "", mActivity?.getString(R.string.e4), mActivity?.getString(R.string.e3),
                    View.OnClickListener {
                        // First button: dismisses the dialog, then opens a web page with an
                        // ACTION_VIEW intent.
                        val dialog = mDialog
                        dialog!!.dismiss()
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        val contentUrl = Uri.parse("https://product.example")
                        intent.data = contentUrl
                        context.startActivity(intent)
                        NBFSTInfo.reportAction(mPrePageId, mPageId, "", "02", "001", "", 200)
                    }, View.OnClickListener {
                //绑定助手
                val dialog = mDialog
                dialog!!.dismiss()
                // Second button: opens the device-add flow with intent_type set to intent_skip.
                val linkArgu = Bundle()
                linkArgu.putString("intent_type", "intent_skip")
                LinkUtils.linkToDeviceAdd(mActivity, linkArgu)
                NBFSTInfo.reportAction(mPrePageId, mPageId, "", "02", "002", "", 200)
            })
        }
        // Both button exposures are reported every time the dialog is shown, not only when it is
        // first built.
        mDialog!!.show()
        NBFSTInfo.reportAction(mPrePageId, mPageId, "", "02", "001", "", 100)
        NBFSTInfo.reportAction(mPrePageId, mPageId, "", "02", "002", "", 100)
    }

    /**
     * If the user's current botId already matches, the remote update is skipped and the main
     * screen opens at once.
     */
    private fun bindRole(context: Context, botId: Int) {
        val bizUserInfo = NBFAuth.getUserInfo()

        if (bizUserInfo.botId == botId) {
            DialogUtils.stopLoadingDialog()
            launchRobotMain(context)
            return
        }

        // Changes the fetched user-info object in place, then sends it. A result of 0 counts as
        // success, and anything else shows a toast and stays on this screen.
        bizUserInfo.botId = botId

        NBFAuthStub.getInstance().updateBizUserInfo(bizUserInfo, object : INBFCallback {
            override fun onResult(result: Int, bizResult: Int, errMsg: String?) {
                DialogUtils.stopLoadingDialog()
                if (result == 0) {
                    launchRobotMain(context)
                } else {
                    val str = mActivity?.resources?.getString(R.string.d2)
                    NBFToast.makeText(mActivity, str, Toast.LENGTH_SHORT).showBottom()
                }
            }
        })
    }

    private fun launchRobotMain(context: Context) {
        val intent = Intent()
        // CLEAR_TASK needs NEW_TASK alongside it. Together they clear the task the main screen
        // starts in, so back does not return to the role list.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.setClassName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.main.MainFrameActivity")
        context.startActivity(intent)
    }

    fun createRoleViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        // Inflated with no parent, so layout params on the XML root are dropped.
        val layoutInflate = View.inflate(parent.context, R.layout.bt, null)
        return RoleViewHolder(layoutInflate)
    }

    /**
     * A plain holder: bindItem looks up its views by id on every bind.
     */
    internal class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
