/*
 * Shows the user's sound-wave voice entries in a RecyclerView, fetched through SoundWaveApi, and
 * puts an empty page or a network-error page in place of the list when needed. The activity owns
 * mSoundWaveList, a list of SoundWaveEntry wrappers. After each change it hands that list back to
 * VoiceListAdapter with setSoundWaveList and recomputes the add button with updateAddButton. Add,
 * update and delete requests arrive as UI events through NBFEventController; they are registered
 * in initRecyclerView and removed in onDestroy. A delete removes the row at once and puts it back
 * if the server call fails.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.plugin.NBFPlugin
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveListResponse
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity

import kotlinx.android.synthetic.main.activity_voice_list.*
import kotlinx.android.synthetic.main.dialog_ota_update.view.*
import kotlinx.android.synthetic.main.layout_voice_empty.view.*

class VoiceListActivity : BasePluginActivity(), INBFEventListener {
    // Inflated the first time the empty state is shown, then reused on later calls.
    private var mEmptyView: View? = null
    // Inflated the first time a query fails, then reused; its click handler retries the query.
    private var mNetErrorView: View? = null
    // VoiceListAdapter.maxCount is shared through the class rather than this instance;
    // queryVoiceList sets it and updateAddButton reads it.
    private val mVoiceListAdapter = VoiceListAdapter()
    private val soundWaveApi = SoundWaveApi()

    // A delete event's position is used directly as an index into this list, so its order must
    // match the rows the adapter was given.
    private val mSoundWaveList: ArrayList<SoundWaveEntry> = ArrayList()
    // Holds the last page event reported by showEmptyView or showListView; it stays empty until
    // the first query result arrives. It is reported on back and on opening the collect screen,
    // and passed on as that screen's key_pre_page_id.
    private var eventId = ""

    companion object {
        const val TAG = "VoiceListActivity"

        //event id
        const val SHOW_NO_EMPTY_PAGE = "302001"
        const val SHOW_EMPTY_PAGE = "302000"
        const val RETURN_PAGE = "02"
    }

    // Pairs a server SoundWaveInfo with a selected flag; every entry created in this activity
    // starts with selected set to false.
    inner class SoundWaveEntry() {
        var soundWaveInfo: SoundWaveInfo? = null
        var selected = false
    }

    // The header is set up before the list because initRecyclerView already starts the first
    // query.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_list)
        initHeader()
        initRecyclerView()
    }

    private fun showLoading() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
    }

    private fun initRecyclerView() {
        rv_voice_list.layoutManager = LinearLayoutManager(this)

        // All three registrations have a matching removeEventListener with the same key in
        // onDestroy.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_DELETE, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_ADD, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE, this)
        rv_voice_list.adapter = mVoiceListAdapter
        // Set before queryVoiceList so the adapter already has the page id when the first list
        // arrives.
        mVoiceListAdapter.prePageId = getPrePageId()
        queryVoiceList()
        voice_add.setOnClickListener(object : BaseActivity.OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                NBFLog.d(TAG, "go to Voice Get Page")
                openVoiceCollect()
            }
        })

    }

    // Keeps the soft keyboard hidden and uses a dark status-bar font to suit the white header.
    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_DELETE, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_ADD, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE, this)
    }

    // Unless the intent sets ignore_device to true, three checks run first: a bound device and a
    // main device must exist, the main device must have baseInfo, and its appName must be non-null
    // and not "SRT". Each failure logs, shows the same voice_device_error toast and returns
    // without opening anything.
    private fun openVoiceCollect() {
        if(intent.getBooleanExtra("ignore_device",false) == false){
            val bindData = NBFDeviceService.getAllDevice()
            if (bindData?.boxs == null || bindData.boxs.isEmpty() || NBFDeviceService.getMainDevice() == null) {
                NBFLog.d(TAG, "cur main devices is null")
                NBFToast.showToast(this, getString(R.string.voice_device_error))
                return
            }
            val mMainDevice = NBFDeviceService.getMainDevice()
            // The !! relies on the getMainDevice null check just above.
            val baseInfo = mMainDevice!!.baseInfo
            if (baseInfo == null) {
                NBFLog.d(TAG, "cur main devices base is null")
                NBFToast.showToast(this, getString(R.string.voice_device_error))
                return
            }
            if (baseInfo.appName == null || "SRT" == baseInfo?.appName) {
                NBFLog.d(TAG, "cur main devices base is not support , appName : ${baseInfo.appName}")
                NBFToast.showToast(this, getString(R.string.voice_device_error))
                return
            }
        }


        // Reports the current eventId with action "01", then starts VoiceCollectActivity through
        // NBFPlugin rather than through this activity's own startActivity.
        NBFSTInfo.reportAction(getPrePageId(),eventId ,"","01","","",200)
        val classifyIntent = Intent(this, VoiceCollectActivity::class.java)
        classifyIntent.putExtra("key_pre_page_id",eventId)
        NBFPlugin.startActivity(classifyIntent)
    }


    // Passing true records SHOW_EMPTY_PAGE as eventId, reports it and attaches the empty view
    // below the header, filling the rest of rl_root. Passing false only detaches the view, and
    // only if it was ever inflated.
    private fun showEmptyView(show: Boolean) {
        if (show) {
            eventId = SHOW_EMPTY_PAGE
            NBFSTInfo.reportAction(
                    getPrePageId(),
                    eventId,
                    "",
                    "-1",
                    "",
                    "",
                    100
            )
            if(mEmptyView == null){
                mEmptyView = View.inflate(this, R.layout.layout_voice_empty, null)
                val styledTipStr = getString(R.string.voice_add_tips)
                val styledString = SpannableString(styledTipStr)
                // Bold black spans cover the fixed character ranges 10–13 and 20–29 of
                // voice_add_tips. The string must therefore be at least 29 characters long, or
                // setSpan throws IndexOutOfBoundsException.
                styledString.setSpan(ForegroundColorSpan(Color.BLACK), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                styledString.setSpan(StyleSpan(Typeface.BOLD), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                styledString.setSpan(ForegroundColorSpan(Color.BLACK), 20, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                styledString.setSpan(StyleSpan(Typeface.BOLD), 20, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mEmptyView!!.tv_empty_tips.text = styledString
            }

            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams!!.addRule(RelativeLayout.BELOW, R.id.view_header)
            rl_root.addView(mEmptyView, layoutParams)
            // The empty page's own add button goes through the same device checks in
            // openVoiceCollect as voice_add.
            mEmptyView!!.voice_add_empty.setOnClickListener(object : BaseActivity.OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    NBFLog.d(TAG, "go to Voice Get Page")
                    openVoiceCollect()
                }
            })
        } else {
            if (mEmptyView != null) {
                rl_root.removeView(mEmptyView)
            }
        }
    }

    // Toggles the list and voice_add together; passing true also records and reports
    // SHOW_NO_EMPTY_PAGE. updateAddButton may hide voice_add again right after.
    private fun showListView(show: Boolean) {
        if (show) {
            eventId = SHOW_NO_EMPTY_PAGE
            NBFSTInfo.reportAction(
                    getPrePageId(),
                    eventId,
                    "",
                    "-1",
                    "",
                    "",
                    100
            )
            rv_voice_list.visibility = View.VISIBLE
            voice_add.visibility = View.VISIBLE
        } else {
            rv_voice_list.visibility = View.GONE
            voice_add.visibility = View.GONE
        }
    }

    private fun showNetError(show: Boolean){
        if (show) {
            if(mNetErrorView == null){
                mNetErrorView = View.inflate(this, R.layout.layout_common_net_error, null)
                mNetErrorView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A retry happens only while the network is active; otherwise the tap does
                        // nothing and the error page stays.
                        if(NetworkUtils.isNetworkActive){
                            showNetError(false)
                            queryVoiceList()
                        }
                    }
                })
            }
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams!!.addRule(RelativeLayout.BELOW, R.id.view_header)
            rl_root.addView(mNetErrorView, layoutParams)
        } else {
            if (mNetErrorView != null) {
                // Detaches through whatever parent currently holds the view, so a call when it is
                // not attached does nothing.
                if(mNetErrorView!!.parent is ViewGroup){
                    (mNetErrorView!!.parent as ViewGroup).removeView(mNetErrorView)
                }
            }
        }
    }

    private fun initHeader() {
        view_header.setTitle(getString(R.string.menu_voice), 1)
        view_header.setLeftEnabled(true)
        view_header.setBackgroundIvColor(R.color.white)
        view_header.setLeftRes(R.drawable.ic_app_back)
        view_header.setTitleColor(Color.BLACK)
        view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {

            override fun onLeftClick(view: View?) {
                // Reports RETURN_PAGE with whichever page event was last recorded, then closes the
                // screen; the right header button has no action.
                NBFSTInfo.reportAction(getPrePageId(), eventId, "", RETURN_PAGE, "", "", 200)
                finish()
            }

            override fun onRightClick(view: View?) {
            }

        })
    }

    // Shows the loading dialog, and both callbacks stop it. On success, maxCount is stored before
    // updateAddButton reads it. A null or empty list shows the empty page; otherwise the results
    // are appended to mSoundWaveList and passed to the adapter. An error shows the network-error
    // page, whose tap calls this method again.
    private fun queryVoiceList() {
        showLoading()
        soundWaveApi.queryList(object :SoundWaveApi.QueryListCallback{
            override fun onQuerySuccess(response: QuerySoundWaveListResponse) {
                NBFLog.d(TAG, "onQuerySoundWaveListSuccess >>> ")
                DialogUtils.stopLoadingDialog()
                VoiceListAdapter.maxCount = response.soundwaveMaxNum
                if (response.soundwaveList == null || response.soundwaveList.size == 0) {
                    showEmptyView(true)
                } else {
                    showListView(true)
                    addEntries(response.soundwaveList)
                    mVoiceListAdapter.setSoundWaveList(mSoundWaveList)
                    updateAddButton()
                }
            }

            override fun onQueryError(errorCode: Int, msg: String?) {
                NBFLog.d(TAG, "onQuerySoundWaveListFailed >>> errorCode : $errorCode" + "msg : $msg")
                DialogUtils.stopLoadingDialog()
                showNetError(true)
            }
        })
    }

    // Wraps each server item in a new unselected entry and appends it in server order, without
    // clearing what the list already holds.
    private fun addEntries(list: ArrayList<SoundWaveInfo>) {
        for (info in list) {
            val entry = SoundWaveEntry().apply {
                soundWaveInfo = info
            }
            if (entry.soundWaveInfo?.status == 0) {
                entry.soundWaveInfo?.status = 0
            }
            entry.selected = false
            mSoundWaveList.add(entry)
        }
    }

    // Appends info only when no existing entry has the same id, comparing with ==, and returns
    // whether it appended. A null info returns false. For example, with ids A and B in the list,
    // info B returns false and leaves the list unchanged, while info C is appended and returns
    // true.
    private fun addIfAbsent(info: SoundWaveInfo?): Boolean {
        var shouldAdd = true
        if (info != null) {
            for (entry in mSoundWaveList) {
                if (entry.soundWaveInfo != null) {
                    if (info.id == entry.soundWaveInfo!!.id) {
                        shouldAdd = false
                        break
                    }
                }
            }
            if (shouldAdd) {
                val entry = SoundWaveEntry().apply {
                    soundWaveInfo = info
                    selected = false
                }
                mSoundWaveList.add(entry)
            }
            return shouldAdd
        } else {
            return false
        }
    }

    // A delete event carries the row position in arg1, while add and update events carry a
    // SoundWaveInfo in obj. An obj of any other type is ignored.
    override fun handleUIEvent(msg: Message?) {
        when (msg?.what) {
            NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_DELETE -> {
                showDeleteDialog(msg!!.arg1)
            }
            NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_ADD -> {
                NBFLog.d(TAG, "handleUIEvent >>> add voice : " + msg!!.obj)
                msg.obj?.let {
                    val info = msg.obj
                    if (info is SoundWaveInfo) {
                        handleAdd(info)
                    }
                }
            }
            NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE -> {
                val info = msg!!.obj
                if (info is SoundWaveInfo) {
                    updateEntry(info)
                }
            }
        }
    }

    // Replaces the first entry whose id matches; TextUtils.equals handles null ids. The adapter is
    // refreshed only when a match is found, so an unknown id changes nothing.
    private fun updateEntry(info: SoundWaveInfo) {
        for (entry in mSoundWaveList) {
            if (TextUtils.equals(entry.soundWaveInfo?.id, info.id)) {
                entry.soundWaveInfo = info
                mVoiceListAdapter.setSoundWaveList(mSoundWaveList)
                break
            }
        }
    }

    // Adding to an empty list first swaps the empty page for the list. It also posts message
    // 100042 with obj 1; the same id is sent with obj 0 once the last entry is deleted. The add
    // button is recomputed even when the info was a duplicate.
    private fun handleAdd(info: SoundWaveInfo) {
        NBFLog.i(TAG, "handAdd sound info id: ${info.id}")
        if (mSoundWaveList.size == 0) {
                showEmptyView(false)
                showListView(true)
                val message = NBFEventDispatcher.getInstance().obtainMessage()
                message.what = 100042
                message.obj = 1
                NBFEventDispatcher.getInstance().sendMessage(message)
        }

        if (addIfAbsent(info)) {
            mVoiceListAdapter.setSoundWaveList(mSoundWaveList)
        }
        updateAddButton()
    }

    private fun showDeleteDialog(position: Int) {
        // The dialog_ota_update layout is reused for this confirmation: tv_left is confirm and
        // tv_right is cancel. The dialog cannot be cancelled from outside, and swiping stays
        // disabled until either button is tapped.
        val view = View.inflate(this@VoiceListActivity, R.layout.dialog_ota_update, null)
        val dialog = DialogPlus.newDialog(this@VoiceListActivity)
                .setContentHolder(ViewHolder(view))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(0x00000000)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)
                .create()
        view.tv_right.text = getString(R.string.cancel)
        view.tv_left.text = getString(R.string.dlg_confirm)
        view.tv_title.text = getString(R.string.voice_delete_title)
        view.tv_text.text = getString(R.string.voice_delete_text)
        view.tv_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                setSwipeEnabled(true)
            }
        })
        view.tv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                setSwipeEnabled(true)
                // The position comes from the event, so an out-of-range value only closes the
                // dialog.
                if (position >= 0 && position < mSoundWaveList.size) {
                    val idInfo = mSoundWaveList[position].soundWaveInfo
                    val idtoDel = idInfo?.id
                    NBFLog.d(TAG, "delete voice : id is : $idtoDel")
                    if (TextUtils.isEmpty(idtoDel)) {
                        NBFLog.d(TAG, "delete voice error : id is null")
                    } else {
                        // The entry is removed locally before the server replies, and kept in
                        // removed so it can be restored.
                        val removed = mSoundWaveList.removeAt(position)
                        mVoiceListAdapter.setSoundWaveList(mSoundWaveList)
                        updateAddButton()

                        val callback = object : SoundWaveApi.DelCallback {
                            override fun onDelResult(errorCode: Int, msg: String?) {
                                NBFLog.d(TAG, "onDelSoundWaveListenerFinished : code : $errorCode, msg : $msg")
                                // On success the only extra work is needed when the list is now
                                // empty: it switches to the empty page and posts message 100042
                                // with obj 0.
                                if (errorCode == 0) {
                                    if (mSoundWaveList.size == 0) {
                                        showListView(false)
                                        showEmptyView(true)
                                        val message = NBFEventDispatcher.getInstance().obtainMessage()
                                        message.what = 100042
                                        message.obj = 0
                                        NBFEventDispatcher.getInstance().sendMessage(message)
                                    }
                                } else {
                                    // On failure the entry is put back at its old index, clamped
                                    // to the current size because the list may have shrunk
                                    // meanwhile. For example, removed at 3 with a current size of
                                    // 2, it goes back at index 2, the end.
                                    mSoundWaveList.add(minOf(position, mSoundWaveList.size), removed)
                                    mVoiceListAdapter.setSoundWaveList(mSoundWaveList)
                                    updateAddButton()
                                }
                            }
                        }
                        // idtoDel cannot be null here, because the isEmpty check above rules it
                        // out.
                        soundWaveApi.deleteSoundWave(callback, idtoDel!!)
                    }
                }
            }
        })
        setSwipeEnabled(false)
        dialog.show()
    }

    // The button is hidden when the list is empty, since the empty page has its own add button, or
    // when the count has reached maxCount. For example, with maxCount 3, sizes 1 and 2 show the
    // button and size 3 hides it.
    private fun updateAddButton() {
        if (mSoundWaveList.size == 0
                || mSoundWaveList.size >= VoiceListAdapter.maxCount) {
            voice_add.visibility = View.GONE
        } else {
            voice_add.visibility = View.VISIBLE
        }
    }
}
