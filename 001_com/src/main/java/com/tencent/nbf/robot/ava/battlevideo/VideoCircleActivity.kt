/*
 * Hosts a two-page video screen: index 0 is the user's own video list and index 1 is the video
 * square, each a BattleVideoListFragment held in an inner pager adapter. Every playback hook from
 * VideoPlayBaseActivity is answered by the fragment on the pager's current page, so play index,
 * card fragment and scene all follow whichever page is showing. Events from NBFEventController
 * drive data refreshes, navigation and the first-load work, which reports watch time and may show
 * a protocol dialog and then a device-binding dialog. The six listeners registered in onCreate are
 * removed in onDestroy, and report callbacks send actions tagged with the current page's scene.
 */
package com.tencent.nbf.robot.ava.battlevideo

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.RelativeLayout
import com.qq.taf.jce.JceStruct
import com.tencent.leaf.card.view.baseView.DyBaseDataModel
import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.leaf.st.STLogInfo
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.dialog.dialogplus.OnDismissListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.leaf.utils.JceUtils
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil
import com.tencent.nbf.basecore.utils.RoleUtils
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.badge.UnWatchVideoBadgeProvider
import com.tencent.nbf.robot.ava.comment.CommentOperator
import com.tencent.nbf.robot.ava.battlevideo.fragment.BattleVideoListFragment
import com.tencent.nbf.robot.ava.protocol.jce.ReportWatchVideoTimeRequest
import com.tencent.nbf.robot.ava.protocol.jce.ReportWatchVideoTimeResponse
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader
import com.tencent.nbf.robot.ava.touristmode.TouristModePresenter
import com.tencent.nbf.robot.ava.view.HeaderView
import kotlinx.android.synthetic.main.activity_video.*
import java.lang.ref.WeakReference

/**
 * Implements OnPageChangeListener itself and is registered on vp_video in initTabsAndPager, so
 * onPageSelected runs on every tab switch.
 */
