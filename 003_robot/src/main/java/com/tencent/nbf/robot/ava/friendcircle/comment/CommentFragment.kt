/*
 * Shows a comment panel for one feed: a card list of comments and replies, loaded by
 * BattleVideoDetailPresenter, sits in one SwipeableLayout, and a second SwipeableLayout holds the
 * editor for a new comment or a reply. Card taps arrive as event-controller messages in
 * handleUIEvent, which route them to praise, profile navigation, reply collapsing, reply editing
 * or the comment menu. The reply target travels as a CommonCommentInfo stored in the EditText tag.
 * The send click hands it to CommonCommentEngine, and onAddResult then reloads the list or the
 * reply page. onGlobalLayout tracks keyboard show and hide from changes in the visible window
 * height, and locks and resizes both panels to match. setFeedId must run before the view is
 * created, because initViews reads mFeedId straight away.
 */
package com.tencent.nbf.robot.ava.friendcircle.comment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.leaf.card.view.baseView.DyBaseDataModel
import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.leaf.st.STLogInfo
import com.tencent.nbf.basecore.leaf.fragment.BaseFragment
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.leaf.action.DyDataBean
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.progress.ExperienceReporter
import com.tencent.nbf.robot.ava.progress.FloatingPraiseHandler
import com.tencent.nbf.robot.ava.progress.ReportCallback
import com.tencent.nbf.robot.ava.comment.CommentOperator
import com.tencent.nbf.robot.ava.comment.LoadingAnimator
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine
import com.tencent.nbf.robot.ava.battlevideo.presenter.BattleVideoDetailPresenter
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyResponse
import com.tencent.nbf.robot.ava.view.SwipeableLayout

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.fragment_comment.*

