/*
 * Shows one battle video with its comment list and a bottom bar for commenting, praising,
 * contributing and sharing. In onCreate, parseIntent reads the launch extras and decides whether
 * the page opens on the whole video or on a target comment or reply, and it wires the presenter
 * load listener, the UI event listeners and the delete listener; initCardFragment and
 * bindClickListeners run after it. The player can arrive cached under a share code, and finish
 * either hands it back to that cache or releases it. Praise, comment and contribute actions first
 * update dataModel's viewDataMap and the bottom bar, then broadcast the changed keys through
 * sendVideoUpdate, and call CommonCommentEngine for the server side. The event listeners added in
 * parseIntent are removed again in onDestroy.
 */
package com.tencent.nbf.robot.ava.battlevideo

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.lanmezo.android.lib.video.VideoPlayer
import com.tencent.leaf.card.view.baseView.DyBaseDataModel
import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.leaf.st.STLogInfo
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.leaf.action.DyDataBean
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment
import com.tencent.nbf.basecore.leaf.fragment.ICardDataCompare
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.DeviceUtils
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.NotchUtils
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.BarHide
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.basecore.view.immersionbar.OnKeyboardListener
import com.tencent.nbf.robot.ava.AppIds
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.fragment.CommentEditFragment
import com.tencent.nbf.robot.ava.battlevideo.fragment.CommentListener
import com.tencent.nbf.robot.ava.battlevideo.presenter.BattleVideoDetailPresenter
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine
import com.tencent.nbf.robot.ava.comment.CommentOperator
import com.tencent.nbf.robot.ava.comment.ViewUtils2
import com.tencent.nbf.robot.ava.progress.FloatingPraiseHandler
import com.tencent.nbf.robot.ava.progress.ReportCallback
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyResponse
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoView
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoViewModel
import java.lang.ref.WeakReference

class BattleVideoDetailActivity : VideoPlayBaseActivity(), LeafCardAdapter.OnCardRenderListener {
    /**
     * Context object passed in by the launching screen. finish returns it with the handover
     * message, so the caller can pick the player back up.
     */
    private var reuseContext: VideoPlayBaseActivity.ShareHostContext? = null
    /**
     * Cache key for a player shared with the launching screen. Zero means nothing is shared, and
     * finish then always releases the player.
     */
    private var shareCode: Int = 0
    /**
     * Set from the "keyCommentAutoShow" extra. It lets the first successful load open the comment
     * editor by itself.
     */
    private var autoShowComment = false
    /**
     * Set by onContributeStop so that the next onPause leaves the video playing. onResume clears
     * it again.
     */
    private var keepPlaying: Boolean = false
    /**
     * One-shot guard, so the auto-show check in the load listener runs only on the first
     * successful load.
     */
    private var autoShowReady = true


    /**
     * Passed along with every report call and joined into getExtraData. parseIntent fills it only
     * for a data model that was not opened from a target.
     */
    private var sceneId: String? = ""
    private var effectId: String? = ""
    private var heroName: String? = ""


    /**
     * Id of the video this page shows. parseIntent sets it to "" when it is missing, so the many
     * videoId!! calls later rely on parseIntent having run first.
     */
    private var videoId: String? = null
    /**
     * The comment or reply the page should scroll to and highlight when it is opened from a
     * target. Null or empty turns the highlight off.
     */
    private var targetId: String? = null
    /**
     * Comment id from the data model. It is sent to the presenter and compared with targetId to
     * tell a top-level comment target apart from a reply target.
     */
    private var commentId: String? = null

    /**
     * The video's data model. Bottom-bar counts and statuses are read from its viewDataMap and
     * written back to it, and the !! uses in click, praise and count handlers assume it is
     * non-null.
     */
    private var dataModel: DyBaseDataModel? = null

    /**
     * True when opened from the user's own video list. It shows the contribute button and chooses
     * the "my_video_detail" scene.
     */
    private var fromMain = false
    private var fromTarget = false

    /**
     * Tracks the foreground state between onResume and onPause. Most comment UI events are ignored
     * while it is false.
     */
    private var resumed = false

