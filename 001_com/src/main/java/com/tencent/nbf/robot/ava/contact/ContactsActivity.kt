/*
 * Drives a contacts page that asks ContactsEngine for the user's relationship and then shows
 * either a bound panel or an unbound invite panel. onCreate wires the header and the listeners,
 * then starts the query. The engine answers in onSuccess, which fills the page, or in onError,
 * which shows a retry panel. Three overlays (unbind confirmation, send-message box and network
 * error) are inflated lazily and attached to rl_root to show them. Having a parent is the only
 * record that an overlay is showing. Renaming the relation, unbinding and sending a message each
 * go back through the engine, and their results return to RelationOptionListener.onResult2, this
 * activity's onResult2 and onResult.
 */
package com.tencent.nbf.robot.ava.contact

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.GridLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.RobotConfigurationCache
import com.tencent.nbf.basecore.utils.TextUtil
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.PluginR.id.contact_view_container
import com.tencent.nbf.robot.ava.PluginR.id.et_contact_msg_send
import com.tencent.nbf.robot.ava.PluginR.id.iv_close
import com.tencent.nbf.robot.ava.PluginR.id.iv_contact_nick_arrow
import com.tencent.nbf.robot.ava.PluginR.id.iv_photo_contact
import com.tencent.nbf.robot.ava.PluginR.id.iv_photo_mine
import com.tencent.nbf.robot.ava.PluginR.id.iv_privilege1
import com.tencent.nbf.robot.ava.PluginR.id.iv_privilege2
import com.tencent.nbf.robot.ava.PluginR.id.iv_privilege3
import com.tencent.nbf.robot.ava.PluginR.id.iv_send
import com.tencent.nbf.robot.ava.PluginR.id.ll_contact_send_msg
import com.tencent.nbf.robot.ava.PluginR.id.ll_nick_change
import com.tencent.nbf.robot.ava.PluginR.id.rl_contact_done
import com.tencent.nbf.robot.ava.PluginR.id.rl_contact_none
import com.tencent.nbf.robot.ava.PluginR.id.rl_root
import com.tencent.nbf.robot.ava.PluginR.id.tv_cancel
import com.tencent.nbf.robot.ava.PluginR.id.tv_code_share
import com.tencent.nbf.robot.ava.PluginR.id.tv_invited
import com.tencent.nbf.robot.ava.PluginR.id.tv_name_contact
import com.tencent.nbf.robot.ava.PluginR.id.tv_name_mine
import com.tencent.nbf.robot.ava.PluginR.id.tv_nick_contact
import com.tencent.nbf.robot.ava.PluginR.id.tv_privilege1
import com.tencent.nbf.robot.ava.PluginR.id.tv_privilege2
import com.tencent.nbf.robot.ava.PluginR.id.tv_privilege3
import com.tencent.nbf.robot.ava.PluginR.id.tv_sure
import com.tencent.nbf.robot.ava.PluginR.id.view_cover
import com.tencent.nbf.robot.ava.PluginR.id.view_header
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetRelationshipResponse
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipInfo
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipOption
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity

import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException

/**
 * 亲情通信页
 *
 */
