/*
 * Shows a playlist of video cards in a CommonCardFragment that a VideoCirclePresenter loads, and
 * reports user actions on those cards to two statistics channels, NBFSTInfo and NBFSTReport.
 * onCreate reads the title and source model from the launching intent, sets up the presenter, and
 * subscribes to three UI events. handleUIEvent later dispatches those events: opening a
 * VideoCircleActivity for a forwarded item, opening a personal center page, or merging changed
 * fields into a loaded card. The report overrides and onCardRender build STLogInfo values and
 * action arrays from a card's view data plus the page title. onDestroy removes the same three
 * listeners that onCreate adds.
 */
package com.tencent.nbf.robot.ava.battlevideo

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.tencent.leaf.card.view.baseView.DyBaseDataModel
import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.leaf.st.STLogInfo
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.AppIds
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.presenter.VideoCirclePresenter
import com.tencent.nbf.robot.ava.comment.CommentOperator
import com.tencent.nbf.robot.ava.view.HeaderView
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Acts as the player host for the card fragment and as its render listener, so each rendered card
 * passes through onCardRender before exposure is reported.
 */
class VideoSubjectActivity : VideoPlayBaseActivity(), LeafCardAdapter.OnCardRenderListener {
    /**
     * Set once in onCreate from the "intent_title" extra. It is appended as the last element of
     * most NBFSTReport arrays, but onVideoStartReport leaves it out.
     */
    private var title: String? = null

    /**
     * Returned by getPageId and used as the scene of every STLogInfo built here. It is also passed
     * as key_pre_page_id to the VideoCircleActivity opened from this page.
     */
    val pageIdValue: String
        get() = "300506"

    /**
     * First argument of every NBFSTReport call made here, and passed on as key_source_scene when
     * forwarding to VideoCircleActivity.
     */
    val sceneName: String
        get() = "video_square_playlist"

    override fun getFullScreenContainer(): FullScreenContainer {
        return findViewById(R.id.full_screen_container) as FullScreenContainer
    }

    override fun getContainerId(): Int {
        return R.id.fl_share_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below, because the root container, the header
        // and the card fragment are all found by id inside it.
        setContentView(R.layout.activity_video_hot)
        container = findViewById(AppIds.ViewIds.rl_root) as RelativeLayout
        title = getIntent().getExtras().getString("intent_title")
        val source = getIntent().getExtras().getSerializable("intent_data")
        setupHeader(title!!)
        // The fragment comes from the layout, not from a transaction. A few lines below it is also
        // cast to VideoCircleFragment so it can reach this activity as its player.
        cardFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_common_card_tcc) as CommonCardFragment
        val presenter = VideoCirclePresenter()
        presenter.setListType(2)
        // The failure toast appears only when the list already holds items. For example, a failed
        // load-more with 10 cards shows it, while a failed first load with 0 cards does not.
        presenter.setListener(object : VideoCirclePresenter.LoadListener {
            /**
             * 数据加载完成通知
             *
             * @param refresh 刷新还是加载更多
             * @param success 是否成功
             * @param noData  是否没有数据
             */
            override fun onLoadResult(refresh: Boolean, success: Boolean, noData: Boolean) {
                if (!success && cardFragment.dataList.size > 0) {
                    NBFToast.showToast(this@VideoSubjectActivity, getString(R.string.net_request_failed))
                }

                // Only a successful refresh that produced items triggers scroll-state handling at
                // offset 0, posted to the main handler with a 200 ms delay.
                if (refresh && success && cardFragment.dataList.size > 0) {
                    // 延时200毫秒再处理列表滚动
                    HandlerUtils.getMainHandler().postDelayed(object : Runnable {
                        override fun run() {
                            handleScrollState(cardFragment.recyclerView, 0)
                        }
                    }, 200)
                }
            }
        })