class VideoCircleActivity : VideoPlayBaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Both dialogs are built on first use and kept, so later calls only reshow the same instance;
     * onDestroy dismisses them.
     */
    private var deviceDialog: DialogPlus? = null
    private var protocolDialog: DialogPlus? = null
    /**
     * Stays false until the first UI_EVENT_VIDEO_LOAD_DONE with arg1 == 1 has run
     * showStartupDialogs, so later loads skip the device-binding dialog on the already-accepted
     * path.
     */
    private var hasRefreshed = false
    private var touristModeHelper: TouristModePresenter? = null

    /**
     * 是否在跳转新页面
     */
    private var isJumping: Boolean = false
    // INTENT_TYPE：0为普通进入，1为直接进入视频广场，默认为0
    private var intentType: Int = 0
    /**
     * NBFSettings key that becomes true once the protocol dialog has been dismissed, after which
     * it is not shown on later visits.
     */
    private val protocolKey = "show_protocol_ever"

    /**
     * Built at field initialisation, but its fragment list stays empty until initTabsAndPager
     * fills it; the getters below that index it by currentItem need that to have run.
     */
    private val pagerAdapter = VideoListPagerAdapter(supportFragmentManager)

    /**
     * Resolves through the fragment on the visible page, so the base class always acts on the list
     * the user is looking at.
     */
    override fun getCardFragment(): CommonCardFragment? {
        return pagerAdapter.getFragments()[vp_video.currentItem].getCardFragment()
    }

    override fun getPlayIndex(): Int {
        return pagerAdapter.getFragments()[vp_video.currentItem].selectedIndex
    }

    /**
     * Writing -1 here, as onPageSelected does, resets the visible page's play position.
     */
    override fun setPlayIndex(index: Int) {
        pagerAdapter.getFragments()[vp_video.currentItem].selectedIndex = index

    }

    /**
     * Total top offset is the HeaderView height plus the measured tab strip height, so it is only
     * accurate after layout has measured tabs_video.
     */
    override fun getHeaderHeight(): Int {
        return HeaderView.getHeight(this) + tabs_video.height
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // Must follow setContentView, since the presenter looks up rl_replace in the inflated
        // layout.
        touristModeHelper = TouristModePresenter(this, 2, findViewById<RelativeLayout>(R.id.rl_replace))
        touristModeHelper?.setPageIds(getSourceScene(), getScene())
        // Hands the root layout to the base class as its container.
        container = rl_root
        initHeader()
        initTabsAndPager()
        // Each of these six registrations has a matching removal in onDestroy; adding an event
        // here without removing it there keeps the activity registered after it is gone.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_LIST_FORWARD, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_LOAD_DONE, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_VIDEO_SUBJECT, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_SUCCESS, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this)

        // A cancelled dialog from DialogUtils closes the whole screen rather than just the dialog.
        DialogUtils.setOnCancelListener(object : DialogUtils.IDglCancelListener {
            override fun onCancel() {
                finish()
            }
        })

        CommentOperator.updatePageIds(mPrePageId, getPrePageId3())


        if (!RoleUtils.isTourist()) {
            //进入精彩视频页面埋点
            NBFSTReport.reportAction(getCurrentScene(), mSourceScene, "", "enter_my_video", null)
        }

        // This runs after initTabsAndPager, so it enables whichever page the pager is showing,
        // including page 1 when intent_type 1 moved it there. From then on, onPageSelected switches
        // the flag on each page change.
        pagerAdapter.getFragments()[vp_video.currentItem].setCardRenderEnabled(true)
    }

    /**
     * Tabs, titles and fragments are filled in the same index order (0 then 1) so tab, page and
     * listType line up; the adapter is set only after both fragments exist.
     */
    private fun initTabsAndPager() {
        val titleList = ArrayList<String>()
        tabs_video.setSelectGradient(-3176895, -11132)
        tabs_video.setDefaultColor(Integer.MAX_VALUE)
        tabs_video.setIndicatorHeightAndWidth(147, 1)
        tabs_video.setIndicatorRes(R.drawable.bg_indicator)

        titleList.add("我的视频")
        titleList.add("视频广场")
        tabs_video.addTab(titleList)
        pagerAdapter.getFragments().add(BattleVideoListFragment())
        pagerAdapter.getFragments().add(BattleVideoListFragment())

        pagerAdapter.getFragments()[0].title = "我的视频"
        pagerAdapter.getFragments()[1].title = "视频广场"
        // listType selects the list each fragment loads: 0 for the first tab, 1 for the second.
        pagerAdapter.getFragments()[0].listType = 0
        pagerAdapter.getFragments()[1].listType = 1
        pagerAdapter.getFragments()[0].reportSource = mSourceScene
        pagerAdapter.getFragments()[1].reportSource = mSourceScene

        vp_video.adapter = pagerAdapter
        tabs_video.attachToPager(vp_video)
        vp_video.setOnPageChangeListener(this)

        // Scroll listeners are attached after a 1000 ms delay, when the fragments' card fragments
        // are likely created; a page whose card fragment is still null at that point is skipped
        // and gets no listener.
        HandlerUtils.getMainHandler().postDelayed({
            pagerAdapter.getFragments()[0].getCardFragment()?.let { attachScrollListener(it) }
            pagerAdapter.getFragments()[1].getCardFragment()?.let { attachScrollListener(it) }
        }, 1000)
        intent?.run {
            // Missing extra reads as 0; intent_type 1 opens directly on the second page, and
            // intentType is also checked later to suppress the device-binding dialog.
            intentType = getIntExtra("intent_type", 0)
            if (intentType == 1) {
                vp_video.currentItem = 1
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Refresh and pause are paired with onStart and onPause so the tourist-mode countdown only
        // runs while the screen is visible.
        touristModeHelper?.refresh()
    }

    override fun onPause() {
        super.onPause()
        touristModeHelper?.pauseCountdown()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * By the time this runs currentItem already equals position, so the report names the page just
     * entered.
     */
    override fun onPageSelected(position: Int) {
        NBFSTReport.reportAction(getCurrentScene(), mSourceScene, "", if (vp_video.currentItem == 1) "enter_video_square" else "enter_my_video", null)
        // The shared player is released right away, then after 400 ms the play index is cleared
        // and the scroll state recomputed on the new page's list, letting autoplay restart there.
        releasePlayer(player)
        HandlerUtils.getMainHandler().postDelayed({
            setPlayIndex(-1)
            handleScrollState(getCardFragment()?.recyclerView, 0)
        }, 400)
        pagerAdapter.getFragments()[position].setCardRenderEnabled(true)
        // With two pages, abs(position - 1) picks the other page: position 0 gives 1 and position
        // 1 gives 0, so only the visible page renders cards.
        pagerAdapter.getFragments()[Math.abs(position - 1)].setCardRenderEnabled(false)
    }

    /**
     * Expects a model whose viewDataMap holds a string video_id; it moves to the second page and
     * reloads that list around the new video.
     */
    override fun onContributeSuccess(obj: DyBaseDataModel?) {
        vp_video.currentItem = 1
        pagerAdapter.getFragments()[1].reloadWithVideo(obj?.viewDataMap!!["video_id"]!! as String)
    }

    /**
     * Dismissing the protocol dialog, by button or otherwise, stores the protocolKey flag and then
     * chains into the device-binding dialog if no device is bound.
     */
    private fun showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = DialogUtils.showTwoButtonDlgV2(this, getString(R.string.video_protocol), getString(R.string.dlg_confirm), null,
                    View.OnClickListener { protocolDialog?.dismiss() }, null, object : OnDismissListener {
                override fun onDismiss(dialog: DialogPlus) {
                    NBFSettings.set(protocolKey, true)
                    if (!hasBoundDevice()) {
                        showDeviceBindDialog()
                    }
                }
            })
        } else {
            protocolDialog!!.show()
        }
    }

    /**
     * Shown only for a normal entry (intentType 0); entering straight to the square never prompts
     * for binding. The bind button opens device setup and both buttons close the dialog.
     */
    private fun showDeviceBindDialog() {
        if (intentType == 0) {
            if (deviceDialog == null) {
                deviceDialog = DialogUtils.showTwoButtonDlgV2(this, getString(R.string.cannot_found_device), getString(R.string.goto_bind), getString(R.string.cancel), View.OnClickListener {
                    LinkUtils.linkToDeviceAdd(this, null)
                    deviceDialog?.dismiss()
                }, View.OnClickListener {
                    deviceDialog?.dismiss()
                })
            } else {
                deviceDialog!!.show()
            }
        }
    }

    /**
     * The protocol dialog comes first; the binding prompt is shown directly only when the protocol
     * was already accepted, no device is bound and this is the first completed load.
     */
    private fun showStartupDialogs() {
        if (!NBFSettings.getBoolean(protocolKey, false)) {
            showProtocolDialog()
        } else if (!hasBoundDevice() && !hasRefreshed) {
            showDeviceBindDialog()
        }
    }

    /**
     * A null device result or a null or empty boxs list both count as no bound device.
     */
    private fun hasBoundDevice(): Boolean {
        val bindInfo = NBFDeviceService.getAllDevice()
        if (bindInfo?.boxs.isNullOrEmpty()) {
            return false
        }
        return true
    }

    override fun getFullScreenContainer(): FullScreenContainer? {
        return null
    }

    override fun getContainerId(): Int {
        return R.id.fl_share_container
    }

    /**
     * Events arrive through NBFEventController; anything not matched here falls through to the
     * base class handler.
     */
    override fun handleUIEvent(msg: Message?) {
        when (msg?.what) {
            // 视频数据变化
            NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED -> {
                NBFLog.d(logTag, "UI_EVENT_VIDEO_DATA_CHANGED >>>> ")
                msg?.run {
                    // Only a HashMap payload is handled; its entries are then treated as string
                    // keys and values.
                    if (obj != null && obj is HashMap<*, *>) {
                        notifyDataChanged(obj as HashMap<String, String>)
                    }
                }
            }

            // 打开专题页
            NBFEventDispatcherEnum.UI_EVENT_VIDEO_LIST_FORWARD -> {
                // Ignored while the activity is not in front, and when the weak reference has
                // already been cleared.
                if (mIsFront && msg?.obj != null && msg.obj is WeakReference<*>) {
                    if ((msg.obj as WeakReference<*>).get() != null) {
                        val dataModel = (msg.obj as WeakReference<*>).get() as DyBaseDataModel
                        val intent = Intent(this, VideoSubjectActivity::class.java)
                        intent.putExtra("key_pre_page_id", getPrePageId3())
                        intent.putExtra("key_source_scene", getCurrentScene())
                        // intent_type 2 marks the subject page as opened from a card here; the
                        // title extra is taken from title_text or card_title_text depending on
                        // card_id, or left null for other cards.
                        intent.putExtra("intent_type", 2)
                        intent.putExtra("intent_data", dataModel)
                        intent.putExtra("intent_title", if (dataModel.viewDataMap["card_id"] == "1004")
                            dataModel.viewDataMap["title_text"]
                        else if (dataModel.viewDataMap["card_id"] == "10051")
                            dataModel.viewDataMap["card_title_text"]
                        else null)
                        startActivity(intent)
                    }
                }
            }
            NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_SUCCESS -> {
                onContributeSuccess(msg?.obj as DyBaseDataModel?)
            }
            // 切换到视频广场
            NBFEventDispatcherEnum.UI_EVENT_JUMP_VIDEO_SUBJECT -> {
                vp_video.currentItem = 1
            }
            NBFEventDispatcherEnum.UI_EVENT_VIDEO_LOAD_DONE -> {
                // arg1 == 1 triggers the first-load work; showStartupDialogs runs before
                // hasRefreshed is set so this first call may still show the binding dialog.
                if (msg?.arg1 == 1) {
                    reportWatchVideoTime()
                    showStartupDialogs()
                    hasRefreshed = true
                }
                // arg2 == 1 rechecks the scroll state after 200 ms so playback matches the freshly
                // loaded list.
                if (msg?.arg2 == 1) {
                    HandlerUtils.getMainHandler().postDelayed({
                        handleScrollState(getCardFragment()?.recyclerView, 0)
                    }, 200)
                }
            }
            // 跳转到回复用户的个人中心
            NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON -> {
                if (mIsFront && msg?.obj != null) {
                    val bundle = Bundle()
                    // Returns from the whole handler when the referent is gone or is not a
                    // DyBaseDataModel; an empty user_id also leads nowhere.
                    val dataModel = (msg.obj as WeakReference<*>).get() as? DyBaseDataModel ?: return
                    if (!TextUtils.isEmpty(dataModel.viewDataMap["user_id"])) {
                        NBFLog.d("CommentFragment", "jump to reply user page ,  uid is : ${dataModel.viewDataMap["user_id"]}")
                        bundle.putSerializable("extra_uid", dataModel.viewDataMap["user_id"])
                        LinkUtils.linkToPersonalCenter(this, bundle)
                    }
                }
            }
            else -> {
                super.handleUIEvent(msg)
            }
        }
    }


    /**
     * Only the visible page is searched. The first item whose video_id matches gets every map
     * entry copied into its view_datas, that single item is refreshed, and the loop stops; with no
     * match nothing changes.
     */
    private fun notifyDataChanged(map: HashMap<String, String>) {
        NBFLog.d(logTag, "notifyDataChanged >>>> : ${map.size}" + "id : " + map["video_id"])
        val fragments = pagerAdapter.getFragments()
        val fragment = fragments[vp_video.currentItem].getCardFragment()
        fragment?.run {
            val size = this.dataList.size
            for (position in 0 until size) {
                // Each list entry is cast to DyDivDataModel, so the list must hold only that type.
                if ((this.dataList[position] as DyDivDataModel).view_datas["video_id"] == map["video_id"]) {
                    map.keys.forEach {
                        (this.dataList[position] as DyDivDataModel).view_datas.put(it, map[it])
                        NBFLog.d(logTag, "notifyDataChanged >>>> : key : $it" + "value : " + map[it])
                    }
                    this.refreshItem(position, 1)
                    return
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_LIST_FORWARD, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_LOAD_DONE, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_VIDEO_SUBJECT, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_SUCCESS, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this)
        // Both dialogs are dismissed here so they do not outlive the activity window.
        deviceDialog?.dismiss()
        protocolDialog?.dismiss()
    }

    private fun initHeader() {
        view_header.setLeftEnabled(true)
        view_header.setLeftRes(R.drawable.ic_back)
        view_header.setRightRes(R.drawable.icon_setting)

        view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
                // isJumping blocks repeat taps on the settings button for 500 ms, so a double tap
                // starts only one settings screen.
                if (!isJumping) {
                    isJumping = true
                    val intent = Intent(this@VideoCircleActivity, VideoCircleSettingActivity::class.java)
                    intent.putExtra("key_pre_page_id", getPrePageId())
                    startActivity(intent)
                    HandlerUtils.getMainHandler().postDelayed({
                        isJumping = false
                    }, 500)
                }
            }
        })
        view_header.setBackgroundIvRes(R.drawable.bg_common_header)
        view_header.setTitle(getString(R.string.game_video), resources.getColor(R.color.white), 20f)
    }

    fun getPrePageId3(): String {
        return ""
    }

    /**
     * Scene string used by every report below: page 1 gives video_square, any other page gives
     * my_video.
     */
    fun getCurrentScene(): String {
        return if (vp_video.currentItem == 1) "video_square" else "my_video"
    }

    override fun getScene(): String {
        return getCurrentScene()
    }

    override fun getPageId(): String {
        return getPrePageId3()
    }

    override fun onVideoForwardReport(info: STLogInfo?, comment: Boolean, dataModel: DyBaseDataModel) {
        // Forward reports tell opening comments apart from opening the detail view by the comment
        // flag.
        NBFSTReport.reportAction(getCurrentScene(), mSourceScene, info?.subPosition, if (comment) "video_comment" else "video_detail", null, getVideoId(dataModel), getSceneId(dataModel), getEffectId(dataModel), getHeroName(dataModel), "")
    }

    override fun onVideoStartReport(info: STLogInfo?, model: DyBaseDataModel?) {
        NBFSTReport.reportAction(getScene(), mSourceScene, info?.subPosition, "video_play", null, getVideoId(model), getSceneId(model), getEffectId(model), getHeroName(model))
    }

    override fun onContributeReport(info: STLogInfo?, dataModel: DyBaseDataModel, isCancel: Boolean) {
        NBFSTReport.reportAction(getCurrentScene(), mSourceScene, info?.subPosition, if (isCancel) "video_publish_cancel" else "video_publish", null, getVideoId(dataModel), getSceneId(dataModel), getEffectId(dataModel), getHeroName(dataModel), "")
    }

    override fun onLikeReport(info: STLogInfo?, dataModel: DyBaseDataModel) {
        NBFSTReport.reportAction(getCurrentScene(), mSourceScene, info?.subPosition, "video_like", null, getVideoId(dataModel), getSceneId(dataModel), getEffectId(dataModel), getHeroName(dataModel), "")
    }

    override fun onDownloadReport(info: STLogInfo?, dataModel: DyBaseDataModel) {
        NBFSTReport.reportAction(getCurrentScene(), mSourceScene, info?.subPosition, "video_download", null, getVideoId(dataModel), getSceneId(dataModel), getEffectId(dataModel), getHeroName(dataModel), "")
    }

    override fun onShareReport(info: STLogInfo?, dataModel: DyBaseDataModel) {
        // The share fragment is tagged with its report source before the share action is recorded.
        shareFragment?.setReportFrom("03")
        NBFSTReport.reportAction(getCurrentScene(), mSourceScene, info?.subPosition, "video_share", null, getVideoId(dataModel), getSceneId(dataModel), getEffectId(dataModel), getHeroName(dataModel), "")
    }

    override fun onDeleteReport(info: STLogInfo?, dataModel: DyBaseDataModel) {
        NBFSTReport.reportAction(getCurrentScene(), mSourceScene, info?.subPosition, "video_delete", null, getVideoId(dataModel), getSceneId(dataModel), getEffectId(dataModel), getHeroName(dataModel), "")
    }

    override fun getDeleteScene(): String {
        return "04"
    }

    override fun getDownloadScene(): String {
        return "03"
    }

    override fun onCommentReport(info: STLogInfo?, model: DyBaseDataModel?) {
        if (model != null) {
            NBFSTReport.reportAction(getCurrentScene(), mSourceScene, info?.subPosition, "video_watch", null, getVideoId(model), getSceneId(model), getEffectId(model), getHeroName(model), "")
        }
    }


    /**
     * Back first closes a visible device-binding dialog; only when none is showing does it leave
     * the screen.
     */
    override fun onBackPressed() {
        if (deviceDialog != null && deviceDialog!!.isShowing) {
            deviceDialog!!.dismiss()

        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        // The red-dot event is sent before super.onResume, with arg1 set to 99 as its marker
        // value.
        sendResumeEvent()
        super.onResume()
    }

    private fun sendResumeEvent() {
        val message = NBFEventDispatcher.getInstance().obtainMessage()
        message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_BATTLE_REDDOT
        message.arg1 = 99
        NBFEventDispatcher.getInstance().sendMessage(message)
    }

    /**
     * The first page, the user's own videos, is treated as the main data page.
     */
    override fun isMainDataPage(): Boolean {
        return vp_video.currentItem == 0
    }

    /**
     * The unwatched-video badge count is cleared locally before, and independently of, the network
     * report, so it is zeroed even when no user info is available.
     */
    private fun reportWatchVideoTime() {
        UnWatchVideoBadgeProvider.getInstance().setUnreadCount(0)
        val userInfo = NBFUserInfoUtil.getUserInfo(false)
        if (userInfo == null) {
            NBFLog.e(logTag, "bizUserInfo is null ~")
            return
        }
        // The request header is built with the user's uid, serialised to bytes and passed as an
        // extra under the key UniRequestHeader; the request parameter is the current time in
        // milliseconds as a string.
        val header = UniRequestHeader(0, userInfo.uid)
        val extras: MutableMap<String, ByteArray> = HashMap()
        extras["UniRequestHeader"] = JceUtils.jceObj2Bytes(header)
        val requestReport = ReportWatchVideoTimeRequest()
        requestReport.param = System.currentTimeMillis().toString() + ""
        NBFNetwork.sendAsyncRequest(requestReport, object : INBFNetworkCallback {
            // Both callbacks only log; the badge was already cleared, so a failed report changes
            // nothing on screen.
            override fun onRequestSuccess(seq: Int, response: List<Pair<JceStruct, JceStruct>>) {
                NBFLog.d(logTag, "ReportWatchVideoTimeRequest request success")
                handleReportResponse(response)
            }

            override fun onRequestFailed(seq: Int, errorCode: Int, response: List<Pair<JceStruct, JceStruct>>) {
                NBFLog.d(logTag, "ReportWatchVideoTimeRequest request failed errorCode $errorCode")
            }

        }, extras)
    }

    fun handleReportResponse(response: List<Pair<JceStruct, JceStruct>>?) {
        NBFLog.i(logTag, "onResponse")
        // response?.isEmpty() != false is true both for a null list (null != false) and for an
        // empty list, so only a non-empty list reaches response[0].
        if (response?.isEmpty() != false) {
            NBFLog.e(logTag, "response is null")
            return
        }
        val pairItem = response[0]
        // Only the first pair is read; a non-zero ret is logged as an error and unwatchCount is
        // just logged.
        if (pairItem?.second is ReportWatchVideoTimeResponse) {
            val rsp = pairItem.second as ReportWatchVideoTimeResponse
            if (rsp.ret != 0) {
                NBFLog.e(logTag, "Network ErrorCode is ${rsp.ret}")
            } else {
                NBFLog.i(logTag, "ReportWatchVideoTime UnReadNum is ${rsp.unwatchCount}")
            }
        } else {
            NBFLog.e(logTag, "pairItem is null")
        }
    }

    /**
     * Play logging uses the previous page id as source scene and getPrePageId3 as scene.
     */
    override fun getPlayStLogInfo(): STLogInfo {
        return STLogInfo().apply {
            sourceScene = getPrePageId()
            scene = getPrePageId3()
        }
    }

    /**
     * Inner class so it can be built with the activity's supportFragmentManager; it serves
     * fragments straight from fragmentList, so page count and titles follow whatever
     * initTabsAndPager added.
     */
    inner class VideoListPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * getFragments hands out this same mutable list, which the activity fills and indexes
         * directly.
         */
        private val fragmentList = ArrayList<BattleVideoListFragment>()
        override fun getItem(position: Int): Fragment {
            return getFragment(position)
        }

        fun getFragments(): ArrayList<BattleVideoListFragment> {
            return fragmentList
        }

        fun getFragment(position: Int): BattleVideoListFragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentList[position].title
        }
    }
}