class ContactsActivity : BasePluginActivity(),
        TextWatcher, DialogUtils.IDglCancelListener, INBFEventListener,
        ContactsEngine.RelationshipQueryListener,
        ContactsEngine.ModifyRelationshipListener,
        ContactsEngine.SendMessageListener {

    /**
     * Unbind confirmation overlay, inflated on first show by toggleUnbindDialog and kept for
     * reuse; it counts as showing only while it has a parent, which onBackPressed checks.
     */
    private var unbindDialogView: View? = null

    /**
     * Send-message overlay holding et_contact_msg_send; it is created once, attached to rl_root to
     * show and detached to hide, so typed text survives between shows unless iv_close or a
     * successful send clears it.
     */
    private var sendMsgDialogView: View? = null

    //关系信息
    private var relationshipInfo: RelationshipInfo? = null

    /**
     * Retry panel shown by toggleNetError after a failed query; tapping it detaches the panel and
     * queries again.
     */
    private var netErrorView: View? = null

    /**
     * Set only when the settings JSON parses to at least three banners; the three privilege image
     * clicks read entries 0, 1 and 2 from it.
     */
    private var privilegeList: ArrayList<ContactBanner>? = null


    /**
     * Upper bound on message length enforced in onTextChanged; the 100 here holds only until
     * initListeners replaces it with the value from RobotConfigurationCache.
     */
    private var wordMaxLength = 100

    /**
     * One engine serves every request on this page; each call passes the listener that receives
     * its result, either this activity or a RelationOptionListener.
     */
    private val presenter = ContactsEngine()

    /**
     * Invite code from the last unbound response, forwarded to ContactsCodeShareActivity; it stays
     * empty until an unbound response arrives.
     */
    private var inviteCode = ""

    /**
     * This field and shareIcon are overwritten only when the unbound response carries a non-null
     * value, so an earlier value is kept otherwise.
     */
    private var shareUrl = ""

    /**
     * Forwarded to the share page as KEY_ICON_URL.
     */
    private var shareIcon = ""

    /**
     * 合规消息正则
     */
    private val VALID_MSG_PATTERN: Pattern = Pattern.compile(
        "([\u4e00-\u9fa5]|[0-9]|[\\s,，.。;；、:：!！？?\"“”])+"
    )


    companion object {}


    /**
     * Reacts only to UI_EVENT_CONTACT_CODE_SEND, which initListeners subscribes to and onDestroy
     * unsubscribes from; it re-queries the relationship with the loading dialog shown.
     */
    override fun handleUIEvent(msg: Message?) {
        msg?.let {
            when (it.what) {
                NBFEventDispatcherEnum.UI_EVENT_CONTACT_CODE_SEND -> {
                    requestRelationship(true)
                }
            }
        }
    }

    /**
     * The layout must be set before initHeader and initListeners look up its views, and the
     * listeners, including wordMaxLength, are in place before the first query starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)

        initHeader()

        initListeners()

        requestRelationship(true)
    }

    /**
     * Rebuilds the relation-name grid from the server options, three per row; a null or empty list
     * leaves the grid untouched.
     */
    private fun showRelationOptions(relationshipOption: java.util.ArrayList<RelationshipOption>?) {
        if (null != relationshipOption && relationshipOption.size > 0) {

            // Container height is 16dp + 16dp of padding plus 30dp per row; it is computed here
            // because the cells have zero size and share the space by weight.
            var layoutheight: Int =
                ViewUtils.dp2px(this, 16f) + ViewUtils.dp2px(this, 16f)

            val size = relationshipOption.size
            // Example: 7 options give 7 / 3 = 2 full rows, and because 7 % 3 = 1 one more row is
            // added, so the height is 32dp + 3 × 30dp = 122dp, converted to pixels.
            layoutheight += (size / 3) * ViewUtils.dp2px(
                this,
                30f
            )

            if (size % 3 > 0) {
                layoutheight += (ViewUtils.dp2px(this, 30f))
            }

            // The cast requires the grid's parent in the layout to be a RelativeLayout; the height
            // is written into the existing params object, and the child changes below request the
            // new layout.
            val layoutParams =
                findViewById<GridLayout>(contact_view_container).layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = layoutheight
            // Old cells are cleared so that a re-query does not append a second set of options.
            findViewById<GridLayout>(contact_view_container).removeAllViews()

            for (pos in 0 until size) {
                val item = LinearLayout(this)

                val textView = TextView(this)
                // The first spec is the row (pos / 3) and the second the column (pos % 3), both
                // with weight 1; for example, pos 4 lands in row 1, column 1.
                val xSpec = GridLayout.spec(pos / 3, 1f)
                val ySpec = GridLayout.spec(pos % 3, 1f)
                val layoutParam = GridLayout.LayoutParams(xSpec, ySpec)
                // Zero width and height let the weights of 1 divide the grid evenly among the
                // cells.
                layoutParam.height = 0
                layoutParam.width = 0
                // Only first-row cells get a bottom margin, given here as 5 raw pixels rather than
                // dp.
                if (pos / 3 == 0) {
                    layoutParam.bottomMargin = 5
                }
                // Middle-column cells get 9dp on both sides, which spaces the three columns apart.
                if (pos % 3 == 1) {
                    layoutParam.leftMargin = ViewUtils.dp2px(this, 9f)
                    layoutParam.rightMargin = ViewUtils.dp2px(this, 9f)
                }
                textView.text = relationshipOption[pos].relationName
                textView.setTextColor(resources.getColor(R.color.black))

                // The highlight is chosen by matching relationType; with no relationshipInfo every
                // option is white.
                val selectRes =
                    if (null != relationshipInfo && relationshipInfo!!.relationType == relationshipOption[pos].relationType) {
                        R.drawable.bg_btn_yellow_conner2
                    } else {
                        R.drawable.bg_btn_white_conner2
                    }
                textView.setBackgroundResource(selectRes)
                textView.textSize = 14f
                textView.gravity = Gravity.CENTER

                val subLayoutParam = LinearLayout.LayoutParams(
                    ViewUtils.dp2px(this, 70f),
                    ViewUtils.dp2px(this, 30f)
                )
                item.gravity = Gravity.CENTER
                item.addView(textView, subLayoutParam)
                // RelationOptionListener reads the relation type from this tag on click, and its
                // success handler compares the same tag when recolouring cells.
                item.tag = relationshipOption[pos].relationType
                // Each cell gets its own listener instance, so previousRelationType is kept per
                // cell.
                item.setOnClickListener(RelationOptionListener())
                findViewById<GridLayout>(contact_view_container).addView(
                    item, layoutParam
                )
            }
        }
    }

    /**
     * Central click handler for the page and its overlays; any id not listed, including the
     * overlay roots themselves, goes to the base class.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sure -> {
                // When offline, unbinding is blocked with a toast and the overlay stays open.
                if (!NetworkUtils.isNetworkActive) {
                    NBFToast.makeText(
                        this,
                        getString(R.string.music_network_error),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    NBFSTInfo.reportAction(
                        prePageId,
                        "301306", "", "05",
                        "001", "", 200
                    )
                    DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
                    // This path passes 2 as the second argument, against 1 from
                    // RelationOptionListener; the result arrives in this activity's onResult2, and
                    // the loading dialog stays up until that callback or the follow-up query ends.
                    presenter.modifyRelationship(
                        relationshipInfo,
                        2,
                        this
                    )
                    // The overlay is removed at once, without waiting for the engine's answer.
                    toggleUnbindDialog(false)
                }
            }
            R.id.tv_cancel -> {
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "05",
                    "002", "", 200
                )
                toggleUnbindDialog(false)
            }
            R.id.ll_contact_send_msg -> {
                NBFSTInfo.reportAction(prePageId, "301306", "", "03", "", "", 200)
                toggleSendMsgDialog(true)
            }
            R.id.iv_close -> {
                // Clears the draft before closing so the next open starts empty.
                sendMsgDialogView?.let {
                    val etSend = it.findViewById<EditText>(et_contact_msg_send)
                    etSend?.setText(null)
                }
                toggleSendMsgDialog(false)
                ViewUtils.hideSoftKeyboard(this, v)
            }
            R.id.iv_send -> {
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "06",
                    "", "", 200
                )
                var msg = sendMsgDialogView?.findViewById<EditText>(et_contact_msg_send)?.text.toString()
                // Checks run in order, and only the first one that fails shows a toast: offline,
                // then empty text, then content.
                when {
                    !NetworkUtils.isNetworkActive -> {
                        NBFToast.makeText(
                            this,
                            getString(R.string.music_network_error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    TextUtils.isEmpty(msg) -> {
                        NBFToast.makeText(
                            this,
                            getString(R.string.contact_send_msg_null),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    !VALID_MSG_PATTERN.matcher(msg).matches() ||
                            TextUtil.hasTraditionalChinese(this, msg)
                    -> {
                        NBFToast.makeText(
                            this,
                            getString(R.string.custom_play_input_illegal),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))

                        // relationshipInfo?.uid is null when unbound; the result comes back in
                        // onResult, which stops the loading dialog.
                        presenter.sendMessage(
                            relationshipInfo?.uid,
                            msg,
                            this
                        )

                        // The overlay hides right after dispatch, but its text is kept until
                        // onResult reports success.
                        toggleSendMsgDialog(false)
                        ViewUtils.hideSoftKeyboard(this, v)
                    }
                }
            }
            R.id.ll_nick_change -> {
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02",
                    "", "", 200
                )
                // Toggles the relation picker; the arrow's selected state and view_cover follow
                // the grid, and the cover's click listener is set on open so a tap outside the
                // picker closes it through the view_cover case.
                if (findViewById<GridLayout>(contact_view_container).visibility == View.VISIBLE) {
                    findViewById<GridLayout>(contact_view_container).visibility = View.GONE
                    findViewById<ImageView>(iv_contact_nick_arrow).isSelected = false
                    findViewById<View>(view_cover).visibility = View.GONE
                } else {
                    findViewById<GridLayout>(contact_view_container).visibility = View.VISIBLE
                    findViewById<ImageView>(iv_contact_nick_arrow).isSelected = true
                    findViewById<View>(view_cover).setOnClickListener(this)
                    findViewById<View>(view_cover).visibility = View.VISIBLE
                }
            }
            R.id.iv_privilege1 -> {
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02",
                    "001", "", 200
                )
                // Indexes 0 to 2 match the three slots filled in onSuccess; the privilege image
                // listeners are attached only once privilegeList holds at least three entries.
                openWebBrowser(privilegeList?.get(0)?.getJumpUrl())
            }
            R.id.iv_privilege2 -> {
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02",
                    "002", "", 200
                )
                openWebBrowser(privilegeList?.get(1)?.getJumpUrl())
            }
            R.id.iv_privilege3 -> {
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02",
                    "003", "", 200
                )
                openWebBrowser(privilegeList?.get(2)?.getJumpUrl())
            }
            R.id.view_cover -> {
                // Tapping the cover closes the picker if it is open and always hides the cover.
                if (findViewById<GridLayout>(contact_view_container).visibility == View.VISIBLE) {
                    findViewById<GridLayout>(contact_view_container).visibility = View.GONE
                    findViewById<ImageView>(iv_contact_nick_arrow).isSelected = false
                }
                findViewById<View>(view_cover).visibility = View.GONE
            }
            else -> {
                super.onClick(v)
            }
        }
    }

    /**
     * 打开专用浏览器
     */
    private fun openWebBrowser(url: String?) {
        NBFLog.i("ContactsActivity", "showWebBrowser $url")
        // Null or empty URLs are only logged; otherwise the URL goes into a bundle under the
        // browser key, with no_title_key set to false, for LinkUtils to open.
        if (!TextUtils.isEmpty(url)) {
            val bundle = Bundle()
            bundle.putString(
                "com.tencent.nuclearcore.BROWSER_URL",
                url
            )
            bundle.putBoolean("no_title_key", false)
            //跳转到专用浏览器
            LinkUtils.linkToBrowserActivity(this, bundle)
        }
    }

    /**
     * Registers the click handlers and the event subscription that onDestroy removes; it also sets
     * this activity as the DialogUtils cancel listener, so onCancel finishes the page.
     */
    private fun initListeners() {
        // One InviteShareClickListener serves both the invite and share buttons and branches on
        // the view id.
        val onMultiClickListener = InviteShareClickListener()
        findViewById<LinearLayout>(ll_contact_send_msg).setOnClickListener(this)
        findViewById<TextView>(tv_invited).setOnClickListener(onMultiClickListener)
        findViewById<TextView>(tv_code_share).setOnClickListener(onMultiClickListener)
        findViewById<LinearLayout>(ll_nick_change).setOnClickListener(this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTACT_CODE_SEND, this)
        DialogUtils.setOnCancelListener(this)

        //内容最大长度读取配置文件
        val cache = RobotConfigurationCache.getInstance()
        // Replaces the default of 100 with the configured limit that onTextChanged uses.
        wordMaxLength = cache.wordMaxLength
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            .statusBarDarkFont(true, 0.2f).init()
    }

    /**
     * Starts a relationship query whose answer goes to onSuccess or onError; showLoading is false
     * only after a successful unbind, when the unbind's loading dialog is still up.
     */
    private fun requestRelationship(showLoading: Boolean) {
        if (showLoading)
            DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))

        presenter.getRelationship(this)
    }

    /**
     * 初始化 标题部分
     */
    private fun initHeader() {
        findViewById<HeaderView>(view_header).setLeftRes(R.drawable.ic_app_back)
        findViewById<HeaderView>(view_header).setHeaderClickListener(
            object : HeaderView.OnHeaderClickListener {
                // The back arrow finishes the page and then reports the action.
                override fun onLeftClick(view: View?) {
                    finish()
                    NBFSTInfo.reportAction(
                        prePageId,
                        "301306", "", "01", "",
                        "", 200
                    )
                }

                // The right title reads as the unbind text only in the bound state; tapping it
                // opens the unbind confirmation when online and shows a network-error toast
                // otherwise.
                override fun onRightClick(view: View?) {
                    NBFSTInfo.reportAction(
                        prePageId,
                        "301306", "", "04", "",
                        "", 200
                    )
                    NBFSTInfo.reportAction(
                        prePageId,
                        "301306", "", "05",
                        "", "", 100
                    )
                    if (!NetworkUtils.isNetworkActive) {
                        NBFToast.makeText(
                            this@ContactsActivity,
                            getString(R.string.music_network_error),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        toggleUnbindDialog(true)
                    }
                }
            })
    }

    /**
     * Back is ignored while either overlay is attached, so it neither closes the overlay nor
     * leaves the page; the overlay's own buttons must be used.
     */
    override fun onBackPressed() {
        if (!(null != unbindDialogView
                    && unbindDialogView!!.parent != null)
            &&
            !(null != sendMsgDialogView
                    && sendMsgDialogView!!.parent != null)
        ) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addEventListener in initListeners so the controller stops calling this
        // activity after it is destroyed.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTACT_CODE_SEND, this)
    }

    /**
     * Showing the panel hides both content panels, places it under view_header to fill the rest of
     * rl_root and stops the loading dialog; hiding it only detaches it.
     */
    private fun toggleNetError(show: Boolean) {
        if (show) {
            if (null == netErrorView) {
                netErrorView = View.inflate(this, R.layout.layout_common_net_error, null)
                // Retry shows the loading dialog, detaches the panel and queries again; a further
                // failure re-attaches the panel through onError.
                netErrorView?.setOnClickListener {
                    DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
                    toggleNetError(false)
                    requestRelationship(true)
                }
            }
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.addRule(RelativeLayout.BELOW, R.id.view_header)
            findViewById<RelativeLayout>(rl_contact_none).visibility = View.GONE
            findViewById<RelativeLayout>(rl_contact_done).visibility = View.GONE

            // The panel is added only when it is not already attached, so repeated errors do not
            // add it twice.
            if (null == netErrorView?.parent)
                findViewById<RelativeLayout>(rl_root).addView(netErrorView, layoutParams)
            DialogUtils.stopLoadingDialog()
        } else {
            if (null != netErrorView && netErrorView?.parent is ViewGroup)
                (netErrorView?.parent as ViewGroup).removeView(netErrorView)
        }
    }

    /**
     * Shows or hides the unbind confirmation overlay, whose tv_sure and tv_cancel buttons route to
     * onClick.
     */
    private fun toggleUnbindDialog(show: Boolean) {
        if (show) {
            if (null == unbindDialogView) {
                unbindDialogView = View.inflate(this, R.layout.dialog_contact_unbind, null)
                unbindDialogView?.findViewById<TextView>(tv_sure)?.setOnClickListener(this)
                unbindDialogView?.findViewById<TextView>(tv_cancel)?.setOnClickListener(this)
            }
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            // Unlike the send-message overlay, nothing is detached before this add; the only call
            // that shows it is the header's right click.
            findViewById<RelativeLayout>(rl_root).addView(unbindDialogView, layoutParams)
            // Giving the overlay root a click listener makes it clickable, so taps on its
            // background are consumed instead of reaching the page beneath; onClick passes them to
            // super.
            unbindDialogView?.setOnClickListener(this)
        } else {
            if (null != unbindDialogView && null != unbindDialogView?.parent)
                (unbindDialogView?.parent as ViewGroup).removeView(unbindDialogView)
        }
    }

    private fun toggleSendMsgDialog(show: Boolean) {
        if (show) {
            NBFSTInfo.reportAction(
                prePageId,
                "301306", "", "06",
                "", "", 100
            )
            // The first show inflates the overlay and wires iv_close and iv_send; later shows
            // detach it first, so showing twice re-attaches it rather than adding a view that
            // already has a parent.
            if (null == sendMsgDialogView) {
                sendMsgDialogView = View.inflate(this, R.layout.dialog_contact_send_msg, null)
                sendMsgDialogView?.findViewById<ImageView>(iv_close)?.setOnClickListener(this)
                sendMsgDialogView?.findViewById<ImageView>(iv_send)?.setOnClickListener(this)
            } else {
                if (null != sendMsgDialogView && null != sendMsgDialogView!!.parent)
                    (sendMsgDialogView!!.parent as ViewGroup).removeView(sendMsgDialogView)
            }
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            findViewById<RelativeLayout>(rl_root).addView(sendMsgDialogView, layoutParams)
            sendMsgDialogView?.setOnClickListener(this)
            // The watcher is removed before it is added, so repeated shows leave this activity
            // registered exactly once on the EditText.
            sendMsgDialogView?.findViewById<EditText>(et_contact_msg_send)
                ?.removeTextChangedListener(this)
            sendMsgDialogView?.findViewById<EditText>(et_contact_msg_send)
                ?.addTextChangedListener(this)
        } else {
            if (null != sendMsgDialogView && null != sendMsgDialogView!!.parent)
                (sendMsgDialogView!!.parent as ViewGroup).removeView(sendMsgDialogView)
        }
    }

    /**
     * Registered through DialogUtils.setOnCancelListener in initListeners; a cancel reported there
     * closes the page.
     */
    override fun onCancel() {
        finish()
    }



    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Truncates input beyond wordMaxLength. setText fires this callback again with exactly
     * wordMaxLength characters, which passes the check, so the cut does not repeat. Example: with
     * a limit of 100, a paste that reaches 105 characters keeps the first 100, moves the cursor to
     * the end and shows a toast.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().length > wordMaxLength) {
            sendMsgDialogView?.findViewById<EditText>(et_contact_msg_send)
                ?.setText(s.toString().substring(0, wordMaxLength))
            sendMsgDialogView?.findViewById<EditText>(et_contact_msg_send)
                ?.setSelection(wordMaxLength)
            NBFToast.makeText(this, getString(R.string.custom_play_word_over), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Does nothing once the activity is finishing. A non-empty relationShips list means bound, and
     * its first entry fills the bound panel; otherwise the unbound panel shows the invite data and
     * privilege banners.
     */
    override fun onSuccess(response: GetRelationshipResponse) {
        if (!isFinishing) {
            DialogUtils.stopLoadingDialog()

            NBFLog.d("ContactsActivity", "onGetRelationshipFailed")
            // Entries after the first in relationShips are ignored.
            if (null != response.relationShips && response.relationShips.size > 0) {//bind
                NBFSTInfo.reportAction(prePageId, "301306", "", "-1", "", "", 100)
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "01", "",
                    "", 100
                )
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02", "",
                    "", 100
                )
                //发送消息
                NBFSTInfo.reportAction(prePageId, "301306", "", "03", "", "", 100)
                //邀请
                NBFSTInfo.reportAction(prePageId, "301306", "", "04", "", "", 100)
                findViewById<RelativeLayout>(rl_contact_none).visibility = View.GONE
                findViewById<RelativeLayout>(rl_contact_done).visibility = View.VISIBLE
                // Must be set before showRelationOptions, which picks the highlighted option by
                // comparing against it.
                relationshipInfo = response.relationShips[0]
                showRelationOptions(response.relationshipOption)
                findViewById<HeaderView>(view_header).setRightTitle(R.string.contact_unbind_title)
                findViewById<HeaderView>(view_header).setRightTextColor(
                    resources.getColor(
                        R.color.gray_4E4E4E
                    )
                )
                if (null != relationshipInfo) {
                    findViewById<TextView>(tv_nick_contact).text = relationshipInfo?.relationName
                    NBFImageLoader.load(
                        relationshipInfo?.icon,
                        R.drawable.ic_contact_photo_holder,
                        R.drawable.ic_contact_photo_holder,
                        null,
                        findViewById<ImageView>(iv_photo_contact),
                        null,
                        true
                    )
                    findViewById<TextView>(tv_name_contact).text = relationshipInfo?.nickName
                }
                // The user's own avatar and name come from NBFAuth; when no user info is returned,
                // those views keep their previous content.
                val userInfo = NBFAuth.getUserInfo()
                if (null != userInfo) {
                    NBFImageLoader.load(
                        userInfo.url,
                        R.drawable.ic_contact_photo_holder,
                        R.drawable.ic_contact_photo_holder,
                        null,
                        findViewById<ImageView>(iv_photo_mine),
                        null,
                        true
                    )
                    findViewById<TextView>(tv_name_mine).text = userInfo.name
                }
            } else {//unbind
                NBFSTInfo.reportAction(prePageId, "301306", "", "-1", "", "", 100)
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "01", "",
                    "", 100
                )
                // privilege01-go
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02", "001",
                    "", 100
                )
                // privilege02-go
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02", "002",
                    "", 100
                )
                // privilege03-go
                NBFSTInfo.reportAction(
                    prePageId,
                    "301306", "", "02", "003",
                    "", 100
                )
                //发送消息
                NBFSTInfo.reportAction(prePageId, "301306", "", "03", "", "", 100)
                //邀请
                NBFSTInfo.reportAction(prePageId, "301306", "", "04", "", "", 100)

                NBFLog.d("ContactsActivity", "code >>> ${response.code}")

                // Cleared so that later unbind, send and relation clicks see no relationship.
                relationshipInfo = null

                // The code is copied as given, while shareUrl and shareIcon below are replaced
                // only when non-null.
                inviteCode = response.code
                response.shareUrl?.let {
                    shareUrl = response.shareUrl
                }
                response.shareIcon?.let {
                    shareIcon = response.shareIcon
                }

                findViewById<RelativeLayout>(rl_contact_none).visibility = View.VISIBLE
                findViewById<RelativeLayout>(rl_contact_done).visibility = View.GONE
                findViewById<HeaderView>(view_header).setRightTitle(0)

                // The privilege banners come from the stored setting, not from the response.
                val contactPrivilege = NBFSettings.getString("contactPrivilege", "")
                NBFLog.d("ContactsActivity", "contactPrivilege_setting >>> $contactPrivilege")
                val privileges = parsePrivileges(contactPrivilege)
                // If fewer than three entries parse, or parsing fails, the three slots and
                // privilegeList stay as they were and their click listeners stay unset; entries
                // past the third are ignored.
                privileges?.takeIf { it.size >= 3 }?.let {
                    findViewById<TextView>(tv_privilege1).text = it[0].getName()
                    NBFImageLoader.load(
                        it[0].getPicUrl(),
                        null, null, null,
                        findViewById<ImageView>(iv_privilege1),
                        null,
                        true
                    )
                    findViewById<TextView>(tv_privilege2).text = it[1].getName()
                    NBFImageLoader.load(
                        it[1].getPicUrl(),
                        null, null, null,
                        findViewById<ImageView>(iv_privilege2),
                        null,
                        true
                    )
                    findViewById<TextView>(tv_privilege3).text = it[2].getName()
                    NBFImageLoader.load(
                        it[2].getPicUrl(),
                        null, null, null,
                        findViewById<ImageView>(iv_privilege3),
                        null,
                        true
                    )

                    privilegeList = it
                    findViewById<ImageView>(iv_privilege1).setOnClickListener(this)
                    findViewById<ImageView>(iv_privilege2).setOnClickListener(this)
                    findViewById<ImageView>(iv_privilege3).setOnClickListener(this)
                }

            }


        }
    }

    /**
     * Failure callback: it toasts the message when there is one and always shows the retry panel,
     * which hides both content panels and stops the loading dialog.
     */
    override fun onError(errorCode: Int, msg: String?) {

        if (!TextUtils.isEmpty(msg))
            NBFToast.makeText(this, msg, Toast.LENGTH_SHORT)
                .show()

        toggleNetError(true)

        NBFLog.d("ContactsActivity", "onGetRelationshipFailed  >>> msg : $msg , code :$errorCode")
    }

    /**
     * Result of the unbind request from the tv_sure path. On success it re-queries without a new
     * loading dialog, and onSuccess then stops the one still showing; on failure it stops the
     * dialog and toasts the message, or a network error when the message is empty.
     */
    override fun onResult2(isSuccess: Boolean, errorCode: Int, msg: String?) {
        NBFLog.d("ContactsActivity", "unbind >>> isSuccess : $isSuccess >>> errorCode is $errorCode  >>>  msg : $msg")

        if (isSuccess) {
            requestRelationship(false)
        } else {
            DialogUtils.stopLoadingDialog()
            NBFToast.makeText(
                this@ContactsActivity,
                if (TextUtils.isEmpty(msg))
                    getString(R.string.music_network_error) else msg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Result of sendMessage; the loading dialog is stopped first in both branches.
     */
    override fun onResult(isSuccess: Boolean, errorCode: Int, msg: String?) {
        NBFLog.d("ContactsActivity", "send msg >>> isSuccess : $isSuccess >>> errorCode is $errorCode  >>>  msg : $msg")

        DialogUtils.stopLoadingDialog()

        if (isSuccess) {
            // The draft is cleared only on success, so a failed message stays in the box for
            // another try.
            sendMsgDialogView?.findViewById<EditText>(et_contact_msg_send)?.setText(null)
            NBFToast.makeText(
                this@ContactsActivity,
                if (TextUtils.isEmpty(msg))
                    getString(R.string.contact_send_msg_success) else msg,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Error code 10007 opens the OTA update dialog instead of a toast; any other failure
            // shows the message, or a network error when the message is empty.
            if (errorCode == 10007) {
                OtaUpdateUtils.showOtaUpdateDialog(this)
            } else
                NBFToast.makeText(
                    this@ContactsActivity,
                    if (TextUtils.isEmpty(msg))
                        getString(R.string.music_network_error) else msg,
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    /**
     * Handles taps on the relation grid and the engine's answer for that change; it updates
     * relationshipInfo before the request and restores the saved type if the request fails.
     */
    inner class RelationOptionListener : View.OnClickListener,
        ContactsEngine.ModifyRelationshipListener {
        /**
         * The type held before the last tap on this cell; it stays null until a tap happens while
         * a relationship exists.
         */
        private var previousRelationType: Int? = null

        override fun onResult2(isSuccess: Boolean, errorCode: Int, msg: String?) {
            NBFLog.d(
                "ContactsActivity",
                "onModifyCodeFinished >>> isSuccess : $isSuccess >>> errorCode is $errorCode  >>>  msg : $msg"
            )

            // On success every cell is recoloured from the current relationshipInfo: the matching
            // cell turns yellow and its label text is copied into tv_nick_contact, and all other
            // cells turn white.
            if (isSuccess) {
                for (pos in 0 until findViewById<GridLayout>(contact_view_container).childCount) {
                    val cell = findViewById<GridLayout>(contact_view_container).getChildAt(pos)
                    cell?.let { childGroup ->
                        if (childGroup.tag != null) {
                            val relationType = childGroup.tag as Int
                            // Each cell is a LinearLayout built in showRelationOptions, and its
                            // first child is the TextView label.
                            val label = (cell as ViewGroup).getChildAt(0)
                            label?.let {

                                if (null == relationshipInfo || relationshipInfo!!.relationType != relationType) {
                                    it.setBackgroundResource(R.drawable.bg_btn_white_conner2)
                                } else {
                                    it.setBackgroundResource(R.drawable.bg_btn_yellow_conner2)
                                    findViewById<TextView>(tv_nick_contact).text =
                                        (it as TextView).text
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(msg))
                    NBFToast.makeText(
                        this@ContactsActivity,
                        msg,
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    NBFToast.makeText(
                        this@ContactsActivity,
                        getString(R.string.contact_change_nick_success),
                        Toast.LENGTH_SHORT
                    ).show()
            } else {
                // Rolls back the early change so that relationshipInfo again matches the cell that
                // is still highlighted.
                previousRelationType?.let { relationshipInfo?.relationType = it }
                NBFToast.makeText(
                    this@ContactsActivity,
                    if (TextUtils.isEmpty(msg))
                        getString(R.string.contact_change_nick_failed) else msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        override fun onClick(v: View?) {
            // The tag holds the Int relation type set in showRelationOptions; a view without a tag
            // does nothing.
            val relationType = v?.tag as Int?
            relationType?.let {
                // The new type is written in place before the request; with no relationship the
                // request still goes out with null.
                if (null != relationshipInfo) {
                    previousRelationType = relationshipInfo!!.relationType
                    relationshipInfo!!.relationType = it
                }
                // This path passes 1 as the second argument, and the result returns to this
                // listener's onResult2, not the activity's; no loading dialog is shown here.
                presenter.modifyRelationship(
                    relationshipInfo,
                    1,
                    this
                )
                // The picker and cover close right away, before the answer arrives.
                findViewById<GridLayout>(contact_view_container).visibility = View.GONE
                findViewById<ImageView>(iv_contact_nick_arrow).isSelected = false
                findViewById<View>(view_cover).visibility = View.GONE
            }
        }
    }

    /**
     * Parses a JSON array of objects, each needing the string fields icon, name and jumpUrl, into
     * ContactBanner entries in array order. An empty string returns null, and so does any
     * JSONException, such as malformed text or a missing field, so one bad entry drops the whole
     * list. Example: an array of two complete objects yields a list of size 2.
     */
    private fun parsePrivileges(str: String): java.util.ArrayList<ContactBanner>? {
        if (!TextUtils.isEmpty(str)) {
            return try {
                val jsonObject = JSONArray(str)

                val list = ArrayList<ContactBanner>()
                for (index in 0 until jsonObject.length()) {
                    val item = jsonObject.getJSONObject(index)
                    val icon = item.getString("icon")
                    val name = item.getString("name")
                    val jumpUrl = item.getString("jumpUrl")
                    list.add(ContactBanner(icon, name, jumpUrl))
                }
                list
            } catch (e: JSONException) {
                null
            }
        }
        return null
    }

    /**
     * Click handler for the invite and code-share buttons, built on
     * BaseActivity.OnMultiClickListener.
     */
    inner class InviteShareClickListener : BaseActivity.OnMultiClickListener() {
        override fun onMultiClick(v: View?) {
            when (v?.id) {
                R.id.tv_invited -> {//邀请
                    NBFSTInfo.reportAction(
                        prePageId,
                        "301306", "", "04",
                        "", "", 200
                    )

                    // Opens ContactsInvitedActivity and passes this page's id as key_pre_page_id.
                    val intent = Intent(this@ContactsActivity, ContactsInvitedActivity::class.java)

                    intent.putExtra("key_pre_page_id", "301306")
                    startActivity(intent)
                }
                R.id.tv_code_share -> {
                    NBFSTInfo.reportAction(
                        prePageId,
                        "301306", "", "03", "",
                        "", 200
                    )
                    val intent = Intent(this@ContactsActivity, ContactsCodeShareActivity::class.java)
                    // Passes the invite code, share link and icon last stored by onSuccess; before
                    // any unbound response these are empty strings.
                    intent.putExtra("KEY_INVITE_CODE", inviteCode)
                    intent.putExtra("KEY_SHARE_URL", shareUrl)
                    intent.putExtra("KEY_ICON_URL", shareIcon)

                    intent.putExtra("key_pre_page_id", "301306")
                    startActivity(intent)
                }
                else -> super.onClick(v)
            }

        }
    }

}