    private val presenter = BattleVideoDetailPresenter()
    private val interactor = CommonCommentEngine()
    private val replyManager = CommentOperator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        parseIntent()
        initCardFragment()
        bindClickListeners()
    }

    /**
     * Takes over the player cached under the "video_reuse_code" extra, so playback can continue
     * without a reload. A new VideoPlayer is created only when no player is cached under that
     * code.
     */
    override fun initPlayer() {
        this.shareCode = intent.getIntExtra("video_reuse_code", 0)
        this.reuseContext = intent.getParcelableExtra("video_reuse_context")
        this.player = getCachedPlayer(shareCode)
        NBFLog.i(logTag, "[zany] forward video context: $reuseContext, shareCode: $shareCode video player: ${player}")
        if (null == this.player) {
            this.player = VideoPlayer(applicationContext)
        }
    }

    /**
     * Resizes the video view to the video's aspect ratio at full screen width, using integer
     * maths. A 1280x720 video on a 1080 px wide screen gives 1080*720/1280 = 607 px. This is
     * skipped while the player sits in the full-screen container, or when the size is still 0.
     */
    override fun onVideoResumed() {
        super.onVideoResumed()
        if (!getFullScreenContainer().containsVideoPlayer()) {
            if (player.width > 0 && player.height > 0) {
                NBFLog.i(logTag, "[zany] onVideoStart video w: ${player.width}, h: ${player.height}")
                val ratio = ViewUtils.getScreenWidth() * player.height / player.width
                findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view).layoutParams.height = ratio
                findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view).requestLayout()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        keepPlaying = false
        controller.setTopBarVisible(true)
        controller.setCloseButtonVisible(true)
    }

    /**
     * Pauses on leaving the foreground unless markKeepPlaying was called, as happens after a
     * contribute dialog stops. Errors from the player are logged and swallowed.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        if (!keepPlaying) {
            try {
                player.pause(false)
                NBFLog.i(logTag, "[zany] onStop...pause video")
            } catch (e: Throwable) {
                NBFLog.e(logTag, "[zany] video player pause ex.", e)
            }
        }
    }

    /**
     * Runs after super.finish. If playPosition has no positive value yet, it takes the current
     * one. The player is handed back to the launching screen only if all of these hold: the share
     * code is positive, the duration is over 100, a reuse context exists and the video is still
     * playing. Otherwise it is released here.
     */
    override fun finish() {
        super.finish()
        if (0L >= playPosition) {
            playPosition = player.currentPosition
        }
        if (0 < this.shareCode && player.duration > 100 && null != reuseContext && player.isPlaying) {
            val sharedPlayer = getCachedPlayer(shareCode)
            NBFLog.i(logTag, "[zany] executeOnStop shareCode: $shareCode, shared player is $sharedPlayer, mVideoPlayer: $player, mPlayPosition: $playPosition")
            // If another player is cached under this code, this one replaces it in the cache and
            // the old one is released, so only one player stays cached for the code.
            if (sharedPlayer != this.player) {
                cachePlayer(this, shareCode, this.player)
                releasePlayer(sharedPlayer)
            }
            // Tells the launching screen, through the event dispatcher, which context to resume,
            // under which code and from what position. arg2 carries the position as an Int.
            val message = NBFEventDispatcher.getInstance().obtainMessage()
            message.what = 103106
            message.obj = reuseContext
            message.arg1 = shareCode
            message.arg2 = playPosition.toInt()
            NBFEventDispatcher.getInstance().sendMessage(message)
            player.enterFeedomMode()
        } else  {
            releasePlayer(player)
        }
    }

    /**
     * Pauses only while the activity is not finishing. During finish, the player is instead kept
     * playing for handover or released.
     */
    override fun pauseVideoOnStop() {
        if (!isFinishing) {
            try {
                player.pause(false)
                NBFLog.i(logTag, "[zany] onStop...pause video")
            } catch (e: Throwable) {
                NBFLog.e(logTag, "[zany] video player pause ex.", e)
            }
        }
    }

    override fun onFullScreenEnter() {
        super.onFullScreenEnter()
        controller.setTopBarVisible(true)
        controller.setCloseButtonVisible(true)
    }

    /**
     * On devices whose vendor notch check reports a notch, it returns early and leaves the status
     * bar shown, so no keyboard listener is set either.
     */
    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(true, 16)
        if ((DeviceUtils.isHuawei() && NotchUtils.hasNotchInHuawei(this))
                    || (DeviceUtils.isOppo() && NotchUtils.hasNotchInOppo(this))
                    || (DeviceUtils.isVivo() && NotchUtils.hasNotchInVivo(this))) {
            return
        }
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        // When the soft keyboard closes, the status bar is hidden again 50 ms later. The
        // isFinishing check skips this once the activity is closing.
        mImmersionBar.setOnKeyboardListener(object : OnKeyboardListener{
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (!isPopup) {
                    HandlerUtils.getMainHandler().postDelayed(object : Runnable{
                        override fun run() {
                            if (isFinishing) {
                                return
                            }
                            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
                        }
                    }, 50L)
                }
            }

        })
    }

    override fun isScrollListenerEnabled(): Boolean {
        return false
    }

    override fun getFullScreenContainer(): FullScreenContainer {
        return findViewById<FullScreenContainer>(AppIds.ViewIds.full_screen_container)
    }

    /**
     * Same container id that showCommentEditor adds CommentEditFragment to.
     */
    override fun getContainerId(): Int {
        return R.id.rl_comment_container
    }

    /**
     * Each bottom-bar button routes to onClick, where a when on the view id picks the action.
     */
    private fun bindClickListeners() {
        findViewById<LinearLayout>(AppIds.ViewIds.ll_comment).setOnClickListener(this)
        findViewById<LinearLayout>(AppIds.ViewIds.ll_praise).setOnClickListener(this)
        findViewById<LinearLayout>(AppIds.ViewIds.ll_contribute).setOnClickListener(this)
        findViewById<LinearLayout>(AppIds.ViewIds.ll_share).setOnClickListener(this)


        // The cancel listener is registered through DialogUtils rather than on one dialog.
        // Cancelling the dialog closes this screen.
        DialogUtils.setOnCancelListener(object : DialogUtils.IDglCancelListener{
            override fun onCancel() {
                finish()
            }
        })
        // Starting size before the video's real size is known: full screen width at 16:9, so a
        // 1080 px width gives 1080*9/16 = 607 px. onVideoResumed later replaces the height with
        // the real ratio.
        val view = findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view)
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.width = ViewUtils.getScreenWidth()
        marginLayoutParams.height = marginLayoutParams.width * 9 / 16
    }

    /**
     * Reads the launch extras and decides which comment target the presenter loads. It also
     * registers the listeners, so it must run once, before initCardFragment and before any
     * videoId!! use.
     */
    private fun parseIntent() {
        fromMain = intent.getBooleanExtra("intent_data_main", false)
        autoShowComment = intent.getBooleanExtra("keyCommentAutoShow", false)

        dataModel = intent.getSerializableExtra("data_model") as DyBaseDataModel?

        NBFLog.i(logTag, "[zany] data model is: $dataModel")
        fromTarget = intent.getBooleanExtra("is_From_target", false)

        var commentObjType = 0
        // Only read when opened from a target. It picks a whole-video binding or a comment target.
        val virMsgType = dataModel?.viewDataMap?.get("vir_msg_type") as String?
        if (fromTarget) {
            // For these three types the target is the video itself. The view is bound and
            // commentObjType stays 0.
            if (virMsgType == "102" ||
                virMsgType == "202" ||
                virMsgType == "2") {
                bindDataModel(dataModel!!)
                videoId = dataModel!!.viewDataMap["video_id"] as String?
            } else {
                commentId = dataModel!!.viewDataMap["comment_id"] as String?
                if (commentId == null) {
                    commentId = ""
                }
                videoId = dataModel!!.viewDataMap["video_id"] as String?

                if (intent.getBooleanExtra("intent_type", false)) {
                    if (dataModel!!.viewDataMap.containsKey("reply_id1")) {
                        targetId = dataModel!!.viewDataMap["reply_id1"]!! as String
                        commentObjType = 4
                    } else {
                        targetId = commentId!!
                        commentObjType = 1
                    }
                } else {
                    if (dataModel!!.viewDataMap.containsKey("reply_id2")) {
                        targetId = dataModel!!.viewDataMap["reply_id2"]!! as String
                        commentObjType = 4
                    } else {
                        targetId = commentId
                        commentObjType = 1
                    }
                }
            }
        } else {
            // Without a target, the data model must contain effect_id, scene_id and hero_name,
            // because the !! casts throw when any is absent.
            if (dataModel != null) {
                bindDataModel(dataModel!!)
                videoId = dataModel!!.viewDataMap["video_id"] as String?
                commentId = dataModel!!.viewDataMap["comment_id"] as String?
                effectId = dataModel!!.viewDataMap["effect_id"]!! as String

                sceneId = dataModel!!.viewDataMap["scene_id"]!! as String

                heroName = dataModel!!.viewDataMap["hero_name"]!! as String

            } else  {
                videoId = intent.getStringExtra("video_id")
                NBFLog.i(logTag, "[zany] video id is: $videoId")
            }
        }
        // Ids that are still null or empty become "", so later !! calls and string joins never see
        // null.
        if (TextUtils.isEmpty(videoId)) videoId = ""
        if (TextUtils.isEmpty(effectId)) effectId = ""
        if (TextUtils.isEmpty(heroName)) heroName = ""

        // commentObjType is 0 for a whole video, 1 for a comment and 4 for a reply. It tells the
        // presenter what targetId refers to.
        presenter.setCommentTarget(videoId!!, commentObjType, targetId)
        if (TextUtils.isEmpty(commentId)) commentId = ""
        presenter.setCommentId(commentId!!)

        presenter.setLoadListener(object : BattleVideoDetailPresenter.LoadDataFinishedListener{
            override fun onLoadFinished(success: Boolean, isEmpty: Boolean) {
                if (this@BattleVideoDetailActivity.autoShowComment) {
                    if (success && dataModel != null && autoShowReady) {
                        //先确保只执行一次
                        autoShowReady = false
                        // Returns early when contribute_status is 0. The auto-shown editor opens
                        // only when the video has 0 comments, and it waits 200 ms.
                        if (0 == LeafCardAdapter.getFormatInt(
                                        dataModel!!.viewDataMap, "contribute_status")) {
                            return
                        }
                        if (0 == LeafCardAdapter.getFormatInt(
                                        dataModel!!.viewDataMap, "comment_count")) {
                            HandlerUtils.getMainHandler().postDelayed(object : Runnable{
                                override fun run() {
                                    showCommentEditor(videoId!!, 0,
                                            null, "", "video_comment")
                                }
                            }, 200L)
                        }
                    }
                }

                // Shows the request-failed toast only when the load is not empty and the list
                // holds more than 3 items.
                if (!isEmpty && cardFragment.dataList.size > 3) {
                    NBFToast.showToast(this@BattleVideoDetailActivity, getString(R.string.net_request_failed))
                }
            }
        })

        // Subscribes this activity to the comment UI events that handleUIEvent consumes. The same
        // six are removed in onDestroy.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PRAISE_COMMENT, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_MORE, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY_SHOW, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE, this)
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this)
        replyManager.setDeleteListener(object : CommentOperator.DeleteListener{
            // Subtracts i comments from the counter. A non-empty deleted text picks report 40 for
            // 15 or more characters, otherwise 39. A reported card of id "10021" is also dropped
            // from the presenter by its reply id.
            override fun onDeleted(reported: Boolean, data: String?, i: Int, cardId: String, replyId: String) {
                updateCommentCount(false, i)
                if (!TextUtils.isEmpty(data)) {
                    uiEventSender.reportActionWithListener(if (data!!.length >= 15) 40 else 39, this@BattleVideoDetailActivity, null)
                }
                if (reported && TextUtils.equals(cardId, "10021")) {
                    presenter.removeCommentObj(replyId)
                }
            }
        })
        CommentOperator.updatePageIds(prePageId, pageId)
    }

    /**
     * Binds the video view with autoplay, loop and sound on, then fills the bottom bar from the
     * model's viewDataMap. Playback starts only when the bound URL changes, so binding the same
     * URL again does not restart the video.
     */
    fun bindDataModel(dataModel: DyBaseDataModel) {
        var lastVideoUrl = ""
        if (null != findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view).dataModel) {
            lastVideoUrl = findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view).dataModel.videoUrl
        }

        val battleVideoViewModel = DyBattleVideoViewModel.convert(dataModel)
        battleVideoViewModel.isAutoPlay = true
        battleVideoViewModel.isLoopPlay = true
        battleVideoViewModel.isMute = false
        battleVideoViewModel.showPlayIcon = true
        battleVideoViewModel.showController = true
        battleVideoViewModel.showMuteIcon = false
        findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view).dataModel = battleVideoViewModel
        if (TextUtils.isEmpty(videoId)) {
            videoId = battleVideoViewModel.viewDataMap["video_id"] as String?
        }
        var needPlay = false
        var isContinuePlay = false
        NBFLog.i(logTag, "[zany] lastVideoUrl: $lastVideoUrl, newUrl: ${battleVideoViewModel.videoUrl}")
        // First bind on this view. If the player is still the one cached under shareCode, it came
        // from the launching screen, so playback continues instead of starting over.
        if (TextUtils.isEmpty(lastVideoUrl)) {
            if (player == getCachedPlayer(shareCode)) {
                isContinuePlay = true
            }
            needPlay = true
            NBFLog.i(logTag, "[zany] lastVideoUrl is null, isContinuePlay: $isContinuePlay")
        } else if (lastVideoUrl != battleVideoViewModel.videoUrl) {
            isContinuePlay = false
            needPlay = true
        }
        // Posted with a 200 ms delay. On the first bind from parseIntent, cardFragment is only set
        // afterwards by initCardFragment, so the delay lets its recyclerView exist before
        // playVideoAt uses it.
        if (needPlay) {
            HandlerUtils.getMainHandler().postDelayed(object : Runnable {
                override fun run() {
                    val logInfo = STLogInfo()
                    logInfo.slot = "01"
                    logInfo.subPosition = ""
                    playVideoAt(cardFragment.recyclerView, findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view), 0, true, logInfo, isContinuePlay)
                }
            }, 200L)
        }
        this.dataModel = dataModel
        if (this.dataModel != null) {
            if (findViewById<LinearLayout>(AppIds.ViewIds.rl_comment_area).visibility != View.VISIBLE) {
                findViewById<LinearLayout>(AppIds.ViewIds.rl_comment_area).visibility = View.VISIBLE
            }
            if (fromMain) {
                findViewById<LinearLayout>(AppIds.ViewIds.ll_contribute).visibility = View.VISIBLE
            }
            // The formatted comment label is also stored as "comment_text", so later updates and
            // broadcasts read the same string.
            val commentCount = LeafCardAdapter.getFormatInt(dataModel.viewDataMap, "comment_count")
            val commentStr = ViewUtils2.formatCount(commentCount.toLong(), "评论")
            findViewById<TextView>(AppIds.ViewIds.tv_video_praise).text = this.dataModel?.viewDataMap?.get("like_text") as CharSequence?
            findViewById<TextView>(AppIds.ViewIds.tv_video_comment).text = commentStr
            this.dataModel!!.viewDataMap["comment_text"] = commentStr
            val likeStatus = LeafCardAdapter.getFormatInt(dataModel.viewDataMap, "like_status")
            findViewById<ImageView>(AppIds.ViewIds.iv_praise).isSelected = likeStatus == 1
            findViewById<TextView>(AppIds.ViewIds.tv_contribute).text = this.dataModel?.viewDataMap?.get("contribute_text") as CharSequence?
            //bindDataModel end
        }
    }

    /**
     * Called when a contribute dialog stops. The next onPause then leaves the video playing.
     */
    override fun onContributeStop() {
        markKeepPlaying()
    }

    private fun markKeepPlaying() {
        keepPlaying = true
    }

    /**
     * Attaches the presenter and CommentOperator to the list fragment declared in the layout, and
     * sets how a scrolled-to comment is matched and highlighted. It needs fromTarget, commentId
     * and targetId from parseIntent.
     */
    private fun initCardFragment() {
        cardFragment = supportFragmentManager.findFragmentById(R.id.fragment_video_detail) as CommonCardFragment
        cardFragment?.setPresent(presenter)

        replyManager.bind(cardFragment, presenter)
        // Matches a card only when the page was opened from a target. If targetId equals
        // commentId, it compares the card's comment_id; otherwise it compares reply_id against
        // targetId.
        cardFragment.setScrollCommentComparator(object : ICardDataCompare {
            override fun isEqual(dyDivDataModel: DyDivDataModel?): Boolean {
                val viewDatas = dyDivDataModel?.view_datas
                if (viewDatas.isNullOrEmpty() || !fromTarget) {
                    return false
                }
                if (TextUtils.isEmpty(targetId)) {
                    return false
                }
                return if (commentId == targetId) {
                    commentId == viewDatas["comment_id"]
                } else {
                    targetId == viewDatas["reply_id"]
                }
            }

            override fun startColor(dyDivDataModel: DyDivDataModel?): Int {
                return -13487020
            }

            override fun endColor(dyDivDataModel: DyDivDataModel?): Int {
                // A comment target ends at color 0 and a reply target at another value. startColor
                // is the same for both.
                if (commentId == targetId) {
                    return 0
                }
                return 234224639
            }
        })
        attachScrollListener(cardFragment)

        val fragment = cardFragment
        (fragment as BattleVideoDetailFragment).setActivity(this)
        cardFragment.setCardRenderListener(this)
        // Moves the first child of the error or empty view down by 80 dp, so it sits below the
        // video area.
        cardFragment.setErrorHandler(object : SpecialViewManager.IShowSpecialViewListener{
            override fun showView(type: Int, view: View?) {
                if (view != null) {
                    val child = (view as ViewGroup).getChildAt(0)
                    val lp = child.layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = ViewUtils.dp2px(this@BattleVideoDetailActivity, 80f)
                    child.layoutParams = lp
                }
            }

        })

    }

    /**
     * Reports a watch only when the model is present. All ids are read from the given model rather
     * than from the page fields.
     */
    override fun onCommentReport(info: STLogInfo?, model: DyBaseDataModel?) {
        if (null == model) {
            return
        }
        NBFSTReport.reportAction(this.scene, mSourceScene, "",
                "video_watch",
                null, getVideoId(model), getSceneId(model), getEffectId(model), getHeroName(model))
    }

    override fun onVideoStartReport(info: STLogInfo?, model: DyBaseDataModel?) {
        NBFSTReport.reportAction(this.scene, mSourceScene, "",
                "video_play",
                null, getVideoId(model), getSceneId(model), getEffectId(model), getHeroName(model))
    }

    /**
     * Empty until a data model is bound; after that it depends on fromMain.
     */
    override fun getScene(): String {
        return if (null == dataModel) "" else if (fromMain) "my_video_detail" else "video_square_detail"
    }

    /**
     * Clicks within 500 ms of the last click are dropped. So are clicks whose time is earlier than
     * the stored one. mLastClickTime lives on VideoPlayBaseActivity, so the window is shared
     * beyond this screen.
     */
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - VideoPlayBaseActivity.mLastClickTime < 0 || now - VideoPlayBaseActivity.mLastClickTime < 500) {
            return
        }
        VideoPlayBaseActivity.mLastClickTime = now
        when (v?.id) {
            R.id.ll_comment -> {
                showCommentEditor(videoId!!, 0,
                        null, "", "video_comment")
            }

            // Praise is reported before the network and loading checks, so it is logged even when
            // the click does nothing. actionType 0 means the video itself, not a comment.
            R.id.ll_praise -> {
                NBFSTReport.reportAction(this.scene, mSourceScene, "",
                        "video_like", null,
                        videoId, sceneId,effectId,heroName)
                if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.showToast(this@BattleVideoDetailActivity, R.string.network_error_please_retry_later)
                    return
                }
                if (presenter.isLoading) {
                    return
                }
                val praiseView = findViewById<ImageView>(AppIds.ViewIds.iv_praise)
                val praiseText = findViewById<TextView>(AppIds.ViewIds.tv_video_praise)
                val llPraise = findViewById<LinearLayout>(AppIds.ViewIds.ll_praise)
                updatePraiseState(praiseView, praiseText, llPraise, this.dataModel!!,
                        0, 0)
            }
            // Contributes only while contribute_status is 0. Any other status shows the
            // already-contributed toast.
            R.id.ll_contribute -> {
                NBFSTReport.reportAction(this.scene, mSourceScene, "",
                        "video_publish", null,
                        videoId, sceneId,effectId,heroName)
                if (0 == LeafCardAdapter.getFormatInt(this.dataModel!!.viewDataMap, "contribute_status")) {
                    if (!NetworkUtils.isNetworkActive()) {
                        NBFToast.showToast(this@BattleVideoDetailActivity, R.string.network_error_please_retry_later)
                        return
                    }

                    contributeVideo()
                } else {
                    NBFToast.showToast(this, R.string.contribute_already)
                }
            }
            // The data model is passed through a WeakReference, as the UI event handlers also
            // expect for message objects.
            R.id.ll_share -> {
                if (null != dataModel) {
                    val msg = Message.obtain()
                    val dataBean = DyDataBean(null, dataModel, null)
                    msg.obj = WeakReference(dataBean)
                    NBFSTReport.reportAction(this.scene, mSourceScene, "",
                            "video_share",
                            null, videoId, sceneId, effectId, heroName)
                    showSharePopup(msg)
                }
            }
            else -> {
            }
        }
    }

    override fun onContributeReport(info: STLogInfo?, model: DyBaseDataModel, stop: Boolean) {
        NBFSTReport.reportAction(this.scene, mSourceScene, "",
                "video_publish_cancel",
                null, videoId, sceneId,effectId,heroName)
    }

    /**
     * Reacts when the forwarded video id matches the one shown here: the player is released and
     * the screen closes. A missing id or a different one is ignored.
     */
    private fun handleVideoForward(msg: Message?) {
        if (null == msg) {
            return
        }
        if (msg.obj is String) {
            val shareId = msg.obj as String

            if (TextUtils.isEmpty(shareId) || shareId != findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view).dataModel.viewDataMap["video_id"]) {
                return
            }

            releasePlayer(player)
            finish()
        }
    }

    /**
     * Shows a loading dialog until the result arrives. On code 0 it shows the success dialog,
     * marks the status "1" with the done text and sends report 13. Any other code shows the
     * failure toast.
     */
    private fun contributeVideo() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
        interactor.contributeVideo(object : CommonCommentEngine.ContributeVideoListener {
            override fun onContributeResult(code: Int, msg: String?) {
                NBFLog.d(logTag, "code : $code, msg : $msg")
                DialogUtils.stopLoadingDialog()
                if (code == 0) {
                    showContributeSuccessDialog(dataModel)
                    onContributeUpdated("1", getString(R.string.contribute_text_done), 0)
                    uiEventSender.reportActionWithListener(13, this@BattleVideoDetailActivity, null)
                } else {
                    NBFToast.showToast(this@BattleVideoDetailActivity, R.string.contribute_fail)
                }
            }
        }, videoId!!)
    }

    /**
     * Updates the bottom-bar text and dataModel, then refreshes every list card with card_id
     * "1027". The loop starts at index 1, so index 0 is never checked. For status "1", those cards
     * get an empty contribute_text.
     */
    override fun onContributeUpdated(status: String?, text: String?, prevStatus: Int) {
        findViewById<TextView>(AppIds.ViewIds.tv_contribute).text = text
        dataModel!!.viewDataMap["contribute_status"] = status
        val bundle = HashMap<String, Any>()
        bundle["contribute_status"] = status!!
        bundle["contribute_text"] = text!!
        val count = cardFragment.dataList.size
        for (i in 1 until count) {
            if (TextUtils.equals("1027", (cardFragment.dataList[i] as DyDivDataModel).view_datas["card_id"])) {
                (cardFragment.dataList[i] as DyDivDataModel).view_datas["contribute_text"] = if (TextUtils.equals(status, "1")) "" else getString(R.string.contribute_text_empty)
                (cardFragment.dataList[i] as DyDivDataModel).view_datas["contribute_status"] = status
                cardFragment.refreshItem(i, 1.toByte())
            }
        }
        sendVideoUpdate(bundle)
    }

    /**
     * Closes the screen first, then dispatches UI_EVENT_CONTRIBUTE_SUCCESS with the model for
     * other screens.
     */
    override fun onContributeSuccess(model: DyBaseDataModel?) {
        finish()
        val msg = Message.obtain()
        msg.obj = model
        msg.what = NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_SUCCESS
        NBFEventDispatcher.getInstance().sendMessage(msg)
    }

    override fun handleUIEvent(msg: Message?) {
        when (msg?.what) {
            // Comment praise is ignored when offline, in the background, or while the presenter is
            // loading. The message object holds a WeakReference to the DyDataBean.
            NBFEventDispatcherEnum.UI_EVENT_PRAISE_COMMENT -> {
                NBFSTReport.reportAction(this.scene, mSourceScene, "",
                        "video_comment_like",
                        null, videoId, sceneId,effectId,heroName)
                if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.showToast(this@BattleVideoDetailActivity, R.string.network_error_please_retry_later)
                    return
                }
                if (!resumed) {
                    return
                }
                if (presenter.isLoading) {
                    return
                }
                val bean = (msg.obj as WeakReference<*>).get() as DyDataBean
                togglePraiseFromBean(bean)
            }
            NBFEventDispatcherEnum.UI_EVENT_COMMENT_MORE -> {
                if (!resumed) {
                    return
                }
                val bean = (msg.obj as WeakReference<*>).get() as DyDataBean
                verifyBeanOwner(bean)
            }
            // Event 103105 is received but does nothing here.
            103105 -> {
            }
            103101 -> {
                handleVideoForward(msg)
            }
            // Event 103102 restarts the top video from the beginning (continue flag false), using
            // the view's own log info.
            103102 -> {
                playVideoAt(cardFragment.recyclerView,
                        findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view),
                        0, true, findViewById<DyBattleVideoView>(AppIds.ViewIds.battle_video_view).getSTLogInfo(), false)
            }
            NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY -> {
                if (!resumed) {
                    return
                }
                // A card with card_id "1002" is a top-level comment: type 1, target comment_id,
                // parent the video. Any other card is a reply: type 4, target reply_id, parent its
                // comment_id. The editor gets "" as object id, and the target travels in info.
                val bean = (msg.obj as WeakReference<*>).get() as DyBaseDataModel
                val info = CommonCommentInfo()
                var targetId: String
                var replyType: Int
                val srcName: String?
                if (TextUtils.equals(bean.viewDataMap["card_id"] as String?,
                                "1002")) {
                    targetId = bean.viewDataMap["comment_id"]!! as String
                    info.toUid = bean.viewDataMap["user_id"] as String?
                    info.toText = bean.viewDataMap["content_text"] as String?
                    info.parentId = videoId
                    srcName = bean.viewDataMap["user_name"] as String?
                    replyType = 1
                } else {
                    targetId = bean.viewDataMap["reply_id"]!! as String
                    info.toUid = bean.viewDataMap["comment_user_id"] as String?
                    info.toText = bean.viewDataMap["content_text"] as String?
                    info.parentId = bean.viewDataMap["comment_id"] as String?
                    srcName = bean.viewDataMap["comment_user_name"] as String?
                    replyType = 4
                }
                info.commentObjType = replyType
                info.commentObjId = targetId
                NBFLog.d("CommentFragment", "reply user name is : ${bean.viewDataMap["comment_user_name"] as String?}")
                showCommentEditor("",
                        replyType, info, srcName, "video_comment_reply")
            }
            // Runs only in the foreground. It hands the DyDataBean to CommentOperator to collapse
            // its replies.
            NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY_SHOW -> {
                if (!resumed) return
                replyManager.collapseReplies((msg.obj as WeakReference<*>).get() as DyDataBean)
            }
            // Stamps the current videoId onto the model before CommentOperator shows its menu.
            NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE -> {
                if (!resumed) return
                val model = (msg.obj as WeakReference<*>).get() as DyBaseDataModel
                model.viewDataMap["video_id"] = videoId
                replyManager.showCommentMenu(model, true)
            }
            // When arg1 is 1, the WeakReference holds the uid string itself; otherwise it holds a
            // model with user_id. If the referent has been collected, nothing opens.
            NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON -> {
                if (!resumed || msg.obj == null) return
                val bundle = Bundle()
                val uid: String = if (msg.arg1 == 1) {
                    (msg.obj as WeakReference<*>).get() as? String ?: return
                } else {
                    ((msg.obj as WeakReference<*>).get() as? DyBaseDataModel ?: return).viewDataMap["user_id"]!! as String
                }
                if (!TextUtils.isEmpty(uid)) {
                    NBFLog.d("CommentFragment", "jump to reply user page ,  uid is : $uid")
                    bundle.putSerializable("extra_uid", uid)
                    LinkUtils.linkToPersonalCenter(this, bundle)
                }
            }
            else -> {
                super.handleUIEvent(msg)
            }
        }
    }

    private fun verifyBeanOwner(bean: DyDataBean) {
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.makeText(this@BattleVideoDetailActivity, getString(R.string.net_request_failed), Toast.LENGTH_SHORT).show()
            return
        }
        if (bean.mDataModel == null || bean.mViewLayout == null || bean.mViewLayout.mView == null) {
            return
        }
        val mDataModel = bean.mDataModel
        val userInfo = NBFAuth.getUserInfo()
        if (userInfo != null) {
            val uid = mDataModel.viewDataMap["user_id"] as String?
            TextUtils.equals(userInfo.uid, uid)
        }
    }

    /**
     * Adds one comment, or subtracts deleteCount, then stores both the count and the formatted
     * label and broadcasts them. For example, "12" with deleteCount 3 becomes "9". Requires
     * dataModel non-null.
     */
    private fun updateCommentCount(add: Boolean, deleteCount: Int) {
        var commentCount = LeafCardAdapter.getFormatInt(dataModel!!.viewDataMap, "comment_count")
        if (add) {
            commentCount++
        } else {
            commentCount -= deleteCount
        }
        val resultStr = ViewUtils2.formatCount(commentCount.toLong(), "评论")
        dataModel!!.viewDataMap["comment_count"] = "$commentCount"
        dataModel!!.viewDataMap["comment_text"] = resultStr
        val bundle = HashMap<String, Any>()
        bundle["comment_text"] = resultStr
        bundle["comment_count"] = "$commentCount"
        sendVideoUpdate(bundle)
        findViewById<TextView>(AppIds.ViewIds.tv_video_comment).text = resultStr
    }

    override fun isMainDataPage(): Boolean {
        return fromMain
    }

    /**
     * The praise view must be a LinearLayout with exactly two children, text first and icon
     * second; any other layout is ignored. A card id other than "1002" counts as a reply (type 4).
     */
    private fun togglePraiseFromBean(bean: DyDataBean?) {
        if (bean == null || bean.mViewLayout == null) {
            return
        }
        val v = bean.mViewLayout.mView
        val dataModel = bean.mDataModel
        if (v is LinearLayout && v.getChildCount() == 2) {
            val tvTextObj = v.getChildAt(0)
            val ivIcon = v.getChildAt(1)
            if (ivIcon is ImageView && tvTextObj is TextView) {
                //点赞态评论参数
                val type = 1

                // 点赞评论
                val isReplyCard = !TextUtils.equals(bean.mDataModel.viewDataMap["card_id"] as String?, "1002")
                val targetType = if (isReplyCard) 4 else 1

                updatePraiseState(ivIcon, tvTextObj, v as LinearLayout, dataModel, type, targetType)
            }
        }
    }

    /**
     * Toggles praise for the video (actionType 0) or a comment (actionType 1). It updates the
     * model and view before sending the request, and the request result is only used for
     * reporting. For comments, the ids come from the card and the list position from
     * CommentOperator.
     */
    private fun updatePraiseState(view: ImageView, textView: TextView, llPraise: LinearLayout,
                                  dataModel: DyBaseDataModel, actionType: Int, replyType: Int) {
        var parentId: String? = dataModel.viewDataMap["video_id"] as String?
        var commentId: String? = dataModel.viewDataMap["video_id"] as String?
        var adapterOffset = 0
        if (actionType == 1) {
            val cardId = dataModel.viewDataMap["card_id"] as String?
            if (cardId == "1002") {
                commentId = dataModel.viewDataMap["comment_id"]!! as String
                adapterOffset = replyManager.findCommentPosition(commentId)
            } else {
                parentId = dataModel.viewDataMap["comment_id"] as String?
                commentId = dataModel.viewDataMap["reply_id"]!! as String
                adapterOffset = replyManager.findReplyPosition(commentId)
            }
        }

        var status = LeafCardAdapter.getFormatInt(dataModel.viewDataMap, "like_status")
        var count = LeafCardAdapter.getFormatInt(dataModel.viewDataMap, "like_count")
        val deletePraise: Int
        // Unlike: the count drops by one, never below 0, so "5" becomes 4 and "0" stays 0. The
        // update is immediate, and deletePraise 1 tells the server to remove the praise.
        if (status == 1) {
            count--
            if (0 > count) count = 0
            status = 0
            deletePraise = 1
            val resultStr: String
            if (actionType == 1) {
                resultStr = ViewUtils2.formatCount(count.toLong(), "")
                dataModel.viewDataMap["like_status"] = "$status"
                dataModel.viewDataMap["like_count"] = "$count"
                dataModel.viewDataMap["like_text"] = resultStr
                cardFragment.refreshItem(adapterOffset, 1.toByte())
            } else {
                resultStr = ViewUtils2.formatCount(count.toLong(), "点赞")
                this.dataModel!!.viewDataMap["like_status"] = "$status"
                this.dataModel!!.viewDataMap["like_count"] = "$count"
                this.dataModel!!.viewDataMap["like_text"] = resultStr
                view.isSelected = false
                val bundle = HashMap<String, Any>()
                bundle["like_status"] = this.dataModel!!.viewDataMap["like_status"]!!
                bundle["like_count"] = this.dataModel!!.viewDataMap["like_count"]!!
                bundle["like_text"] = this.dataModel!!.viewDataMap["like_text"]!!
                sendVideoUpdate(bundle)
            }
            textView.text = resultStr
        } else {
            count++
            status = 1
            deletePraise = 0
            llPraise.isEnabled = false
            if (actionType != 1) {
                view.isSelected = true
            }
            llPraise.postDelayed(EnableLayoutRunnable(llPraise), 1000L)
            val finalCount = count
            val finalStatus = status
            val finalAdapterOffset = adapterOffset
            ViewUtils2.playBounce(view, object : ViewUtils2.BounceListener {
                override fun onBounceDone() {
                    var resultStr: String
                    if (actionType == 1) {
                        resultStr = ViewUtils2.formatCount(finalCount.toLong(), "")
                        dataModel.viewDataMap["like_status"] = "$finalStatus"
                        dataModel.viewDataMap["like_count"] = "$finalCount"
                        dataModel.viewDataMap["like_text"] = resultStr
                        cardFragment.refreshItem(finalAdapterOffset, 1.toByte())
                    } else {
                        resultStr = ViewUtils2.formatCount(finalCount.toLong(), "点赞")
                        this@BattleVideoDetailActivity.dataModel!!.viewDataMap["like_status"] = "$finalStatus"
                        this@BattleVideoDetailActivity.dataModel!!.viewDataMap["like_count"] = "$finalCount"
                        this@BattleVideoDetailActivity.dataModel!!.viewDataMap["like_text"] = resultStr
                        textView.text = resultStr
                        val bundle = HashMap<String, Any>()
                        bundle["like_status"] = this@BattleVideoDetailActivity.dataModel!!.viewDataMap["like_status"]!!
                        bundle["like_count"] = this@BattleVideoDetailActivity.dataModel!!.viewDataMap["like_count"]!!
                        bundle["like_text"] = this@BattleVideoDetailActivity.dataModel!!.viewDataMap["like_text"]!!
                        sendVideoUpdate(bundle)
                    }
                }
            })
        }

        // Report ids: 31 or 32 for a like (video or comment) and 43 or 44 for an unlike. They are
        // sent only on code 0. A successful like also gets a floating praise effect over llPraise;
        // for the video, offsetX is (width - 225) / 2, so a 325 px button gives 50.
        interactor.praiseCommon(object : CommonCommentEngine.PraiseListener {
            override fun onPraiseResult(code: Int, msg: String?) {
                NBFLog.d(logTag, "onPraiseFinished >>> code : $code, msg : $msg")
                val reportId = if (deletePraise == 0) {
                    if (actionType == 1) {
                        32
                    } else {
                        31
                    }
                } else {
                    if (actionType == 1) {
                        44
                    } else {
                        43
                    }
                }
                if (code == 0) {
                    if (deletePraise == 0) {
                        val handler = FloatingPraiseHandler()
                        handler.targetView = llPraise
                        handler.container = findViewById<RelativeLayout>(AppIds.ViewIds.rl_root)
                        if (actionType != 1) {
                            handler.offsetX = (llPraise.width - 225) / 2
                        }
                        uiEventSender.reportActionWithListener(reportId,
                                this@BattleVideoDetailActivity, handler)
                    } else {
                        uiEventSender.reportActionWithListener(reportId,
                                this@BattleVideoDetailActivity, null)
                    }
                }
            }
        }, deletePraise, replyType, commentId!!, actionType, parentId, this.videoId!!)
    }

    /**
     * Removes the six event listeners added in parseIntent and clears the keyboard listener before
     * the base teardown.
     */
    override fun onDestroy() {
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PRAISE_COMMENT, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_MORE, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY_SHOW, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE, this)
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this)
        if (mImmersionBar != null) {
            mImmersionBar.setOnKeyboardListener(null)
        }
        super.onDestroy()
    }

    /**
     * Broadcasts the changed keys to other screens, always with this video's video_id added.
     * dataModel must hold a video_id.
     */
    private fun sendVideoUpdate(data: HashMap<String, Any>) {
        val up = NBFEventDispatcher.getInstance().obtainMessage()
        up.what = NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED
        data["video_id"] = dataModel!!.viewDataMap["video_id"]!!
        up.obj = data
        NBFEventDispatcher.getInstance().dispatchMessage(up)
    }

    /**
     * Pushes a CommentEditFragment onto the back stack inside the comment container, so Back
     * closes it. commitAllowingStateLoss lets this run even after the state is saved.
     */
    private fun showCommentEditor(videoId: String, replyType: Int, info: CommonCommentInfo?,
                                  replyName: String?, logCtrl: String) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val fragment = CommentEditFragment()
        fragment.setCommentObjId(videoId)
        fragment.setCommentObjType(replyType)
        fragment.setSourceId(this.videoId!!)
        fragment.setCommentInfo(info)
        fragment.setReplyToText(replyName)
        NBFSTReport.reportAction(this.scene, mSourceScene, "", logCtrl,
                null, this.videoId, sceneId,effectId,heroName)
        fragment.setCommentListener(object : CommentListener {
            override fun onVideoEvent(errorCode: Int, errorMsg: String?, content: String, vCommentObjId: String?) {
                if (errorCode == 0) {
                    NBFSTReport.reportAction(this@BattleVideoDetailActivity.scene, mSourceScene, "",
                            if (logCtrl == "video_comment") "video_comment_success"
                            else "video_comment_reply_success",
                            null, this@BattleVideoDetailActivity.videoId,
                            sceneId, effectId, heroName)
                    // A new top-level comment reloads the whole list. A reply reloads the replies
                    // of one comment: the target itself for type 1, or its parent comment for type
                    // 4.
                    if (info == null || info.commentObjType == 0) {
                        presenter.reloadData(false)
                    } else {
                        val tid = if (info.commentObjType == 1) {
                            info.commentObjId
                        } else {
                            info.parentId
                        }
                        presenter.loadCommentsPage(object : CommonCommentEngine.GetReplyListener {
                            override fun onReplySuccess(resp: GetCommonReplyResponse, bean: DyDataBean?,
                                                        source: String?, fromPage: Boolean) {
                                replyManager.insertReplies(resp, true,
                                        "", false)
                            }

                            override fun onReplyFailure(code: Int, msg: String?, request: GetCommonReplyRequest,
                                                        bean: DyDataBean?, source: String?) {

                            }
                        }, tid, 0)
                    }
                    updateCommentCount(true, 0)
                    // Report 30 for content of 15 or more characters, otherwise 29. Report 15
                    // follows once that report completes.
                    uiEventSender.reportActionWithCallbacks(if (content.length >= 15) 30 else 29,
                            this@BattleVideoDetailActivity, null,
                            object : ReportCallback{
                                override fun onReported() {
                                    uiEventSender.reportActionWithListener(15, this@BattleVideoDetailActivity, null)
                                }
                            })
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        NBFToast.makeText(this@BattleVideoDetailActivity, "评论发表失败", Toast.LENGTH_SHORT).show()
                    } else {
                        NBFToast.makeText(this@BattleVideoDetailActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        })
        transaction.addToBackStack(null)

        transaction.add(R.id.rl_comment_container, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Opens the video action dialog when the fragment and video listener are ready. Afterwards it
     * hides the status bar again and sets the keyboard listener again, under the same notch rule
     * as initImmersionBar.
     */
    override fun onMoreClick() {
        if (cardFragment != null && videoListener != null) {
            val videoView = videoListener?.videoView
            if (videoView != null) {
                val info = STLogInfo()
                info.sourceScene = prePageId
                info.scene = pageId
                info.subPosition = ""
                showVideoActionDialog(controller.moreView, videoView.dataModel as DyBaseDataModel,
                        info, ViewUtils.dp2px(this@BattleVideoDetailActivity, -10f))
                if (!TextUtils.isEmpty(info.scene)) {
                    onVideoHideReport(info)
                }
            }
        }

        if ((DeviceUtils.isHuawei() && NotchUtils.hasNotchInHuawei(this))
            || (DeviceUtils.isOppo() && NotchUtils.hasNotchInOppo(this))
            || (DeviceUtils.isVivo() && NotchUtils.hasNotchInVivo(this))) {
            return
        }
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        mImmersionBar.setOnKeyboardListener(object : OnKeyboardListener{
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (!isPopup) {
                    HandlerUtils.getMainHandler().postDelayed(object : Runnable{
                        override fun run() {
                            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
                        }
                    }, 50L)
                }
            }

        })
    }

    override fun getDeleteScene(): String {
        return "07"
    }

    override fun getDownloadScene(): String {
        return "06"
    }

    override fun onDeleteReport(info: STLogInfo?, model: DyBaseDataModel) {
        NBFSTReport.reportAction(this.scene, mSourceScene, "",
                "video_delete",
                null, getVideoId(model), getSceneId(model), getEffectId(model), getHeroName(model))
    }

    override fun onDownloadReport(info: STLogInfo?, model: DyBaseDataModel) {
        NBFSTReport.reportAction(this.scene, mSourceScene, "",
                "video_download",
                null, getVideoId(model), getSceneId(model), getEffectId(model), getHeroName(model))
    }

    /**
     * Cards with card_id "1002" get page and slot log info, and the method returns true at once.
     * Other cards get padding by style. A "10021" card placed directly after a "1002" card also
     * gets 10 dp top padding.
     */
    override fun onCardRender(holder: LeafCardAdapter.LeafCardViewHolder?, position: Int, logInfo: STLogInfo?, model: DyDivDataModel?): Boolean {
        if (model != null &&
                TextUtils.equals(model.view_datas["card_id"] as CharSequence?, "1002")) {
            logInfo?.sourceScene = prePageId
            logInfo?.scene = pageId
            logInfo?.slot = "08"
            logInfo?.extraData = extraData
            return true
        }
        if (model?.view_datas != null) {
            var bindModel: DyDivDataModel? = null
            // The position check keeps position 0 and out-of-range positions from reading a
            // previous card.
            if (position - 1 >= 0 && position - 1 < cardFragment.dataSize) {
                bindModel = cardFragment.dataList[position - 1] as DyDivDataModel
            }
            val styleId = model.view_datas["card_id"] as String?
            if (styleId == "1003"
                    || styleId == "10061"
                    || styleId == "10191"
            ) {
                holder?.itemView?.setPadding(ViewUtils.dp2px(this, 0f),
                        ViewUtils.dp2px(this, 0f),
                        ViewUtils.dp2px(this, 0f),
                        ViewUtils.dp2px(this, 0f))
            } else if (styleId == "1002") {
                holder?.itemView?.setPadding(ViewUtils.dp2px(this, 0f),
                        ViewUtils.dp2px(this, 0f),
                        ViewUtils.dp2px(this, 10f),
                        ViewUtils.dp2px(this, 0f))
            } else if (styleId == "10021" &&
                    bindModel != null &&
                    bindModel.view_datas["card_id"] == "1002") {
                holder?.itemView?.setPadding(ViewUtils.dp2px(this, 11f),
                        ViewUtils.dp2px(this, 10f),
                        ViewUtils.dp2px(this, 10f),
                        ViewUtils.dp2px(this, 10f))
            } else {
                holder?.itemView?.setPadding(ViewUtils.dp2px(this, 11f),
                        ViewUtils.dp2px(this, 0f),
                        ViewUtils.dp2px(this, 10f),
                        ViewUtils.dp2px(this, 10f))
            }
        }
        return false
    }

    /**
     * Joins sceneId, effectId and videoId with "&", so the values "s", "e" and "v" give "s&e&v",
     * and all-empty values give "&&".
     */
    override fun getExtraData(): String {
        return sceneId + "&" + effectId + "&" + videoId
    }
}
