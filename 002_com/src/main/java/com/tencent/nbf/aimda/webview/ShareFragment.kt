/*
 * Shows a bottom sheet of share targets in a four-column grid, each backed by a Runnable that
 * shares or copies the data set through configure. WeChat and QQ items pass this fragment to
 * NBFAuth as the result listener, and onResult turns the result into a success or failure
 * callback. Every item also reports onShareFinished right after starting its action, and so does a
 * tap on the fragment's background. One lastClickTime is shared by the background and all items,
 * so any tap within 500 ms of the last accepted tap is ignored. The dim background is kept
 * transparent while the sheet appears, then fades in after 300 ms.
 */
package com.tencent.nbf.aimda.webview

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.tencent.nbf.basecore.api.auth.INBFCallback
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo
import com.tencent.phone.trbt.R

/**
 * @desc    分享
 */
class ShareFragment : Fragment(), INBFCallback {
    /**
     * 分享的回调函数
     */
    interface ShareCallback {

        /**
         * 分享结束
         */
        fun onShareFinished();

        /**
         * 分享成功
         */
        fun onShareSuccess();

        /**
         * 分享失败
         */
        fun onShareFailure();
    }

    /**
     * Holds the values buildShareInfo copies into the share request; jumpUrl is also the text sent
     * by the system chooser and the clipboard item.
     */
    class ShareData {
        var title: String? = null
        var content: String? = null
        var imageUrl: String? = null
        val atName: String? = null
        var jumpUrl: String? = null
    }

    // 分享列表项
    private class ShareItem(val textId: Int, val drawableId: Int, val executor: Runnable) {
    }

