/*
 * Shows a multi-select toolbar inside a HeaderView and keeps its select-all label in step with the
 * selection counts. The view is inflated once, then attached and detached by show and hide. Taps
 * on cancel and select-all go to the listener given to setListener; taps before that call do
 * nothing.
 */
package com.tencent.nbf.robot.ava.battlereview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.view.HeaderView

/**
 * 多选工具栏
 */
class SelectionToolbar(private val context: Context,private val headerView: HeaderView) {

    /**
     * Inflated once with no parent, so show supplies its layout params. The same instance is
     * reused across every show and hide.
     */
    private val toolbarView: View = LayoutInflater.from(context)
                                            .inflate(R.layout.layout_selection_toolbar,null)

    /**
     * These lookups may return null, and each use goes through a safe call, so a missing id only
     * disables that piece.
     */
    private val cancelView: View? = toolbarView.findViewById(R.id.fl_sel_cancel)

    private val selectAllView: View? = toolbarView.findViewById(R.id.fl_sel_select_all)

    private val selectAllText: TextView? = toolbarView.findViewById(R.id.tv_select_all)

    private val titleText: TextView? = toolbarView.findViewById(R.id.tv_sel_title)

    private var selectedCount = 0

    private var totalCount = 0

    private var listener: SelectionListener? = null

    init {
        cancelView?.setOnClickListener {
            listener?.onCancel()
        }

        selectAllView?.setOnClickListener {
            listener?.onSelectAll()
        }
    }

    fun show() {
        // Status bar plus a 56dp bar. For example, a 72px status bar at 3x density (56dp = 168px)
        // gives 240px.
        val height = ViewUtils.getStatusBarHeight() + ViewUtils.dp2px(context, 56f)
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        (toolbarView.parent as ViewGroup?)?.removeView(toolbarView)
        headerView.addView(toolbarView, lp)
    }

    fun hide() {
        headerView.removeView(toolbarView)
    }

    fun setBackgroundRes(resId: Int) {
        toolbarView.setBackgroundResource(resId)
    }

    fun updateSelection(selected: Int, total: Int) {
        this.selectedCount = selected
        this.totalCount = total
        // Equal counts show the deselect text: 5 of 5, and also 0 of 0. Unequal counts, such as 3
        // of 5, show select-all.
        selectAllText?.setText(if (selectedCount == totalCount) R.string.deselect_all else R.string.select_all)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    interface SelectionListener {
        fun onSelectAll()
        fun onCancel()
    }
}
