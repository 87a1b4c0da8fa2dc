/*
 * Shows a swipe-to-dismiss comment editor, caps input at maxWordCount and sends the text through
 * CommonCommentEngine. The host calls the setters before the view is created, because setupViews
 * reads the reply target only once. Views are inflated and wired once and kept in rootView. On
 * commit it shows a loading dialog, fills a CommonCommentInfo with the text and the signed-in
 * user, sends it and slides the layout closed; the close callback then pops the fragment.
 * onAddResult passes the engine's answer to the CommentListener. A decor-view layout listener
 * resizes and locks the editor while the keyboard is up.
 */
package com.tencent.nbf.robot.ava.battlevideo.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.tencent.nbf.basecore.leaf.fragment.BaseFragment
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.AppIds.ViewIds
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo
import com.tencent.nbf.robot.ava.view.SwipeableLayout

class CommentEditFragment : BaseFragment(), TextWatcher, ViewTreeObserver.OnGlobalLayoutListener, CommonCommentEngine.AddCommentListener {

    companion object {
        private val TAG = "CommentEditFragment"
    }

    private var rootView: View? = null
    private var decorView: View? = null
    /**
     * Baseline visible window height used to detect the keyboard; 0 means no baseline has been
     * taken yet.
     */
    private var lastVisibleHeight: Int = 0
    private var softInputShown = false
    /**
     * Full editor height, measured before the keyboard opens and put back when the keyboard hides.
     */
    private var containerHeight: Int = 0
    private var commentListener: CommentListener? = null
    private var commentObjId: String? = null
    private var commentObjType: Int = 0
    /**
     * Either passed in through setCommentInfo and reused, or created at the first commit; each
     * commit overwrites its text, user and source fields.
     */
    private var commentInfo: CommonCommentInfo? = null
    private var replyToText: String? = null
    private var sourceId: String? = null
    private val commentSubmitter = CommonCommentEngine()
    /**
     * onTextChanged truncates any longer input to this length, and the counter reads "length/140".
     */
    private var maxWordCount = 140
    private var preId = ""
    private var pageId = ""
    private var slotId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are inflated and listeners attached once per instance; a re-created view returns
        // the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment_edit, null)
            setupViews()
        }
        return rootView
    }

    private fun setupViews() {
        // The decor view outlives this fragment, so onDestroy must remove this listener.
        decorView = activity?.window?.decorView
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        // With no reply target the editor is for a new comment, so the title shows with the
        // generic hint. Any other target except the literal "error" hides the title and puts a
        // fixed prefix plus the name in the hint. "error" keeps the layout's defaults.
        if (TextUtils.isEmpty(replyToText)) {
            rootView?.findViewById<TextView>(ViewIds.tv_edit_title)!!.visibility = View.VISIBLE
            rootView?.findViewById<EditText>(ViewIds.et_comment)!!.hint = resources.getString(R.string.comment_apply_hint)
        } else if (!replyToText.equals("error")) {
            rootView?.findViewById<TextView>(ViewIds.tv_edit_title)!!.visibility = View.INVISIBLE
            rootView?.findViewById<EditText>(ViewIds.et_comment)!!.hint = ("回复：" + replyToText)
        }
        rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.setOnSwipeableListener(AlwaysSwipeableListener)
        rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.setOnLayoutCloseListener(object : SwipeableLayout.OnLayoutCloseListener {
            override fun OnLayoutClosed() {
                NBFLog.d("CommentFragment", "edit closed ")
                // The layout is hidden before the keyboard is dismissed and the fragment is
                // popped, so it is not seen during the pop.
                rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.visibility = View.GONE
                ViewUtils.hideSoftKeyboard(rootView?.context, rootView)
                pop()
            }
        })
        // A tap outside the editor only hides the keyboard and logs a report; the editor stays
        // open.
        rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ViewUtils.hideSoftKeyboard(rootView?.context, rootView)
                // commentObjType 2 selects the comment event name; any other value selects the
                // reply event name.
                NBFSTReport.reportAction(pageId, preId, "", if (commentObjType == 2) "feed_comment_fail" else "feed_reply_fail", null, *arrayOf(slotId))
            }
        })
        rootView?.findViewById<TextView>(ViewIds.tv_edit_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBFSTReport.reportAction(pageId, preId, "", if (commentObjType == 2) "feed_comment_fail" else "feed_reply_fail", null, *arrayOf(slotId))
                // Closing goes through the slide animation; the close listener above then pops the
                // fragment.
                rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.animateFinish()
            }
        })
        rootView?.findViewById<TextView>(ViewIds.tv_edit_commit)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var s = rootView?.findViewById<EditText>(ViewIds.et_comment)?.text
                var content: String = s.toString()
                // The network check runs before the content check, so an offline user with an
                // empty box sees the network message.
                if (!NetworkUtils.isNetworkActive) {
                    NBFToast.makeText(context, getString(R.string.net_request_failed), Toast.LENGTH_SHORT).show()
                } else {
                    // The trimmed text is used only for the emptiness check, and the untrimmed
                    // text is what gets sent: "  hi " passes and is submitted with its spaces.
                    var result = content.trim()
                    // Blank or whitespace-only comments are rejected
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(result)) {
                        NBFLog.d(TAG, v.context.getString(R.string.comment_commit_null))
                        NBFToast.showToast(v.context, v.context.getString(R.string.comment_commit_null))
                    } else {
                        DialogUtils.showLoadingDialog(activity, getString(R.string.loading))
                        // An info passed in by the caller keeps its own object id and type; the
                        // setter values apply only to an info created here.
                        if (commentInfo == null) {
                            commentInfo = CommonCommentInfo()
                            commentInfo?.commentObjId = commentObjId
                            commentInfo?.commentObjType = commentObjType
                        }
                        commentInfo?.text = s.toString()
                        commentInfo?.uid = NBFAuth.getUserInfo().uid
                        commentInfo?.nickName = NBFAuth.getUserInfo().name
                        commentInfo?.uIcon = NBFAuth.getUserInfo().url
                        commentInfo?.sourceId = sourceId
                        // The call is asynchronous, and the loading dialog stays up until
                        // onAddResult stops it.
                        commentSubmitter.addCommonComment(this@CommentEditFragment, commentInfo!!)
                        // The editor closes right after sending and does not wait for the result.
                        rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.animateFinish()
                    }
                }
            }
        })
        rootView?.findViewById<EditText>(ViewIds.et_comment)?.addTextChangedListener(this)
        var length = rootView?.findViewById<EditText>(ViewIds.et_comment)?.text?.length
        // Sets the counter's first value, e.g. "0/140" for an empty box.
        rootView?.findViewById<TextView>(ViewIds.tv_word_count)?.text = String.format("%d/%d", length, maxWordCount)

        rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.animateShow()
        rootView?.findViewById<EditText>(ViewIds.et_comment)?.requestFocus()
        // The 300 ms delay lets animateShow lay out the editor first. measuredHeight is therefore
        // the full height before the keyboard shrinks the window, and the keyboard opens only
        // after it is read.
        rootView?.findViewById<EditText>(ViewIds.et_comment)?.postDelayed(object : Runnable {
            override fun run() {
                containerHeight = rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.measuredHeight!!
                toggleSoftKeyboard()
            }
        }, 300)
    }

    fun setCommentListener(listener: CommentListener) {
        commentListener = listener
    }

    /**
     * Read at commit time, and only when commentInfo has to be created there.
     */
    fun setCommentObjId(objId: String) {
        commentObjId = objId
    }

    /**
     * Read only in setupViews, so it takes effect only if set before onCreateView first runs.
     */
    fun setReplyToText(name: String?) {
        replyToText = name
    }

    fun setCommentInfo(info: CommonCommentInfo?) {
        commentInfo = info
    }

    private fun toggleSoftKeyboard() {
        NBFLog.d(TAG, "isFinishing : " + activity?.isFinishing)
        // This runs from the delayed task, by which time the activity may be detached or
        // finishing.
        if (activity == null || activity?.isFinishing!!) return
        // toggleSoftInput flips the current state, so it opens the keyboard only if the keyboard
        // is hidden at that moment.
        if (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
            (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Enforces the cap and updates the counter and colours. Pasting 150 characters calls setText
     * with the first 140, which re-enters this method with length 140. That inner call paints the
     * counter red and shows "140/140", then the outer call repeats the same updates. setSelection
     * puts the cursor at the end of the truncated text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var length = s!!.length
        if (length > maxWordCount) {
            rootView?.findViewById<EditText>(ViewIds.et_comment)?.setText(s.toString().substring(0, maxWordCount))
            rootView?.findViewById<EditText>(ViewIds.et_comment)?.setSelection(maxWordCount)
            rootView?.findViewById<TextView>(ViewIds.tv_word_count)?.setTextColor(resources.getColor(R.color.red_ff7979))
        } else if (length == maxWordCount) {
            rootView?.findViewById<TextView>(ViewIds.tv_word_count)?.setTextColor(resources.getColor(R.color.red_ff7979))
        } else {
            rootView?.findViewById<TextView>(ViewIds.tv_word_count)?.setTextColor(resources.getColor(R.color.white_opacity_30))
        }
        // The commit label is highlighted whenever any text is present, even whitespace only.
        rootView?.findViewById<TextView>(ViewIds.tv_edit_commit)?.setTextColor(resources.getColor(if (length > 0) (R.color.custom_play_yellow_text_title) else (R.color.white_opacity_30)))
        // The count is read from the EditText rather than from s, so after truncation it shows the
        // truncated length.
        var length1 = rootView?.findViewById<EditText>(ViewIds.et_comment)?.text?.length
        rootView?.findViewById<TextView>(ViewIds.tv_word_count)?.text = String.format("%d/%d", length1, maxWordCount)
        s.toString().length
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NBFLog.d(TAG, "onDestroyView")
    }

    override fun onDestroy() {
        // Removes the listener that setupViews registered on the long-lived decor view.
        decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroy()
    }

    // Detects the soft keyboard showing or hiding from changes in the visible window height
    override fun onGlobalLayout() {
        var rect = Rect()
        decorView?.getWindowVisibleDisplayFrame(rect)
        var visibleHeight = rect.height()
        NBFLog.d(TAG, "visibleHeight" + visibleHeight)
        // The first callback only records the baseline.
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = visibleHeight
            return
        }
        if (lastVisibleHeight == visibleHeight) {
            return
        }
        // Changes of 200 px or less are ignored and leave the baseline unchanged. Example:
        // baseline 1920 drops to 1100 when the keyboard opens, a change of 820 > 200. The editor
        // is locked against swiping and set to 164 dp. When the height returns to 1920, the rise
        // of 820 unlocks it and restores containerHeight.
        if (lastVisibleHeight - visibleHeight > 200) {
            NBFLog.d(TAG, "softInput show")

            rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.lock(true)
            softInputShown = true
            var layoutParams = rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.getLayoutParams()
            NBFLog.d(TAG, "container height is " + containerHeight)
            layoutParams?.height = ViewUtils.dp2px(rootView?.getContext(), 164f)
            NBFLog.d(TAG, "swipe height is " + layoutParams?.height)
            rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.setLayoutParams(layoutParams)
            lastVisibleHeight = visibleHeight
        } else if (visibleHeight - lastVisibleHeight > 200) {
            NBFLog.d(TAG, "softInput hide")
            softInputShown = false

            rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.lock(false)
            var layoutParams = rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.getLayoutParams()
            layoutParams?.height = containerHeight
            NBFLog.d(TAG, "swipe height is " + layoutParams?.height)
            rootView?.findViewById<SwipeableLayout>(ViewIds.view_comment_edit)?.setLayoutParams(layoutParams)
            lastVisibleHeight = visibleHeight
        }
    }

    /**
     * The text passed on is read from the EditText at this moment, not from info.
     */
    override fun onAddResult(code: Int, msg: String?, uid: String?, sid: String?, info: CommonCommentInfo) {
        DialogUtils.stopLoadingDialog()
        NBFLog.d(TAG, "onCommitFinished >>> code : " + code + ", msg : " + msg)
        commentListener?.onVideoEvent(code, msg, rootView?.findViewById<EditText>(ViewIds.et_comment)?.text.toString(), uid)
    }

    fun setSourceId(id: String) {
        sourceId = id
    }

    /**
     * Also picks the comment or reply event names in the report calls.
     */
    fun setCommentObjType(type: Int) {
        commentObjType = type
    }

    /**
     * The parameter order (pre, pid, sid) differs from the field order; these values are used only
     * in the report calls.
     */
    fun setReportParams(pre: String, pid: String, sid: String) {
        pageId = pid
        preId = pre
        slotId = sid
    }
}
