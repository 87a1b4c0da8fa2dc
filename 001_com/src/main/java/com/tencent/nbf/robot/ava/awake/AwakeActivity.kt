/*
 * Shows and edits the wake word of the main box. onCreate shows a loading dialog and asks
 * AwakeEngine for the settings, and the success or failure callback either renders the response or
 * overlays a retry view. The fetched GetAwakeWordsSettingResponse lives in one field that
 * rendering, device counting, saving and the device-change event all read, and some of them also
 * change. Confirming writes the adapter's selected word into the response's sn2Word map under
 * mainBoxSn and sends the whole setting back through AwakeEngine, whose onFinished reports the
 * outcome. Picking another box happens in AwakeDeviceActivity, which answers through a UI event
 * that changes mainBoxSn and re-renders.
 */
package com.tencent.nbf.robot.ava.awake

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.ViewIds.Id
import com.tencent.nbf.robot.ava.protocol.jce.GetAwakeWordsSettingResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity

class AwakeActivity : BasePluginActivity(), INBFEventListener,
    AwakeEngine.GetSettingCallback, AwakeEngine.SetSettingCallback {

    /**
     * Runs both the get and the save request, and this activity is passed as the callback for
     * each.
     */
    private val presenter = AwakeEngine()

    /**
     * Lists the words for the main box's type; its selectedIndex is the choice that saveAwakeWord
     * later reads back as selectedWord.
     */
    private val wordAdapter = AwakeWordsAdapter()

    /**
     * Null until onSuccess stores a response; handleUIEvent changes its mainBoxSn in place and
     * saveAwakeWord changes its sn2Word map in place.
     */
    private var response: GetAwakeWordsSettingResponse? = null
    /**
     * Inflated on the first failure and then reused; updateNetErrorView attaches and detaches it.
     */
    private var netErrorView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_awake)

        initHeader()
        findViewById<RecyclerView>(Id.rv_awake_word).apply {
            layoutManager = LinearLayoutManager(this@AwakeActivity)
            adapter = wordAdapter
        }
        findViewById<TextView>(Id.tv_confirm).setOnClickListener(this)
        findViewById<LinearLayout>(Id.ll_change_device).setOnClickListener(this)
        // Starts the fetch, whose result arrives in onSuccess or onFailed; the device-change
        // listener registered next is removed again in onDestroy.
        loadAwakeWords()

        // 100050: the selected box was changed in AwakeDeviceActivity
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_AWAKE_DEVICE_CHANGED, this)
    }

    private fun loadAwakeWords() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
        presenter.fetchSettings(this)
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2)
            .statusBarDarkFont(true, 0.2f).init()
    }

    private fun initHeader() {
        val headerView = findViewById<HeaderView>(Id.header_view)
        headerView.setTitle(getString(R.string.awake_main_title), 1)
        headerView.setLeftEnabled(true)
        headerView.setBackgroundIvColor(R.color.white)
        headerView.setLeftRes(R.drawable.ic_app_back)
        headerView.setTitleColor(Color.BLACK)
        headerView.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
            }
        })
    }

    override fun onSuccess(response: GetAwakeWordsSettingResponse) {
        NBFLog.d(
            "AwakeActivity",
            "onGetAwakeWordsSettingSuccess >>> mainBoxSn : ${response.mainBoxSn}"
        )
        DialogUtils.stopLoadingDialog()
        // Closes the loading dialog opened by loadAwakeWords, makes the content container visible
        // and then renders the response.
        findViewById<RelativeLayout>(Id.rl_container).visibility = View.VISIBLE
        showSettings(response)
    }

    private fun showSettings(response: GetAwakeWordsSettingResponse) {
        this.response = response
        // The device name and the word list both come from the boxs entry keyed by mainBoxSn; if
        // that entry is missing, the name is null and no words are set.
        findViewById<TextView>(Id.tv_device_name).text = response.boxs?.get(response.mainBoxSn)?.name
        val resp =
            response.role2DefaultWords[response.boxs?.get(response.mainBoxSn)?.type]
        if (null != resp) {
            wordAdapter.setWords(resp)
            if (null != response.setting && null != response.setting.sn2Word) {
                if (response.setting.sn2Word.containsKey(response.mainBoxSn)) {
                    // Preselects the word saved for this box; indexOf yields -1 when the saved
                    // word is not in the default list.
                    wordAdapter.selectedIndex = resp.indexOf(response.setting.sn2Word[response.mainBoxSn]!!)
                }
            }
        }
        if (response?.boxs != null) {
            val deviceStatus = this@AwakeActivity.response?.boxs!![this@AwakeActivity.response?.mainBoxSn]
            // Only warns: the word list is still shown, and the confirm click checks the status
            // again before saving.
            if (deviceStatus?.status != 1) { // 当前设备不在线
                NBFToast.showToast(this@AwakeActivity, getString(R.string.awake_device_none))
            }
        } else {
            NBFToast.showToast(this@AwakeActivity, getString(R.string.awake_device_none))
        }
        // With more than one eligible box, the name gets a 24dp arrow and the tips line is shown,
        // which matches onClick opening AwakeDeviceActivity only in that case; otherwise the tips
        // are hidden, the arrow is cleared and the hint's top margin is set to 18dp.
        if (countDevices() > 1) {
            findViewById<TextView>(Id.tv_device_tips).visibility = View.VISIBLE
            val arrowDrawable = resources.getDrawable(R.drawable.ic_enter)
            arrowDrawable.setBounds(
                0,
                0,
                ViewUtils.dp2px(this@AwakeActivity, 24f),
                ViewUtils.dp2px(this@AwakeActivity, 24f)
            );
            findViewById<TextView>(Id.tv_device_name).setCompoundDrawables(null, null, arrowDrawable, null)
        } else {
            val paramsTv = findViewById<TextView>(Id.tv_awake_tips).layoutParams as LinearLayout.LayoutParams
            paramsTv.setMargins(
                paramsTv.leftMargin,
                ViewUtils.dp2px(this, 18f),
                paramsTv.rightMargin,
                paramsTv.bottomMargin
            )
            findViewById<TextView>(Id.tv_device_tips).visibility = View.GONE
            findViewById<TextView>(Id.tv_device_name).setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Counts boxes whose type is at least 3007, the same filter AwakeDeviceActivity uses for its
     * list; for example, types 3007, 3010 and 2000 give 2. Returns 0 while no response is held.
     */
    private fun countDevices(): Int {
        var boxCount = 0
        response?.boxs?.forEach { (_, value) ->
            if (value.type >= 3007) {
                boxCount++
            }
        }

        return boxCount
    }

    /**
     * Replaces the loading dialog with the retry view; response keeps whatever value it had
     * before.
     */
    override fun onFailed(errorCode: Int, msg: String?) {
        DialogUtils.stopLoadingDialog()
        updateNetErrorView(true)
        NBFLog.d("AwakeActivity", "onGetAwakeWordsSettingFailed >>> errorCode : $errorCode, msg : $msg")
    }

    /**
     * Showing adds the view to rl_root at full size below the header, and hiding removes it from
     * whatever parent holds it. A tap retries only while the network is active, and it removes the
     * view before fetching again, because Android throws when a view that still has a parent is
     * added a second time.
     */
    private fun updateNetErrorView(show: Boolean) {
        if (show) {
            if (netErrorView == null) {
                netErrorView = View.inflate(this@AwakeActivity, R.layout.layout_common_net_error, null)
                netErrorView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (NetworkUtils.isNetworkActive) {
                            updateNetErrorView(false)
                            loadAwakeWords()
                        }
                    }
                })
            }
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.BELOW, R.id.view_header)
            findViewById<RelativeLayout>(Id.rl_root).addView(netErrorView, params)
        } else {
            if (netErrorView != null) {
                val parent = netErrorView?.parent
                if (parent is ViewGroup) {
                    parent.removeView(netErrorView)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                // Saving needs the network and an online main box (status 1); each failed check
                // shows a toast and sends nothing.
                if (!NetworkUtils.isNetworkActive) {
                    NBFToast.makeText(this@AwakeActivity, getString(R.string.net_request_failed),
                        Toast.LENGTH_SHORT).show()
                    return
                }
                if (response?.boxs != null) {
                    val deviceStatus = response?.boxs!![response?.mainBoxSn]
                    if (deviceStatus?.status == 1) {
                        saveAwakeWord()
                    } else {
                        NBFToast.showToast(this@AwakeActivity, getString(R.string.awake_device_none))
                    }
                } else {
                    NBFToast.showToast(this@AwakeActivity, getString(R.string.awake_device_none))
                }
            }
            R.id.ll_change_device -> {
                // Taps on the device row do nothing with one or no eligible box; otherwise the
                // whole response is passed on as a Serializable extra.
                if (countDevices() > 1) {
                    val intent = Intent(this, AwakeDeviceActivity::class.java)
                    intent.putExtra("intent_data", response)
                    startActivity(intent)
                }
            }
        }
        // Every click is also passed on to BasePluginActivity after the handling above.
        super.onClick(v)
    }

    private fun saveAwakeWord() {
        if (response != null) {
            val oldSetting = response!!.setting.sn2Word
            // Compares the word stored for mainBoxSn with the current selection; an equal word
            // only shows a toast, and no request is made.
            if (TextUtils.equals(oldSetting[response!!.mainBoxSn], wordAdapter.selectedWord)) {
                NBFToast.showToast(this@AwakeActivity, "您当前正在使用该唤醒词")
            } else {
                // Writes into the held response's map first, so a later confirm compares against
                // this new word; the whole setting, covering every box, is then sent.
                response!!.setting.sn2Word[response!!.mainBoxSn] = wordAdapter.selectedWord
                DialogUtils.showLoadingDialog(this@AwakeActivity, getString(R.string.loading))
                presenter.saveSettings(this@AwakeActivity, response!!.setting)
            }
        }
    }

    override fun onFinished(errorCode: Int, msg: String?) {
        NBFLog.d("AwakeActivity", "onSetAwakeWordsSettingFinished >>> errorCode : $errorCode, msg : $msg")
        DialogUtils.stopLoadingDialog()
        // An error code of 0 means success; for any other code, the server message is shown only
        // when it is non-empty.
        if (errorCode == 0) {
            // set success
            NBFToast.showToast(this@AwakeActivity, "设置完成")
        } else {
            // set failed
            if (!TextUtils.isEmpty(msg)) {
                NBFToast.showToast(this@AwakeActivity, msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_AWAKE_DEVICE_CHANGED, this)
    }

    /**
     * Reacts only to the device-changed event from AwakeDeviceActivity, which carries a box serial
     * number: the current serial is ignored, while a different one becomes mainBoxSn and the
     * screen is rendered again for it.
     */
    override fun handleUIEvent(message: Message?) {
        if (message != null) {
            if (message.what == NBFEventDispatcherEnum.UI_EVENT_PLUGIN_AWAKE_DEVICE_CHANGED) {
                if (message.obj != null) {
                    if (!TextUtils.equals(response?.mainBoxSn, message.obj as String)) {
                        response?.mainBoxSn = message.obj as String
                        showSettings(response!!)
                    }
                }
            }
        }
    }

    companion object
}
