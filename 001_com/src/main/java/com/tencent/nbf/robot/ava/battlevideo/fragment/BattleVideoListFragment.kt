/*
 * Hosts a card list of videos and wires it to a presenter that loads the list page by page.
 * onCreateView inflates the root once, finds the child card fragment, gives the presenter the list
 * type and a load listener, then attaches the presenter, the player activity and a data-changed
 * event listener. For list type 0 it also adds an empty-data view and an error handler. Each load
 * result becomes a UI_EVENT_VIDEO_LOAD_DONE message whose arg1 and arg2 flags describe the page.
 * When card rendering is enabled, onCardRender reports exposure for certain card ids. listType and
 * setCardRenderEnabled take effect in onCreateView, so set them before it runs.
 */
package com.tencent.nbf.robot.ava.battlevideo.fragment

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.leaf.st.STLogInfo
import com.tencent.nbf.basecore.leaf.fragment.BaseFragment
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.VideoCircleFragment
import com.tencent.nbf.robot.ava.battlevideo.VideoPlayBaseActivity
import com.tencent.nbf.robot.ava.battlevideo.presenter.VideoCirclePresenter

class BattleVideoListFragment : BaseFragment(), INBFEventListener,
        LeafCardAdapter.OnCardRenderListener, SpecialViewManager.IShowSpecialViewListener {
    /**
     * 0 turns on first-page flagging, the empty view and the "my_video" report page; any other
     * value reports as "video_square".
     */
    var listType: Int = 0
    /**
     * Reads and writes the title held in the base fragment's mInfo, so the value is not stored
     * here.
     */
    var title: String?
        get() = mInfo.title
        set(value) { mInfo.title = value }
    private var rootView: ViewGroup? = null
    private var cardFragment: CommonCardFragment? = null
    private val presenter: VideoCirclePresenter

    /**
     * Kept so that a choice made before the view exists can still be applied once onCreateView
     * finds the child fragment.
     */
    private var cardRenderEnabled: Boolean = false

    init {
        presenter = VideoCirclePresenter()
    }

    private var cache: HashMap<*, *>? = null

    fun getCardFragment(): CommonCardFragment? {
        return cardFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The root is inflated only on the first call and reused when the view is created again;
        // passing no parent means the layout is not attached here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_video_circle, null) as ViewGroup
        }

        // Looked up on every onCreateView because the child fragment instance can change when the
        // view is recreated. The cast fails if the layout holds another fragment type.
        cardFragment = childFragmentManager.findFragmentById(R.id.fragment_common_card) as CommonCardFragment

        presenter.setListType(listType)
        presenter.setListener(object : VideoCirclePresenter.LoadListener {
            override fun onLoadResult(isFirstPage: Boolean, isSuccess: Boolean, hasNext: Boolean) {
                val resultMsg = Message.obtain()

                resultMsg.what = NBFEventDispatcherEnum.UI_EVENT_VIDEO_LOAD_DONE

                // arg1 is 1 only for the first page of list type 0. There arg2 is 1 whenever the
                // load succeeded and the list holds items, e.g. 3 items gives arg1=1, arg2=1. In
                // every other case arg1 stays 0, and arg2 is also 1 only if hasNext is true.
                if (listType == 0 && isFirstPage) {
                    resultMsg.arg1 = 1

                    if (isSuccess && cardFragment!!.getDataList().size > 0) {

                        resultMsg.arg2 = 1

                    }
                } else {
                    if (isSuccess && cardFragment!!.getDataList().size > 0 && hasNext) {
                        resultMsg.arg2 = 1
                    }
                }

                // The toast appears only when earlier items are still on screen; a failure on an
                // empty list is left to the special views.
                if (!isSuccess && cardFragment!!.getDataList().size > 0 && activity != null) {
                    NBFToast.showToast(activity,
                            activity?.getString(R.string.net_request_failed))
                }

                NBFEventDispatcher.getInstance().sendMessage(resultMsg)

            }
        })

        cardFragment!!.setPresent(presenter)

        (cardFragment as VideoCircleFragment).setPlayerActivity(activity as VideoPlayBaseActivity?)

        // Registered for each created view and removed in onDestroyView, so each registration
        // lasts one view lifetime.
        NBFEventController.getInstance()
                .addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED, this)

        if (listType == 0) {
            val specialViewManagerBuilder = SpecialViewManager.Builder()

            specialViewManagerBuilder.noDataResId = R.layout.layout_video_null

            //无数据时显示空视图
            cardFragment!!.setSpecialViewManagerBuilder(specialViewManagerBuilder)
            //错误处理
            cardFragment!!.setErrorHandler(this)
        }

        // Applies a setCardRenderEnabled(true) call made before the child fragment existed.
        if (cardRenderEnabled) {
            cardFragment!!.setCardRenderListener(this)
        }

        return rootView
    }


    override fun handleUIEvent(msg: Message?) {

    }

    /**
     * With no child fragment yet, only the flag is stored and onCreateView applies it later.
     */
    fun setCardRenderEnabled(enabled: Boolean) {
        cardRenderEnabled = enabled
        if (cardFragment != null) {
            if (enabled) {
                cardFragment!!.setCardRenderListener(this)
            } else {
                cardFragment!!.setCardRenderListener(null)
            }
        }


    }

    /**
     * Replaces any existing tags with a list holding only this id, then asks the presenter to
     * reload.
     */
    fun reloadWithVideo(videoId: String) {
        presenter.setTags(ArrayList())
        presenter.getTags()!!.add(videoId)
        presenter.reloadData(false)
    }

    /**
     * In state 2, shows the view's to-circle button and makes it send UI_EVENT_JUMP_VIDEO_SUBJECT;
     * other states leave the view unchanged.
     */
    override fun showView(state: Int, view: View?) {
        if (state == 2
                && view != null) {
            val ivToCircle: View = view.findViewById(R.id.iv_btn_to_circle)
            ivToCircle.setVisibility(View.VISIBLE)

            ivToCircle.setOnClickListener(ToCircleClickListener)
        }
    }

    /**
     * A singleton with no reference to the fragment, so one instance serves every view that shows
     * the button.
     */
    private object ToCircleClickListener : View.OnClickListener {

        override fun onClick(view: View) {

            NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.UI_EVENT_JUMP_VIDEO_SUBJECT)

        }

    }

    /**
     * Checks the card's own view_datas first, then each sub-card in order, and returns the first
     * non-empty value as text. If no level has one, it returns "". Example: the card has no
     * video_id and only its second sub-card has "v1", so the result is "v1".
     */
    private fun getFieldValue(key: String, dataModel: DyDivDataModel): String {

        if (!TextUtils.isEmpty(dataModel.view_datas.get(key) as CharSequence?)) {
            return dataModel.view_datas.get(key).toString()

        } else {
            for (subDataModel in dataModel.subview_datas) {
                if (!TextUtils.isEmpty(subDataModel.view_datas.get(key) as CharSequence?)) {
                    return subDataModel.view_datas.get(key).toString()
                }
            }
        }

        return ""
    }

    var videoTag: String = ""
    var selectedIndex: Int = -1
    var reportSource: String = ""

    /**
     * Page name passed as the first argument of every exposure report.
     */
    fun getReportPageName(): String {

        return when (listType) {
            0 -> "my_video"
            else -> "video_square"
        }
    }

    /**
     * Returns true only after reporting one of the listed card ids. The position is zero-based, so
     * the sub-position is built from position + 1.
     */
    override fun onCardRender(holder: LeafCardAdapter.LeafCardViewHolder?,
                              position: Int, stLogInfo: STLogInfo?,
                              dataModel: DyDivDataModel): Boolean {

        if (dataModel.view_datas != null && dataModel.view_datas
                        .get("card_id") != null) {

            val cardId = dataModel.view_datas
                    .get("card_id") as String

            if (TextUtils.equals(cardId, "1019")
                    || TextUtils.equals(cardId, "1006")
                    || TextUtils.equals(cardId, "1005")
                    || TextUtils.equals(cardId, "1007")
                    || TextUtils.equals(cardId, "1020")) {

                val subposition: String = NBFSTInfo.formatPosition(position + 1)

                stLogInfo?.subPosition = subposition

                val videoId = getFieldValue("video_id", dataModel)

                val sceneId = getFieldValue("scene_id", dataModel)

                val effectId = getFieldValue("effect_id", dataModel)

                val heroName = getFieldValue("hero_name", dataModel)

                // Card 1005 is reported as a playlist exposure and the other listed ids as a plain
                // video exposure. Both send the same four fields plus an empty one.
                if (TextUtils.equals(cardId, "1005")) {

                    NBFSTReport.reportAction(
                            getReportPageName(),
                            reportSource, subposition,
                            "video_playlist_exposure", null,
                            *arrayOf(videoId, sceneId, effectId, heroName, ""))

                } else {

                    NBFSTReport.reportAction(
                            getReportPageName(),
                            reportSource, subposition,
                            "video_exposure", null,
                            *arrayOf(videoId, sceneId, effectId, heroName, ""))
                }

                return true
            }
        }

        return false

    }

    /**
     * Does nothing while no cache map has been assigned.
     */
    fun clearCache() {

        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * Undoes the registration made in onCreateView so the dispatcher no longer calls a destroyed
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        NBFEventController.getInstance()
                .removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_DATA_CHANGED, this)

        clearCache()

    }
}