    /**
     * The item view is itself the TextView, so the holder keeps no child references.
     */
    private class ShareViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
    }

    private inner class ShareAdapter : RecyclerView.Adapter<ShareViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
            bindItemViewHolder(holder, position)
        }

        override fun getItemCount(): Int {
            return shareItems.size
        }

        /**
         * The cast in bindItemViewHolder requires layout bo to have a TextView as its root.
         */
        fun createItemViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
            val v = LayoutInflater.from(activity).inflate(R.layout.bo, null)
            return ShareViewHolder(v)
        }

        fun bindItemViewHolder(holder: ShareViewHolder, position: Int) {
            val item = shareItems[position]
            val v = holder.itemView
            val textView = v as TextView
            textView.setText(item.textId)

            // Throws if the fragment is no longer attached to an activity when the row is bound.
            val activity = this@ShareFragment.activity!!
            val drawable = activity.resources.getDrawable(item.drawableId)
            // The icon is scaled to 48 dp square and drawn above the label.
            val size = ViewUtils.dp2px(activity, 48f)
            drawable.setBounds(0, 0, size, size)
            textView.setCompoundDrawables(null, drawable, null, null)

            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val curClickTime = System.currentTimeMillis()
                    NBFLog.d(TAG, "curClickTime >>> $curClickTime, lastClickTime >>> $lastClickTime")
                    // A negative gap, which happens if the clock moves backwards, is rejected
                    // along with any gap under 500 ms.
                    if (curClickTime - lastClickTime < 0 || curClickTime - lastClickTime < 500) {
                        // 500ms 内的点击，直接屏蔽掉
                        return
                    }
                    lastClickTime = curClickTime

                    // 分享
                    item.executor.run()
                }
            })
        }
    }

    /**
     * Paints the view black with the animated alpha; only Int values are applied, which matches
     * the ValueAnimator.ofInt animation in fadeBackground.
     */
    private class AlphaUpdateListener(val view: View) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val alpha = animation.getAnimatedValue()
            if (alpha is Int) {
                val color = Color.argb(alpha as Int, 0, 0, 0)
                view.setBackgroundColor(color)
            }
        }
    }

    companion object {
        private val TAG = "ShareFragment"
    }

    private var rootLayout: RelativeLayout? = null
    private var adapter: ShareAdapter? = null
    private var callback: ShareCallback? = null
    private var shareData: ShareData? = null
    /**
     * Time of the last accepted tap, read and updated by both the background listener and every
     * item listener.
     */
    private var lastClickTime = 0L
    /**
     * Filled by populateShareItems; position in this list is the grid position.
     */
    private val shareItems: ArrayList<ShareItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.bk, null)
        // The cast requires layout bk to have a RelativeLayout as its root.
        rootLayout = view as RelativeLayout
        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root view, outside any item, dismisses the sheet by reporting
        // onShareFinished.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - lastClickTime < 0 || curClickTime - lastClickTime < 500) {
                    // 500ms 内的点击，直接屏蔽掉
                    return
                }

                lastClickTime = curClickTime
                this@ShareFragment.callback?.onShareFinished()
            }
        })

        val list = getView()!!.findViewById<RecyclerView>(com.tencent.nbf.aimda.R.id.rv_battle_video_list)
        // The cast requires the RecyclerView's parent to be a LinearLayout; both side margins
        // become 18 dp.
        val params: LinearLayout.LayoutParams = list.getLayoutParams() as LinearLayout.LayoutParams
        params.rightMargin = ViewUtils.dp2px(activity, 18f)
        params.leftMargin = params.rightMargin

        val layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        list.layoutManager = layoutManager
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                val layoutPosition = parent.layoutManager!!.getPosition(view)
                val top: Int
                val bottom: Int
                // With four columns, positions 0–3 form the first row (15 dp top, 14 dp bottom)
                // and every later row gets 14 dp top and 31 dp bottom.
                if (layoutPosition >= 4) {
                    top = ViewUtils.dp2px(activity, 14f)
                    bottom = ViewUtils.dp2px(activity, 31f)
                } else {
                    top = ViewUtils.dp2px(activity, 15f)
                    bottom = ViewUtils.dp2px(activity, 14f)
                }
                outRect.set(0, top, 0, bottom)
            }
        })

        adapter = ShareAdapter()
        list.adapter = adapter

        populateShareItems()

        // 弹出动画先隐藏背景色，展示完成之后再展示
        view.setBackgroundResource(android.R.color.transparent)
        // The 300 ms delay lets the sheet finish appearing before the background fades in.
        HandlerUtils.getMainHandler().postDelayed(object : Runnable {
            override fun run() {
                fadeBackground(view)
            }
        }, 300L)
    }

    /**
     * 渐变显示背景色
     */
    private fun fadeBackground(view: View) {
        // 背景色
        val activity = this@ShareFragment.activity ?: return
        if (activity.resources == null) {
            return
        }
        // The target alpha is taken from color br, so the fade ends at that color's opacity over
        // 50 ms.
        val maxAlpha = Color.alpha(activity.resources.getColor(R.color.br))
        val animator = ValueAnimator.ofInt(0, maxAlpha)
        animator.addUpdateListener(AlphaUpdateListener(view))
        animator.setDuration(50)
        animator.start()
    }

    override fun onResult(errorCode: Int, thirdCode: Int, extraJson: String?) {
        NBFLog.i(TAG, "[jdoe] share result: errorCode: $errorCode, thirdCode: $thirdCode, extra: $extraJson")

        // Only errorCode 2 counts as success; every other code, including any thirdCode, is
        // reported as failure.
        if (errorCode == 2) {
            // 分享成功
            this@ShareFragment.callback?.onShareSuccess()
        } else {
            // 分享失败
            this@ShareFragment.callback?.onShareFailure()
        }
    }

    /**
     * 填充分享列表
     */
    private fun populateShareItems() {
        // Clearing first keeps repeated calls from adding each item twice.
        shareItems.clear()

        // The first four items differ only in platform name and in calling sendMessage or share;
        // each reports onShareFinished at once without waiting for onResult, so the host may hear
        // "finished" before success or failure.
        shareItems.add(ShareItem(R.string.at, R.drawable.fd, object : Runnable {
            override fun run() {
                NBFAuth.sendMessage("WeChat", buildShareInfo(), this@ShareFragment)
                this@ShareFragment.callback?.onShareFinished()
            }
        }))

        shareItems.add(ShareItem(R.string.ar, R.drawable.fc, object : Runnable {
            override fun run() {
                NBFAuth.share("WeChat", buildShareInfo(), this@ShareFragment)
                this@ShareFragment.callback?.onShareFinished()
            }
        }))

        shareItems.add(ShareItem(R.string.ap, R.drawable.fa, object : Runnable {
            override fun run() {
                NBFAuth.sendMessage("QQ", buildShareInfo(), this@ShareFragment)
                this@ShareFragment.callback?.onShareFinished()
            }
        }))

        shareItems.add(ShareItem(R.string.aq, R.drawable.fb, object : Runnable {
            override fun run() {
                NBFAuth.share("QQ", buildShareInfo(), this@ShareFragment)
                this@ShareFragment.callback?.onShareFinished()
            }
        }))

        // Hands only jumpUrl to the system share chooser as plain text; title, content and image
        // are not included.
        shareItems.add(ShareItem(R.string.ao, R.drawable.f_, object : Runnable {
            override fun run() {
                val imageIntent = Intent()
                imageIntent.action = Intent.ACTION_SEND
                imageIntent.putExtra(Intent.EXTRA_TEXT, shareData?.jumpUrl)
                imageIntent.type = "text/plain"
                this@ShareFragment.startActivity(Intent.createChooser(imageIntent, activity!!.resources.getText(R.string.`as`)))
                this@ShareFragment.callback?.onShareFinished()
            }
        }))

        // Copies jumpUrl to the clipboard and shows a toast only when the clipboard service is
        // obtained; onShareFinished is reported either way.
        shareItems.add(ShareItem(R.string.am, R.drawable.f9, object : Runnable {
            override fun run() {
                val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (clipboard != null) {
                    val clip = ClipData.newPlainText(null, shareData?.jumpUrl)
                    clipboard.setPrimaryClip(clip)
                    NBFToast.makeText(this@ShareFragment.context, R.string.b0,Toast.LENGTH_SHORT).show()
                }
                this@ShareFragment.callback?.onShareFinished()
            }
        }))
    }

    // 构建分享数据类
    private fun buildShareInfo(): NGGShareReqInfo {
        var shareInfo = NGGShareReqInfo()
        var prefix = ""
        // An atName, when set, becomes the prefix; otherwise the signed-in user's name is used,
        // and with neither the prefix stays empty. Example: atName "abc" and title "T" give "@abc
        // T".
        if (TextUtils.isEmpty(shareData?.atName)) {
            val userInfo = NBFAuth.getUserInfo()
            if (userInfo != null && userInfo.name.isNotEmpty()) {
                prefix = "@" + userInfo.name + " "
            }
        } else {
            prefix = "@" + shareData?.atName + " "
        }

        shareInfo.title = prefix + shareData?.title
        shareInfo.content = shareData?.content
        shareInfo.imageUrl = shareData?.imageUrl
        shareInfo.jumpUrl = shareData?.jumpUrl
        NBFLog.i(TAG, "[jdoe] gen share info: " + shareInfo)

        return shareInfo
    }

    /**
     * 配置分享相关的信息
     *
     * @param cbk : 分享回调
     * @param shareData : 分享的数据
     */
    fun configure(cbk: ShareCallback, shareData: ShareData) {
        // Must be called before an item is tapped; until then shareData and callback are null, the
        // ?. calls do nothing and the share fields are built from nulls.
        this.callback = cbk
        this.shareData = shareData
    }
}