class CommentFragment : BaseFragment(), TextWatcher,
    View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
    INBFEventListener, LeafCardAdapter.OnCardRenderListener, SpecialViewManager.IShowSpecialViewListener, CommonCommentEngine.AddCommentListener {

    companion object {
        /**
         * Log tag for every NBFLog call in this class.
         */
        private const val TAG = "CommentFragment"
    }

    // Cached root view. onCreateView inflates only while this is null, so initViews and its
    // listener registration run once per fragment instance.
    private var mView: View? = null

    // Stays 0 until setFeedId is called. Its string form fills commentObjId, sourceId and parentId
    // and is the extra value of every report; the raw Long is the obj of the dispatched event
    // 100008.
    private var mFeedId: Long = 0

    // Decor view whose visible frame onGlobalLayout measures. Kept so that onDestroy can remove
    // the same listener.
    private var mDecorView: View? = null//根布局
    // 0 means no baseline has been taken yet. After that it only changes when the visible height
    // moves by more than 200 px.
    private var lastWindowHeight: Int = 0//最后窗口高度
    // Edit panel height from before the first keyboard show, saved once. When the keyboard hides,
    // it is restored to both panels.
    private var savedContainerHeight: Int = 0
    // Set only by onGlobalLayout. onClick reads it to choose between first hiding the keyboard and
    // dismissing panels.
    private var isSoftInputShown: Boolean = false//键盘是否显示

    // A single loading view that showLoading moves between the two panels. Having a parent, not
    // its visibility, is what counts as "shown".
    private var mLoadingView: View? = null
    // Looked up lazily on the first showLoading or hideLoading. Both methods then force-unwrap it.
    private var imgLoading: ImageView? = null
    private var tvLoading: TextView? = null

    private var recyclerViewFragment: CommonCardFragment? = null

    // handleUIEvent ignores every event while this is false, so taps delivered while paused do
    // nothing.
    private var isResumed: Boolean = false//页面是否处于resumed状态

    private val mCommentEngine = CommonCommentEngine()

    // Maximum comment length. It defaults to 140 and is replaced in initViews by the
    // "comment_words_length" setting when that setting parses as an integer.
    private var comment_words_length: Int = 140

    // Page values passed to every NBFSTReport call; initViews assigns them before its first
    // report.
    private var reportPage: String = ""
    private var reportPageId: String = ""

    // Handles praise, delete, menu and reply insertion for the card list. It is bound to the list
    // and presenter at the end of initViews.
    private val commentOperator = CommentOperator()

    private val battleVideoDetailPresenter = BattleVideoDetailPresenter()

    // Reports numbered actions (33/34, 36, 39/40, 42, 14) after comment, praise and delete events.
    private var mActionHandler: ExperienceReporter = ExperienceReporter()


    // Must be called before onCreateView, because initViews uses the id for the exposure report
    // and the presenter's comment target.
    fun setFeedId(feedId: Long) {
        mFeedId = feedId
    }

    // Inflates with a null parent, so root layout params from the container are not applied. A
    // retained mView is returned as is on later calls.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_comment, null)
            initViews()
        }
        return mView
    }

    // Unregisters the same seven event ids that initViews registers; the two lists must be kept in
    // step. The layout listener is also removed so the decor view does not keep calling a
    // destroyed fragment.
    override fun onDestroy() {
        super.onDestroy()
        NBFEventController.getInstance().removeEventListener(100007, this)
        NBFEventController.getInstance().removeEventListener(100026, this)
        NBFEventController.getInstance().removeEventListener(100052, this)
        NBFEventController.getInstance().removeEventListener(100027, this)
        NBFEventController.getInstance().removeEventListener(100055, this)
        NBFEventController.getInstance().removeEventListener(100056, this)
        NBFEventController.getInstance().removeEventListener(100057, this)
        mDecorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    // Opens the gate for handleUIEvent.
    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    // Closes the gate for handleUIEvent until the next resume.
    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    // Wires the whole screen. The presenter target and loading layout are set before setPresent,
    // and commentOperator is bound last, after its listeners and the render listener are in place.
    private fun initViews() {
        reportPage = "feed_list"
        reportPageId = "commentary"
        NBFSTReport.reportAction(reportPageId, reportPage, "", "feed_commentary_exposure",
            null, mFeedId.toString())

        mLoadingView = mView?.findViewById<LinearLayout>(R.id.ll_loading)

        // Type 2 matches the commentObjType used for top-level comments in onClick and
        // getCommentInfo, so the list and new posts address the same feed object.
        battleVideoDetailPresenter.setCommentTarget(mFeedId.toString(), 2 ,mFeedId.toString())
        // The layout must contain a CommonCardFragment with this id; the unchecked cast throws
        // otherwise.
        recyclerViewFragment = childFragmentManager.findFragmentById(R.id.fragment_cardlist) as CommonCardFragment
        // This fragment implements IShowSpecialViewListener, so the list's loading, empty and
        // error states arrive in showView.
        recyclerViewFragment?.setErrorHandler(this)
        //构建loading样式
        val builder = SpecialViewManager.Builder()
        // The list shows this layout as its loading state.
        builder.loadingResId = R.layout.view_battlevideo_loading
        recyclerViewFragment?.setSpecialViewManagerBuilder(builder)
        recyclerViewFragment?.setPresent(battleVideoDetailPresenter)

        //监听软键盘
        mDecorView = activity?.window?.decorView
        // Fires on every layout pass of the window. onGlobalLayout turns those passes into
        // keyboard show and hide transitions.
        mDecorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)

        // Both panels are set with intercept(false); what that changes inside SwipeableLayout is
        // not shown here.
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.intercept(false)
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.intercept(false)

        // Swipe listeners that always return true.
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.setOnSwipeableListener { true }

        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.setOnSwipeableListener { true }
        // When the list is empty there is nothing behind the editor, so the container follows the
        // edit panel's swipe offset and both panels move as one.
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.setOnMoveListener(object : SwipeableLayout.OnSwipeMoveListener {
            override fun onMove(offset: Float) {
                NBFLog.d(TAG, "setOnMoveListener >>> $offset")
                recyclerViewFragment?.let {
                    if (it.dataSize == 0) {
                        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.y = offset
                        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.requestLayout()
                    }
                }
            }

            // Swiping the editor closed always clears the draft. With no list data it also hides
            // the list area.
            override fun onMoveClose() {
                recyclerViewFragment?.let {
                    if (it.dataSize == 0) {
                        mView?.findViewById<RelativeLayout>(R.id.rl_comment_list)?.visibility = View.GONE
                    }
                }
                mView?.findViewById<EditText>(R.id.et_comment)?.setText(null)
            }

        })
        // Closing the outer panel ends the screen: the fragment is popped and the keyboard hidden.
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.setOnLayoutCloseListener(object : SwipeableLayout.OnLayoutCloseListener {
            override fun OnLayoutClosed() {
                NBFLog.d(TAG, "layout closed , pop fragment")
                pop()
                ViewUtils.hideSoftKeyboard(mView?.context, mView)
            }
        })

        // Hides the editor, puts the edit panel back at the container's current y, and hides the
        // keyboard. The container lookup is force-unwrapped there. With an empty list the editor
        // was the only content, so the fragment is popped as well.
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.setOnLayoutCloseListener(object : SwipeableLayout.OnLayoutCloseListener {
            override fun OnLayoutClosed() {
                NBFLog.d(TAG, "edit closed ")
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.visibility = View.GONE
                mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility = View.GONE
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.reset(mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.y!!)
                ViewUtils.hideSoftKeyboard(mView?.context, mView)

                recyclerViewFragment?.let {
                    if (it.dataSize == 0) {
                        pop()
                    }
                }

            }
        })

        // Empty click listeners consume taps on the panels. Otherwise those taps would fall
        // through to mView's listener, whose else branch in onClick dismisses panels.
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.setOnClickListener { }
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.setOnClickListener { }

        // Plays the opening animation of the outer panel once, when the view is built.
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.animateShow()
        // These numeric ids are the cases of the when in onClick; clicks on mView itself land in
        // its else branch.
        mView?.findViewById<ImageView>(823132917)?.setOnClickListener(this)
        mView?.findViewById<TextView>(823132926)?.setOnClickListener(this)
        mView?.findViewById<TextView>(823132928)?.setOnClickListener(this)
        mView?.setOnClickListener(this)
        mView?.findViewById<TextView>(823132918)?.setOnClickListener(this)

        // onTextChanged enforces the length limit and updates the counter and the send button
        // colour.
        mView?.findViewById<EditText>(R.id.et_comment)?.addTextChangedListener(this)
        // An empty setting keeps 140. A value that does not parse is logged and also keeps 140.
        val result = NBFSettings.getString("comment_words_length", "")
        if (!TextUtils.isEmpty(result)) {
            try {
                comment_words_length = Integer.parseInt(result)
            } catch (e: Exception) {
                NBFLog.e(TAG, e.message)
            }

        }
        // Sets the initial counter, for example "0/140" for an empty editor with the default
        // limit.
        mView?.findViewById<TextView>(R.id.tv_word_count)?.let {
            val formatStr = String.format("%d/%d", mView?.findViewById<EditText>(R.id.et_comment)?.text?.length, comment_words_length)
            it.text = formatStr
        }

        // Sets the text of the list's empty view.
        mView?.findViewById<View>(R.id.view_empty)?.findViewById<TextView>(R.id.tv_empty_text)?.setText(getText(R.string.comment_none))
        // Registers seven event ids; handleUIEvent has branches for 100026, 100052, 100055, 100056
        // and 100057.
        NBFEventController.getInstance().addEventListener(100007, this)
        NBFEventController.getInstance().addEventListener(100026, this)
        NBFEventController.getInstance().addEventListener(100027, this)
        NBFEventController.getInstance().addEventListener(100052, this)
        NBFEventController.getInstance().addEventListener(100055, this)
        NBFEventController.getInstance().addEventListener(100056, this)
        NBFEventController.getInstance().addEventListener(100057, this)

        // Only a like triggers anything. A like on the feed floats a praise animation over
        // rl_comment_list, centred by offsetX = (width − 235) / 2, for example (75 − 235) / 2 =
        // −80, and reports action 36. Any other like reports 42.
        commentOperator.setPraiseListener { isLiked, isFeed, view ->
            if (isLiked)
                if (isFeed) {
                    //点赞了
                    val handler = FloatingPraiseHandler()
                    handler.targetView = view
                    handler.container = rl_comment_list
                    handler.offsetX = (view.width - 235) / 2
                    mActionHandler.reportActionWithListener(36, activity, handler)
                } else {
                    mActionHandler.reportActionWithListener(42, activity, null)
                }
        }
        // After a confirmed delete, card id "1002" picks the commentary report name and any other
        // id picks the reply name. sendFeedEvent gets the negated position, where a successful add
        // sends +1. Action 40 is reported for content of 15 or more characters and 39 below that;
        // content is force-unwrapped.
        commentOperator.setDeleteListener { isDeleted, content, position, cardId, replyId ->
            if (isDeleted) {
                NBFSTReport.reportAction(reportPageId, reportPage, "",
                    if (TextUtils.equals(cardId, "1002")) "feed_commentary_delete_user" else "feed_reply_delete_user",
                    null, mFeedId.toString())
                //发送删除的event
                sendFeedEvent(-position)
                mActionHandler.reportActionWithListener(if (content!!.length >= 15) 40 else 39, activity, null)
            }
        }

        // Only the first load matters here: success scrolls to the top and failure clears the
        // list. Later pages are left as they are.
        battleVideoDetailPresenter.setLoadListener(object : BattleVideoDetailPresenter.LoadDataFinishedListener {
            override fun onLoadFinished(isFirst: Boolean, isSuccess: Boolean) {
                NBFLog.d(TAG, "onDataLoadFinished : isFirst $isFirst , success : $isSuccess")
                if (isFirst && isSuccess) {
                    //第一次加载且成功，回到顶端
                    recyclerViewFragment?.recyclerView?.scrollToPosition(0)
                } else if (isFirst && !isSuccess) {
                    recyclerViewFragment?.clearData()
                }
            }
        })

        // Gives onCardRender control over item padding. The list fragment must be non-null here.
        recyclerViewFragment!!.setCardRenderListener(this)
        commentOperator.bind(recyclerViewFragment!!, battleVideoDetailPresenter)
    }

    // Dispatches by view id. The else branch covers mView and, once showEditLayout has run, the
    // edit panel.
    override fun onClick(v: View?) {
        when (v?.id) {
            823132917 -> mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.animateFinish()
            // Cancel is ignored while the loading view is attached, so a send in progress cannot
            // be abandoned. The report name is "feed_comment_fail" when the hint is the
            // new-comment hint and "feed_reply_fail" otherwise.
            823132926 -> if (!isLoadingShown()) {
                NBFLog.d(TAG, "cancel click >>> itemCount is " + recyclerViewFragment?.dataSize)
                NBFSTReport.reportAction(reportPageId, reportPage, "",
                    if (TextUtils.equals(et_comment.hint, resources.getString(822673545))) "feed_comment_fail" else "feed_reply_fail",
                    null, mFeedId.toString())
                ViewUtils.hideSoftKeyboard(mView?.context, mView)
                // With list data, only the editor closes. With an empty list, both panels close,
                // and the container's close listener then pops the fragment.
                if (recyclerViewFragment?.dataSize!! > 0) {
                    mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.animateFinish()
                    mView?.findViewById<EditText>(R.id.et_comment)?.setText(null)
                } else {
                    mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.animateFinish()
                    mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.animateFinish()
                }
                mView?.findViewById<EditText>(R.id.et_comment)?.setText(null)
            }
            // Starts a new top-level comment. The prepared info goes into the EditText tag, and
            // getCommentInfo picks it up on send.
            823132918 -> {
                val info = CommonCommentInfo()
                val userInfo = NBFAuth.getUserInfo()
                info.uid = userInfo.uid
                info.uIcon = userInfo.url
                info.nickName = userInfo.name
                info.commentObjType = 2
                info.commentObjId = mFeedId.toString()
                info.sourceId = mFeedId.toString()
                mView?.findViewById<EditText>(R.id.et_comment)?.tag = info
                // An empty replyName selects the title and the default comment hint.
                showEditLayout(true, true, "")
                NBFSTReport.reportAction(reportPageId, reportPage, "", "feed_comment", null, mFeedId.toString())
            }
            // Tapping the error layout hides it again and brings back the compose view.
            823132921 -> showErrorLayout(false, false)
            // Ignored while loading is shown. Whitespace-only drafts are rejected: for example, "
            // " trims to "" and only a toast appears.
            823132928 -> if (!isLoadingShown()) {
                if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.makeText(v!!.context, getString(822673888), 0).show()
                } else {
                    val content = mView?.findViewById<EditText>(R.id.et_comment)?.text.toString()
                    val trimmed = content.trim()
                    if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(trimmed)) {
                        // Locks both panels so no swipe can close them during the send.
                        // onAddResult unlocks them on any result.
                        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.lock(true)
                        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.lock(true)
                        // Shows the loading view inside the edit panel, where it also swallows
                        // taps.
                        showLoading("\u8bc4\u8bba\u53d1\u8868\u4e2d", false)
                        // The request is built 100 ms later, but from the text captured at click
                        // time. getCommentInfo consumes the tag at that point.
                        mView?.postDelayed({
                            val info = getCommentInfo()
                            info.text = content
                            info.sourceId = mFeedId.toString()
                            mCommentEngine.addCommonComment(this@CommentFragment, info)
                            ViewUtils.hideSoftKeyboard(mView?.context, mView)
                        }, 100L)
                    } else {
                        NBFToast.showToast(v!!.context, v.context.getString(822673547))
                    }
                }
            }
            else -> if (!isSoftInputShown) {
                val editLayout = mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)
                if (editLayout != null && editLayout.visibility == View.VISIBLE) {
                    if (recyclerViewFragment?.dataSize!! > 0) {
                        // A tap while sending does not dismiss the editor.
                        if (isLoadingShown()) {
                            return
                        }
                        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.animateFinish()
                    } else {
                        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.animateFinish()
                        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.animateFinish()
                    }
                    mView?.findViewById<EditText>(R.id.et_comment)?.setText(null)
                    NBFSTReport.reportAction(reportPageId, reportPage, "",
                        if (TextUtils.equals(et_comment.hint, resources.getString(822673545))) "feed_comment_fail" else "feed_reply_fail",
                        null, mFeedId.toString())
                    return
                }
                // With no editor open, a tap outside the panels closes the whole screen.
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.animateFinish()
            } else {
                ViewUtils.hideSoftKeyboard(mView?.context, mView)
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.animateFinish()
                mView?.findViewById<EditText>(R.id.et_comment)?.setText(null)
                NBFSTReport.reportAction(reportPageId, reportPage, "",
                    if (TextUtils.equals(et_comment.hint, resources.getString(822673545))) "feed_comment_fail" else "feed_reply_fail",
                    null, mFeedId.toString())
            }
        }
    }

    // Uses the info prepared in the EditText tag by a new-comment click, a reply event or a failed
    // send, and clears the tag so the next send does not reuse it. Without a tag it builds a
    // top-level comment (type 2) on the feed for the current user.
    private fun getCommentInfo(): CommonCommentInfo {
        var info = CommonCommentInfo()
        if (mView?.findViewById<EditText>(R.id.et_comment)?.tag != null) {
            info = mView?.findViewById<EditText>(R.id.et_comment)?.tag as CommonCommentInfo
            mView?.findViewById<EditText>(R.id.et_comment)?.tag = null
        } else {
            val userInfo = NBFAuth.getUserInfo()
            info.uid = userInfo.uid
            info.uIcon = userInfo.url
            info.nickName = userInfo.name
            info.commentObjType = 2
            info.sourceId = mFeedId.toString()
            info.commentObjId = mFeedId.toString()
        }
        return info
    }

    // "Shown" means attached to either panel. hideLoading detaches the view, so visibility is
    // never what is checked.
    private fun isLoadingShown(): Boolean {
        NBFLog.d(TAG, "mLoadingLayout >>> " + mLoadingView + ", parent >>> " + mLoadingView?.parent)
        return mLoadingView != null && mLoadingView!!.parent != null
    }

    // An empty replyName sets up a new comment. "error" leaves the title and hint as they were, so
    // a failed reply keeps its target. Any other name sets a reply hint (the escaped prefix plus
    // the name) and hides the title. show=false only hides the keyboard and the editor.
    private fun showEditLayout(show: Boolean, animate: Boolean, replyName: String?) {
        if (show) {
            if (TextUtils.isEmpty(replyName)) {
                tv_edit_title.visibility = View.VISIBLE
                et_comment.hint = resources.getString(822673545)
            } else if ("error" != replyName) {
                tv_edit_title.visibility = View.INVISIBLE
                et_comment.hint = "\u56de\u590d\uff1a" + replyName
            }
            mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility = View.VISIBLE
            // Routes taps on the edit panel into onClick's else branch. The lookup is
            // force-unwrapped.
            mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)!!.setOnClickListener(this)
            if (animate) {
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.animateShow()
            } else {
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.visibility = View.VISIBLE
            }
            mView?.findViewById<EditText>(R.id.et_comment)?.requestFocus()
            // Focus is requested first so that the keyboard, toggled 300 ms later, attaches to
            // et_comment.
            mView?.findViewById<EditText>(R.id.et_comment)?.postDelayed({ showSoftInput() }, 300L)
        } else {
            ViewUtils.hideSoftKeyboard(activity, mView?.findViewById<RelativeLayout>(R.id.rl_comment_list))
            mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility = View.GONE
        }
    }

    // toggleSoftInput toggles instead of forcing the keyboard open, so this depends on the
    // keyboard being hidden when it runs. The cast fails when the fragment has no activity.
    private fun showSoftInput() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // show=true swaps the compose view for the error layout and picks the image and text by
    // isNetError. show=false restores the compose view and drops the error layout's click
    // listener.
    private fun showErrorLayout(isNetError: Boolean, show: Boolean) {
        NBFLog.d(TAG, "activity: " + activity.toString() + ",fragment : " + isAdded)
        if (show) {
            mView?.findViewById<TextView>(823132918)?.visibility = View.GONE
            mView?.findViewById<LinearLayout>(823132921)?.visibility = View.VISIBLE
            mView?.findViewById<LinearLayout>(823132921)?.setOnClickListener(this)
            mView?.findViewById<ImageView>(R.id.iv_net_error)?.setImageResource(if (isNetError) 822214959 else 822214960)
            mView?.findViewById<TextView>(R.id.tv_net_error)?.setText(getText(if (isNetError) 822673553 else 822673554))
        } else {
            mView?.findViewById<TextView>(823132918)?.visibility = View.VISIBLE
            mView?.findViewById<LinearLayout>(823132921)?.visibility = View.GONE
            mView?.findViewById<LinearLayout>(823132921)?.setOnClickListener(null)
        }
    }

    // Moves the single loading view into the container (inContainer, used while the list reloads)
    // or into the edit panel (used while sending). It is removed from the other panel first,
    // because a view that still has a parent cannot be added again.
    private fun showLoading(text: String, inContainer: Boolean) {
        if (imgLoading == null) {
            imgLoading = mView?.findViewById<ImageView>(823132857)
            tvLoading = mView?.findViewById<TextView>(823132858)
        }
        tvLoading?.text = text
        val parent = mLoadingView?.parent
        if (inContainer) {
            if (parent == null || parent != mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)) {
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.removeView(mLoadingView)
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.addView(mLoadingView)
                // Inside the container, the loading view takes no click listener.
                mLoadingView?.setOnClickListener(null)
            }
        } else {
            if (parent == null || parent != mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)) {
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.removeView(mLoadingView)
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.addView(mLoadingView)
                // 拦截点击，避免发表中误触底层
                mLoadingView?.setOnClickListener { }
            }
        }
        // Made visible again on every call.
        mLoadingView?.visibility = View.VISIBLE
        // Force-unwraps imgLoading, so the lookup above must have found the view.
        LoadingAnimator.startRotation(imgLoading!!, 822215196)
    }

    // Stops the animation and detaches the loading view from whichever panel holds it, which is
    // what makes isLoadingShown return false.
    private fun hideLoading() {
        if (imgLoading == null) {
            imgLoading = mView?.findViewById<ImageView>(823132857)
        }
        LoadingAnimator.stopRotation(imgLoading!!)
        val parent = mLoadingView?.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(mLoadingView)
        }
        isLoadingShown()
        mLoadingView?.setOnClickListener(null)
    }

    // Every handled branch needs the fragment resumed and returns early while the editor is
    // visible, so card taps do nothing during composing. msg.obj is expected to be a
    // WeakReference.
    override fun handleUIEvent(msg: Message?) {
        NBFLog.d(TAG, "handleUIEvent >>> eventId is : " + msg?.what)
        if (msg == null) {
            return
        }
        when (msg.what) {
            // No network gives a toast. While the presenter is loading, or once the referent has
            // been collected, the praise is dropped.
            100026 -> if (isResumed) {
                if (mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility == View.VISIBLE) {
                    return
                }
                if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.showToast(activity, 822673892)
                } else if (!battleVideoDetailPresenter.isLoading && msg.obj != null) {
                    if ((msg.obj as WeakReference<*>).get() != null) {
                        handlePraise((msg.obj as WeakReference<*>).get() as DyDataBean)
                    }
                }
            }
            // With arg1 == 1 the referent is the uid String; otherwise it is a data model whose
            // "user_id" is the uid. A collected or differently typed referent returns early. An
            // empty uid is reported but no navigation happens.
            100052 -> if (isResumed) {
                if (mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility == View.VISIBLE) {
                    return
                }
                if (msg.obj != null) {
                    NBFSTReport.reportAction(reportPageId, reportPage, "", "avatar_click", null, mFeedId.toString())
                    val bundle = Bundle()
                    val uid: String = if (msg.arg1 == 1) {
                        (msg.obj as WeakReference<*>).get() as? String ?: return
                    } else {
                        ((msg.obj as WeakReference<*>).get() as? DyBaseDataModel ?: return).viewDataMap!!["user_id"]!! as String
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        NBFLog.d(TAG, "jump to reply user page ,  uid is : $uid")
                        bundle.putSerializable("extra_uid", uid)
                        LinkUtils.linkToPersonalCenter(context, bundle)
                    }
                }
            }
            // Passes the referenced bean to commentOperator to collapse its replies.
            100055 -> if (isResumed) {
                if (mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility == View.VISIBLE) {
                    return
                }
                commentOperator.collapseReplies((msg.obj as WeakReference<*>).get() as DyDataBean)
            }
            // Card id "1002" makes a reply to a comment: type 3, target comment_id, recipient
            // user_id, parent the feed. Any other card makes a reply to a reply: type 5, target
            // reply_id, parent comment_id, recipient comment_user_id. The info is stored in the
            // tag, and the name becomes the hint.
            100056 -> if (isResumed) {
                if (mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility == View.VISIBLE) {
                    return
                }
                NBFSTReport.reportAction(reportPageId, reportPage, "", "feed_reply", null, mFeedId.toString())
                val model = (msg.obj as WeakReference<*>).get() as DyBaseDataModel
                val info = CommonCommentInfo()
                val userInfo = NBFAuth.getUserInfo()
                info.uid = userInfo.uid
                info.uIcon = userInfo.url
                info.nickName = userInfo.name
                info.sourceId = mFeedId.toString()
                val replyName: String?
                if (TextUtils.equals("1002", model.viewDataMap["card_id"] as CharSequence?)) {
                    info.commentObjId = model.viewDataMap["comment_id"] as String?
                    info.toUid = model.viewDataMap["user_id"] as String?
                    info.commentObjType = 3
                    info.parentId = mFeedId.toString()
                    replyName = model.viewDataMap["user_name"] as String?
                } else {
                    info.commentObjId = model.viewDataMap["reply_id"] as String?
                    info.parentId = model.viewDataMap["comment_id"] as String?
                    info.toUid = model.viewDataMap["comment_user_id"] as String?
                    info.commentObjType = 5
                    replyName = model.viewDataMap["comment_user_name"] as String?
                }
                info.toText = model.viewDataMap["content_text"] as String?
                NBFLog.d(TAG, "reply user name is : " + (model.viewDataMap["comment_user_name"] as String?))
                mView?.findViewById<EditText>(R.id.et_comment)?.tag = info
                showEditLayout(true, true, replyName)
            }
            // Opens the comment menu for the referenced card.
            100057 -> if (isResumed) {
                if (mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility == View.VISIBLE) {
                    return
                }
                handleCommentData((msg.obj as WeakReference<*>).get() as DyBaseDataModel)
            }
        }
    }

    // Stamps the feed id into the card's view data before commentOperator sees it.
    private fun handleCommentData(dyData: DyBaseDataModel) {
        dyData.viewDataMap["feed_id"] = mFeedId.toString()
        commentOperator.showCommentMenu(dyData, false)
    }

    // Acts only on a layout that is a LinearLayout with exactly two children, text first and image
    // second; any other shape is ignored. A like_status of "0" reports a like and anything else
    // reports an unlike, before the feed id is stamped and the click is passed to commentOperator.
    private fun handlePraise(bean: DyDataBean) {
        if (bean.mViewLayout != null && bean.mDataModel != null) {
            val layoutView = bean.mViewLayout.mView
            val data = bean.mDataModel
            if (layoutView is LinearLayout && layoutView.childCount == 2) {
                val textChild = layoutView.getChildAt(0)
                val imageChild = layoutView.getChildAt(1)
                if (imageChild is ImageView && textChild is TextView) {
                    NBFLog.d(TAG, "praise event card id is : " + (bean.mDataModel.viewDataMap["card_id"] as String?))
                    if (TextUtils.equals(data.viewDataMap["like_status"] as CharSequence?, "0")) {
                        NBFSTReport.reportAction(reportPageId, reportPage, "",
                            if (TextUtils.equals(bean.mDataModel.viewDataMap["card_id"] as CharSequence?, "1002")) "feed_commentary_like" else "feed_reply_like",
                            null, mFeedId.toString())
                    } else {
                        NBFSTReport.reportAction(reportPageId, reportPage, "",
                            if (TextUtils.equals(bean.mDataModel.viewDataMap["card_id"] as CharSequence?, "1002")) "feed_commentary_unlike" else "feed_reply_unlike",
                            null, mFeedId.toString())
                    }
                    data.viewDataMap["feed_id"] = mFeedId.toString()
                    commentOperator.onPraiseClicked(imageChild, textChild, layoutView, data, recyclerViewFragment!!, false, mFeedId.toString())
                }
            }
        }
    }

    // No work needed after the text changes.
    override fun afterTextChanged(s: Editable?) {}

    // No work needed before the text changes.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // Input over the limit is cut to the first limit characters, with the cursor at the end. For
    // example, with limit 140 a paste that reaches 145 keeps 140. That setText re-enters this
    // method with length equal to the limit, which takes the middle branch. s is force-unwrapped.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val length = s?.length!!
        if (length > comment_words_length) {
            mView?.findViewById<EditText>(R.id.et_comment)?.setText(s.toString().substring(0, comment_words_length))
            mView?.findViewById<EditText>(R.id.et_comment)?.setSelection(comment_words_length)
            mView?.findViewById<TextView>(R.id.tv_word_count)?.setTextColor(resources.getColor(823001244))
        } else if (length == comment_words_length) {
            mView?.findViewById<TextView>(R.id.tv_word_count)?.setTextColor(resources.getColor(823001244))
        } else {
            mView?.findViewById<TextView>(R.id.tv_word_count)?.setTextColor(resources.getColor(823001273))
        }
        // The send button colour only reflects whether the draft is non-empty.
        mView?.findViewById<TextView>(823132928)?.setTextColor(resources.getColor(if (length > 0) 823001153 else 823001273))
        // Reads the EditText rather than s, so after a truncation the counter shows the cut
        // length, for example "140/140".
        mView?.findViewById<TextView>(R.id.tv_word_count)?.let {
            val formatStr = String.format("%d/%d", mView?.findViewById<EditText>(R.id.et_comment)?.text?.length, comment_words_length)
            it.text = formatStr
        }
        s.toString().length
    }

    // The first call records a baseline. A drop of more than 200 px counts as the keyboard showing
    // and a rise of more than 200 px as it hiding; only those moves update the baseline. For
    // example, 1920 → 1100 (820 px) is "shown" and 1100 → 1920 is "hidden".
    override fun onGlobalLayout() {
        val rect = Rect()
        mDecorView?.getWindowVisibleDisplayFrame(rect)
        val height = rect.height()
        NBFLog.d(TAG, "visibleHeight: $height")
        // 可见高度变化超过200px视为软键盘弹出或收起
        if (lastWindowHeight == 0) {
            lastWindowHeight = height
        } else if (lastWindowHeight != height) {
            if (lastWindowHeight - height > 200) {
                NBFLog.d(TAG, "softInput show")
                // Both panels are locked while the keyboard is up, so swipes cannot move them
                // under the IME.
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.lock(true)
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.lock(true)
                isSoftInputShown = true
                val editParams = mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.layoutParams
                // Saved only once, so repeated shows do not overwrite the original height with 164
                // dp. The edit panel's height is saved, but it is restored to both panels.
                if (savedContainerHeight == 0) {
                    savedContainerHeight = editParams?.height!!
                    NBFLog.d(TAG, "container height is $savedContainerHeight")
                }
                // Both panels shrink to 164 dp while the keyboard takes the space below.
                editParams?.height = ViewUtils.dp2px(mView?.context, 164.0f)
                val containerParams = mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.layoutParams
                containerParams?.height = ViewUtils.dp2px(mView?.context, 164.0f)
                lastWindowHeight = height
            } else if (height - lastWindowHeight > 200) {
                NBFLog.d(TAG, "softInput hide")
                // Unlocks swiping and restores the saved height to both panels.
                isSoftInputShown = false
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.lock(false)
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.lock(false)
                val editParams = mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.layoutParams
                editParams?.height = savedContainerHeight
                val containerParams = mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.layoutParams
                containerParams?.height = savedContainerHeight
                lastWindowHeight = height
            }
        }
    }

    // Unlocks both panels on every result, but does the rest only while the fragment is still
    // attached. On success (code 0), a type 2 post reloads the whole list. A type 3 post reloads
    // replies of commentObjId, its own comment, and a type 5 post reloads replies of parentId.
    // Either kind also adds 1 through sendFeedEvent.
    override fun onAddResult(code: Int, msg: String?, extra: String?, content: String?, commentInfo: CommonCommentInfo) {
        NBFLog.d(TAG, "onCommitFinished >>> code \uff1a " + code + "msg \uff1a" + msg)
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.lock(false)
        mView?.findViewById<SwipeableLayout>(R.id.view_comment_container)?.lock(false)
        if (activity != null && isAdded) {
            if (code == 0) {
                NBFSTReport.reportAction(reportPageId, reportPage, "",
                    if (commentInfo.commentObjType == 2) "feed_comment_success" else "feed_reply_success",
                    null, mFeedId.toString())
                mView?.findViewById<RelativeLayout>(R.id.rl_comment_edit)?.visibility = View.GONE
                mView?.findViewById<SwipeableLayout>(R.id.view_comment_edit)?.visibility = View.GONE
                // Moves the loading view into the container. The reply callbacks below hide it,
                // and after a full reload the list's showView state does.
                showLoading("\u8bc4\u8bba\u52a0\u8f7d\u4e2d", true)
                if (commentInfo.commentObjType == 2) {
                    battleVideoDetailPresenter.reloadData(false)
                } else {
                    val commentObjId: String = if (commentInfo.commentObjType == 3) {
                        commentInfo.commentObjId
                    } else {
                        commentInfo.parentId
                    }
                    battleVideoDetailPresenter.loadCommentsPage(object : CommonCommentEngine.GetReplyListener {
                        override fun onReplySuccess(response: GetCommonReplyResponse, bean: DyDataBean?, msg: String?, hasMore: Boolean) {
                            hideLoading()
                            // Inserts the freshly loaded reply page for the parent comment.
                            commentOperator.insertReplies(response, true, "", false)
                        }

                        override fun onReplyFailure(code: Int, msg: String?, request: GetCommonReplyRequest, bean: DyDataBean?, extra: String?) {
                            hideLoading()
                        }
                    }, commentObjId, 0)
                }
                sendFeedEvent(1)
                mView?.findViewById<EditText>(R.id.et_comment)?.setText(null)
                // A non-empty server message is shown as a toast.
                if (!TextUtils.isEmpty(msg)) {
                    NBFToast.makeText(activity, msg, 0).show()
                }
                // Task 34 for content of 15 or more characters, 33 below that. Action 14 is
                // reported only after that report completes. content and context are
                // force-unwrapped.
                val taskId = if (content!!.length >= 15) 34 else 33
                mActionHandler.reportActionWithCallbacks(taskId, context!!, null, object : ReportCallback {
                    override fun onReported() {
                        mActionHandler.reportActionWithListener(14, activity, null)
                    }
                })
            } else {
                // On failure the same info goes back into the tag, so a retry resends to the same
                // target. The editor reopens without animation with "error", which keeps the reply
                // hint.
                mView?.findViewById<EditText>(R.id.et_comment)?.tag = commentInfo
                hideLoading()
                NBFToast.makeText(activity, if (!TextUtils.isEmpty(msg)) msg else getString(822673888), 0).show()
                showEditLayout(true, false, "error")
            }
        }
    }

    // Dispatches event 100008 carrying the feed id and a count change in arg1: +1 after an add and
    // the negated position after a delete.
    private fun sendFeedEvent(arg1: Int) {
        val message = Message.obtain()
        message.what = 100008
        message.obj = mFeedId
        message.arg1 = arg1
        NBFEventDispatcher.getInstance().dispatchMessage(message)
    }

    // State 0 only hides loading. States 1 and 6 also make the view transparent and centre its
    // first child. That requires a ViewGroup whose child has RelativeLayout params; other layouts
    // fail the casts.
    override fun showView(state: Int, view: View?) {
        NBFLog.d(TAG, "showView >>>>  state is : $state")
        when (state) {
            0 -> hideLoading()
            1, 6 -> {
                hideLoading()
                if (view != null) {
                    view.setBackgroundColor(0)
                    val group = view as ViewGroup
                    if (group.childCount > 0) {
                        val container = group.getChildAt(0)
                        val params = container.layoutParams as RelativeLayout.LayoutParams
                        params.topMargin = 0
                        params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }
            }
            // Detaches the state view, opens the editor as a new comment without animation, then
            // hides loading.
            2 -> {
                if (view != null && view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                showEditLayout(true, false, "")
                hideLoading()
            }
            // Detaches the state view and shows loading inside the container.
            4 -> {
                NBFLog.d(TAG, "visibility >>>> " + view?.visibility)
                if (view != null && view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                showLoading("\u8bc4\u8bba\u52a0\u8f7d\u4e2d", true)
            }
            else -> {
            }
        }
    }

    // Sets padding from the card id and the card before it. "1002" gets only 10 dp on the right.
    // "10021" right after a "1002" gets 11/10/10/10 dp. Everything else gets 11/0/10/10 dp.
    override fun onCardRender(holder: LeafCardAdapter.LeafCardViewHolder?, position: Int, stLogInfo: STLogInfo?, dataModel: DyDivDataModel?): Boolean {
        if (dataModel != null && dataModel.view_datas != null) {
            var model: DyDivDataModel? = null
            // Position 0 and out-of-range positions have no previous model, so a "10021" there
            // falls to the default padding.
            if (position - 1 >= 0 && position - 1 < recyclerViewFragment!!.dataSize) {
                model = recyclerViewFragment!!.dataList[position - 1] as DyDivDataModel?
            }
            if (dataModel.view_datas["card_id"] as String? == "1002") {
                holder?.itemView?.setPadding(ViewUtils.dp2px(context, 0.0f), ViewUtils.dp2px(context, 0.0f),
                    ViewUtils.dp2px(context, 10.0f), ViewUtils.dp2px(context, 0.0f))
            } else if (dataModel.view_datas["card_id"] as String? == "10021" && model != null
                && model.view_datas["card_id"] as String? == "1002") {
                holder?.itemView?.setPadding(ViewUtils.dp2px(context, 11.0f), ViewUtils.dp2px(context, 10.0f),
                    ViewUtils.dp2px(context, 10.0f), ViewUtils.dp2px(context, 10.0f))
            } else {
                holder?.itemView?.setPadding(ViewUtils.dp2px(context, 11.0f), ViewUtils.dp2px(context, 0.0f),
                    ViewUtils.dp2px(context, 10.0f), ViewUtils.dp2px(context, 10.0f))
            }
        }
        return false
    }
}