        // The search key is set only when the intent data is a DyBaseDataModel carrying a non-null
        // video_card_id; in every other case the presenter is left without one.
        if (source is DyBaseDataModel && source.viewDataMap.get("video_card_id") != null) {
            presenter.setSearchKey(source.viewDataMap.get("video_card_id") as String)
        }
        cardFragment.setPresent(presenter)
        attachScrollListener(cardFragment)
        (cardFragment as VideoCircleFragment).setPlayerActivity(this)
        // Each of these registrations is matched by a removeEventListener in onDestroy, and all
        // three events arrive in handleUIEvent.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_LIST_FORWARD, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED, this)
        cardFragment.setCardRenderListener(this)
        // Cancelling a dialog through DialogUtils closes this page.
        DialogUtils.setOnCancelListener(object : DialogUtils.IDglCancelListener {
            override fun onCancel() {
                finish()
            }
        })
        CommentOperator.updatePageIds(mPrePageId, pageIdValue)
        // The four empty strings sit in the positions that later reports fill with video id, scene
        // id, effect id and hero name, so the title stays in the fifth position.
        NBFSTReport.reportAction(sceneName, mSourceScene, "", "enter_video_playlist", null, *arrayOf("", "", "", "", title))
        val builder = SpecialViewManager.Builder()
        // Layout shown by the fragment when the list has no data.
        builder.noDataResId = R.layout.layout_video_null
        cardFragment.setSpecialViewManagerBuilder(builder)
    }

    /**
     * Dispatches on msg.what. The forward and jump events act only while mIsFront is set, so among
     * several registered instances only the one in front responds. The data-changed event has no
     * such check, and any other message goes to the superclass.
     */
    override fun handleUIEvent(msg: Message?) {
        if (msg != null && msg.what == NBFEventDispatcherEnum.UI_EVENT_VIDEO_LIST_FORWARD) {
            if (mIsFront && msg.obj != null && msg.obj is WeakReference<*>) {
                val obj = msg.obj as WeakReference<*>
                // The referenced model may already have been collected; in that case nothing is
                // reported or opened.
                if (obj.get() == null) {
                    return
                }
                val itemData = (msg.obj as WeakReference<*>).get() as DyBaseDataModel
                // Reports slot "02" with the item's real_position before leaving the page.
                NBFSTInfo.reportAction(prePageId, pageIdValue, "", "02", itemData.viewDataMap.get("real_position") as String?, "", 200)

                val intent = Intent(this, VideoCircleActivity::class.java)
                intent.putExtra("key_pre_page_id", pageIdValue)
                intent.putExtra("key_source_scene", sceneName)
                intent.putExtra("intent_type", 2)
                intent.putExtra("intent_data", itemData)
                var title: String? = null
                // The title is chosen by card_id: "1004" reads title_text and "10051" reads
                // card_title_text. Any other id leaves the title null, and it is still put into
                // the intent.
                if (itemData.viewDataMap.get("card_id") as String? == "1004") {
                    title = itemData.viewDataMap.get("title_text") as String?
                } else if (itemData.viewDataMap.get("card_id") as String? == "10051") {
                    title = itemData.viewDataMap.get("card_title_text") as String?
                }
                intent.putExtra("intent_title", title)
                startActivity(intent)
            }
        } else if (msg != null && msg.what == NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON) {
            if (mIsFront && msg.obj != null) {
                // Stops silently when the weak reference no longer holds a model.
                val data = (msg.obj as WeakReference<*>).get() as DyBaseDataModel? ?: return

                val bundle = Bundle()
                // Only jumps when user_id is non-empty; otherwise the bundle is built but unused.
                if (!TextUtils.isEmpty(data.viewDataMap.get("user_id") as String?)) {
                    NBFLog.d("CommentFragment", "jump to reply user page ,  uid is : " + data.viewDataMap.get("user_id") as String?)
                    bundle.putSerializable("extra_uid", data.viewDataMap.get("user_id") as Serializable?)
                    LinkUtils.linkToPersonalCenter(this, bundle)
                }
            }
        } else if (msg != null && msg.what == NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED) {
            NBFLog.d(logTag, "UI_EVENT_VIDEO_DATA_CHANGED >>>> ")
            // Only a HashMap payload is applied; anything else is logged and ignored.
            if (msg.obj != null && msg.obj is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                notifyDataChanged(msg.obj as HashMap<String, String>)
            }
        } else {
            super.handleUIEvent(msg)
        }
    }

    /**
     * Finds the first card whose video_id equals the map's video_id, copies every map entry into
     * that card's view_datas, refreshes only that position and stops. For example, the map
     * {video_id: "v1", like_num: "5"} sets like_num to "5" on the card with video_id "v1". When no
     * card matches, nothing changes.
     */
    private fun notifyDataChanged(attentionMap: HashMap<String, String>) {
        NBFLog.d(logTag, "notifyDataChanged >>>> : " + attentionMap.size + "id : " + attentionMap["video_id"])
        val dataCount = cardFragment.dataList.size
        for (position in 0 until dataCount) {
            if (cardFragment.dataList[position].view_datas["video_id"] as String? == attentionMap["video_id"]) {

                for (tmpKey in attentionMap.keys) {
                    cardFragment.dataList[position].view_datas.put(tmpKey, attentionMap[tmpKey])
                    NBFLog.d(logTag, "notifyDataChanged >>>> : key : " + tmpKey + "value : " + attentionMap[tmpKey])
                }
                cardFragment.refreshItem(position, 1.toByte())
                break
            }
        }
    }

    /**
     * Removes the three listeners added in onCreate so that the event controller stops delivering
     * to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_LIST_FORWARD, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED, this)
    }

    /**
     * Configures the header as a back-arrow page: a left click finishes, a right click does
     * nothing, and the title is drawn in white at size 20.
     */
    private fun setupHeader(title: String) {
        (findViewById(AppIds.ViewIds.view_header) as HeaderView).setLeftEnabled(true)
        (findViewById(AppIds.ViewIds.view_header) as HeaderView).setLeftRes(R.drawable.ic_back)
        (findViewById(AppIds.ViewIds.view_header) as HeaderView).setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onRightClick(v: View?) {
            }

            override fun onLeftClick(v: View?) {
                finish()
            }
        })
        (findViewById(AppIds.ViewIds.view_header) as HeaderView).setBackgroundIvRes(R.drawable.bg_common_header)
        (findViewById(AppIds.ViewIds.view_header) as HeaderView).setTitle(title, resources.getColor(R.color.white), 20f)
    }

    override fun getPageId(): String {
        return pageIdValue
    }

    override fun getScene(): String {
        return sceneName
    }

    /**
     * 点击播放、点击评论视频/评论按钮
     */
    override fun onVideoForwardReport(st: STLogInfo?, isComment: Boolean, data: DyBaseDataModel) {
        // A play click reports slot "01" and a comment click reports slot "05"; the NBFSTReport
        // action id is chosen by the same flag.
        val slot = if (!isComment) "01" else "05"
        NBFSTInfo.reportAction(prePageId, pageIdValue, "", slot, st?.subPosition, "", 200, st?.extraData)
        val actionId = if (isComment) "video_comment" else "video_detail"
        NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, actionId, null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data), getHeroName(data), title))
    }

    /**
     * Slot "13" is reported to NBFSTInfo only for a publish, not for a cancel. NBFSTReport is
     * called in both cases with a matching action id.
     */
    override fun onContributeReport(st: STLogInfo?, data: DyBaseDataModel, isCancel: Boolean) {
        if (!isCancel) {
            NBFSTInfo.reportAction(prePageId, pageIdValue, "", "13", st?.subPosition, "", 200, st?.extraData)
        }
        val actionId = if (isCancel) "video_publish_cancel" else "video_publish"
        NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, actionId, null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data), getHeroName(data),
                title))
    }

    override fun onLikeReport(st: STLogInfo?, data: DyBaseDataModel) {
        //点赞
        NBFSTInfo.reportAction(prePageId, pageIdValue, "", "06", st?.subPosition, "", 200, st?.extraData)
        NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, "video_like", null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data),
                getHeroName(data), title))
    }

    /**
     * Unlike the other reports, this array has no title element, and data may be null when it is
     * passed to the id getters.
     */
    override fun onVideoStartReport(st: STLogInfo?, data: DyBaseDataModel?) {
        NBFSTReport.reportAction(getScene(), mSourceScene, st?.subPosition, "video_play", null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data),
                getHeroName(data)))
    }

    /**
     * 视频下载按钮埋点
     */
    override fun onDownloadReport(st: STLogInfo?, data: DyBaseDataModel) {
        NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, "video_download", null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data),
                getHeroName(data), title))
    }

    override fun onShareReport(st: STLogInfo?, data: DyBaseDataModel) {
        //分享按钮
        shareFragment?.setReportFrom("03")
        // The share fragment is tagged with "03" before reporting; if no share fragment exists,
        // that step is skipped.
        NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, "video_share", null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data),
                getHeroName(data), title))
    }

    override fun onDeleteReport(st: STLogInfo?, data: DyBaseDataModel) {
        NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, "video_delete", null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data),
                getHeroName(data), title))
    }

    /**
     * Delete and download both report scene "04" from this page.
     */
    override fun getDeleteScene(): String {
        return "04"
    }

    override fun getDownloadScene(): String {
        return "04"
    }

    /**
     * Reports "video_watch" only when a model is present; a null model reports nothing.
     */
    override fun onCommentReport(st: STLogInfo?, data: DyBaseDataModel?) {
        //视频播放
        if (data != null) {
            NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, "video_watch", null, *arrayOf(getVideoId(data), getSceneId(data), getEffectId(data),
                    getHeroName(data), title))
        }
    }

    override fun onResume() {
        // Runs before super.onResume on every resume, including the first one after onCreate.
        requestRefresh()
        super.onResume()
    }

    private fun requestRefresh() {
        // Broadcasts UI_EVENT_PLUGIN_BATTLE_REDDOT with arg1 set to 99 through the shared
        // dispatcher.
        val msg = NBFEventDispatcher.getInstance().obtainMessage()
        msg.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_BATTLE_REDDOT
        msg.arg1 = 99
        NBFEventDispatcher.getInstance().sendMessage(msg)
    }

    /**
     * Playback statistics use slot "07", with the previous page as source scene and this page as
     * scene.
     */
    override fun getPlayStLogInfo(): STLogInfo {
        val st = STLogInfo()
        st.sourceScene = prePageId
        st.scene = pageIdValue
        st.slot = "07"
        return st
    }

    /**
     * Handles only card ids 1019, 1006, 1005, 1007 and 1020 and returns true for them. It returns
     * false when view_datas or card_id is missing, or when the id is any other value. Card 1005 is
     * reported as a playlist exposure with slot "02"; the rest are reported as a video exposure
     * with slot "01".
     */
    override fun onCardRender(holder: LeafCardAdapter.LeafCardViewHolder?, position: Int, st: STLogInfo?, dataModel: DyDivDataModel): Boolean {
        val viewDatas = dataModel.view_datas
        if (viewDatas == null || viewDatas.get("card_id") == null) {
            return false
        }
        val cardId = viewDatas.get("card_id") as String?
        if (TextUtils.equals(cardId, "1019") || TextUtils.equals(cardId, "1006") || TextUtils.equals(cardId, "1005")
                || TextUtils.equals(cardId, "1007") || TextUtils.equals(cardId, "1020")) {
            st?.sourceScene = prePageId
            st?.scene = pageIdValue
            st?.slot = "01"
            // subPosition is 1-based, so the card at adapter position 0 is reported as position 1.
            st?.subPosition = NBFSTInfo.formatPosition(position + 1)
            val videoId = getViewData("video_id", dataModel)
            val sceneId = getViewData("scene_id", dataModel)
            val effectId = getViewData("effect_id", dataModel)
            val heroName = getViewData("hero_name", dataModel)
            if (TextUtils.equals(cardId, "1005")) {
                st?.slot = "02"
                NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition,
                        "video_playlist_exposure", null, *arrayOf(videoId, sceneId, effectId,
                        heroName, title))
            } else {
                NBFSTReport.reportAction(sceneName, mSourceScene, st?.subPosition, "video_exposure", null,
                        *arrayOf(videoId, sceneId, effectId, heroName, title))
            }

            // Produces "scene&effect&video" for the extra data. It is skipped only when all three
            // parts are empty. For example, scene "s", effect "" and video "v" give "s&&v", which
            // is still stored.
            val viewPortData = sceneId + "&" + effectId + "&" + videoId
            if ("&&" != viewPortData && st != null) {
                st.extraData = viewPortData
            }
            return true
        }
        return false
    }

    // 取卡片数据，主卡片为空时取第一个非空的子卡片数据
    private fun getViewData(key: String, data: DyDivDataModel): String {
        // Returns the card's own value when it is non-empty. Otherwise it returns the first
        // non-empty value among subview_datas, in order, and "" when there is none, so the result
        // is never null. For example, an empty top value with sub values "" and "v9" returns "v9".
        if (TextUtils.isEmpty(data.view_datas.get(key) as String?)) {
            for (subModel in data.subview_datas) {
                if (!TextUtils.isEmpty(subModel.view_datas.get(key) as String?)) {
                    return subModel.view_datas.get(key).toString() + ""
                }
            }
            return ""
        }
        return data.view_datas.get(key).toString() + ""
    }
}
