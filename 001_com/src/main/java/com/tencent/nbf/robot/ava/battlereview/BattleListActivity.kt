/*
 * Shows a paged list of game review summaries, grouped by how recent each game is, and lets the
 * user mark every review as read or select and delete some of them. Pull-to-refresh and load-more
 * set or bump `page` and ask BattleReviewEngine for that page; the engine answers through
 * onSuccess(GetGameReviewAbstractListResponse) or onError, which either rebuild or extend
 * gameListMap and hand it to BattleListAdapter. The two AsyncRequester loaders send the mark-read
 * and delete requests, and both report to the shared onSuccess(JceStruct)/onFail pair. Selection
 * mode is opened from the header's menu and closed by back, cancel or a successful delete. Users
 * with no device now or ever see a shorter list and different empty text.
 */
package com.tencent.nbf.robot.ava.battlereview

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qq.taf.jce.JceStruct
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.RoleUtils
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.comment.LoadingAnimator
import com.tencent.nbf.robot.ava.o2o.AsyncRequester
import com.tencent.nbf.robot.ava.personal.time.ServerTime
import com.tencent.nbf.robot.ava.protocol.jce.DelGameReviewListRequest
import com.tencent.nbf.robot.ava.protocol.jce.DelGameReviewListResponse
import com.tencent.nbf.robot.ava.protocol.jce.GameReplayAbstract
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReviewAbstractListResponse
import com.tencent.nbf.robot.ava.protocol.jce.SetGameReviewListReadRequest
import com.tencent.nbf.robot.ava.protocol.jce.SetGameReviewListReadResponse
import com.tencent.nbf.robot.ava.touristmode.TouristModePresenter
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity

/**
 * Acts as the callback for three sources at once: the list engine, the selection toolbar and both
 * loaders, so onSuccess is overloaded by parameter type.
 */
class BattleListActivity : BasePluginActivity(),
        BattleReviewEngine.GameListCallback,
        SelectionToolbar.SelectionListener,
        AsyncRequester.Listener {

    /**
     * Set in onCreate; when it reports itself showing, the empty and error views are inserted at
     * child index 1 instead of being appended.
     */
    private var touristModeHelper: TouristModePresenter? = null
    /**
     * Built in initHeader on top of the header view, so initHeader must run before
     * updateSelectCount or the select-mode methods.
     */
    private lateinit var mSelectionToolbar: SelectionToolbar

    /**
     * Holds the list data, the edit state and the current selection; DelGameLoader reads the
     * selection from here when it builds its request.
     */
    private val adapter = BattleListAdapter(this)
    /**
     * Only used to fetch pages of the game list; results come back through the GameListCallback
     * methods on this activity.
     */
    private val selectionStore = BattleReviewEngine()
    private lateinit var mDelGameLoader: DelGameLoader
    private lateinit var mMarkAllLoader: MarkAllLoader

    private val gameListMap: LinkedHashMap<String, ArrayList<GameReplayAbstract>> = LinkedHashMap()  //key为分组（今天、近7天、7天前），value为该分组的游戏列表
    private var deleteDialog: DialogPlus? = null
    private var moreDialog: DialogPlus? = null
    /**
     * Zero-based page of the last list request; the list callbacks read this field, not the page
     * that was sent, to decide between replacing and appending.
     */
    private var page = 0
    /**
     * Kept so exitSelectMode can restore load-more to what the last response allowed, since
     * enterSelectMode switches it off.
     */
    private var loadMoreEnabled = false


    /**
     * Inflated on first use and kept for reuse; it is only shown after a failed first-page load.
     */
    private var errorView: View? = null
    /**
     * Inflated on first use and then reused; showEmptyView detaches it from any old parent before
     * adding it again.
     */
    private var mEmptyView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battle_list)
        initHeader()

        initRecyclerView()

        // Taps are ignored while nothing is selected, so the delete confirmation never opens for
        // an empty selection.
        findViewById<View>(R.id.tv_del_battle_count).setOnClickListener {
            if (adapter.getSelectedUuids().isNotEmpty()) {
                showDeleteDialog()
            }
        }

        touristModeHelper = TouristModePresenter(this,
                3, findViewById(R.id.rl_replace) as RelativeLayout)
        touristModeHelper?.setPageIds(sourceScene, scene)

        // Both loaders report to onSuccess(JceStruct) and onFail, which tell them apart by the
        // type of the response or request.
        mMarkAllLoader = MarkAllLoader().also {
            it.setListener(this)
        }
        mDelGameLoader = DelGameLoader().also {
            it.setListener(this)
        }

        NBFSTReport.reportAction(scene, sourceScene, "", "enter_game_analysis", null)
    }

    /**
     * When no source scene was passed in, this stores "100100" into mSourceScene and returns it;
     * later calls then see a non-empty value and take the else branch.
     */
    override fun getSourceScene(): String {
        return if (TextUtils.isEmpty(this.mSourceScene)) {
            this.mSourceScene = "100100"
            this.mSourceScene
        } else {
            super.getSourceScene()
        }
    }

    override fun getScene(): String {
        return "game_analysis"
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_battle_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_battle_list).adapter = adapter
        adapter.pageName = mPrePageId
        // Refresh and load-more both go through requestGameList; the only difference is the page
        // value they leave behind for the callbacks to read.
        findViewById<SmartRefreshLayout>(R.id.srv_battle_review).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                NBFLog.d(TAG, "onLoadMore")
                // Being offline only shows a toast. The request still goes out, and
                // onError rolls page back if it fails.
                if (!NetworkUtils.isNetworkActive) {
                    NBFToast.showToast(this@BattleListActivity, getString(R.string.net_request_failed))
                }
                // This spinner is stopped in the page > 0 branches of onSuccess and onError.
                findViewById<ImageView>(R.id.iv_battle_review_loading_more).let {
                    LoadingAnimator.startRotation(it)
                }
                // Example: with page 0 loaded, load-more asks for page 1; if that fails, onError
                // puts page back to 0, so the next load-more asks for page 1 again.
                page++
                requestGameList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                NBFLog.d(TAG, "onRefresh")
                findViewById<ImageView>(R.id.iv_battle_review_pull_loading).let {
                    LoadingAnimator.startRotation(it)
                }

                // Resetting to 0 makes onSuccess clear gameListMap and rebuild it, instead of
                // appending to it.
                page = 0
                requestGameList()
            }

        })
        // First load; the blocking loading dialog is stopped by the page-0 branch of onSuccess or
        // onError.
        refreshList()
    }

    override fun onStart() {
        super.onStart()
        touristModeHelper?.refresh()
    }

    override fun onPause() {
        super.onPause()
        touristModeHelper?.pauseCountdown()
    }

    /**
     * Asynchronous; the reply arrives in onSuccess(GetGameReviewAbstractListResponse) or onError.
     */
    private fun requestGameList() {
        selectionStore.getGameList(this, page)
    }

    /**
     * The dialog is built once along with its listeners and only shown again after that. Confirm
     * sends the delete request, which gathers the selection at send time, and opens a loading
     * dialog that onSuccess or onFail closes.
     */
    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = DialogUtils.showTwoButtonDlgV2(this,
                    "确定删除已选赛后复盘报告？", "删除报告不可恢复",
                    getString(R.string.dlg_confirm), getString(R.string.cancel),
                    View.OnClickListener {
                        deleteDialog?.dismiss()
                        mDelGameLoader.sendRequest()
                        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
                    }, View.OnClickListener {
                deleteDialog?.dismiss()
            }, null, false)
        } else {
            deleteDialog?.show()
        }
    }

    /**
     * Used for the first load and again after a successful delete, so the list is always reloaded
     * from page 0.
     */
    fun refreshList() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
        page = 0
        requestGameList()
    }

    /**
     * While editing, back only leaves selection mode; a second back closes the screen.
     */
    override fun onBackPressed() {
        if (adapter.isEditing) {
            exitSelectMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (deleteDialog?.isShowing == true) {
            deleteDialog?.dismiss()
        }
        if (moreDialog?.isShowing == true) {
            moreDialog?.dismiss()
        }
    }


    override fun onSuccess(response: GetGameReviewAbstractListResponse) {
        NBFLog.d(TAG, "onGetGameListSuccess >>> ")
        // Tourists (no device now or ever) can never page; others can page until the server sets
        // isEnd.
        loadMoreEnabled = RoleUtils.hasDevicesNowOrEver() && !response.isEnd
        findViewById<SmartRefreshLayout>(R.id.srv_battle_review).setEnableLoadMore(loadMoreEnabled)
        // First page: stop the refresh UI and replace the whole grouped list.
        if (page == 0) {
            DialogUtils.stopLoadingDialog()
            findViewById<SmartRefreshLayout>(R.id.srv_battle_review).finishRefresh(true)
            findViewById<ImageView>(R.id.iv_battle_review_pull_loading).let {
                LoadingAnimator.stopRotation(it)
            }
            // Cleared before regrouping so a refresh does not duplicate entries from the earlier
            // load.
            gameListMap.clear()
            if (response.gameList == null || response.gameList.isEmpty()) {    //没有数据
                showEmptyView(true)
            } else {
                showEmptyView(false)
                addGameList(response.gameList, response.isEnd)
                adapter.setGameList(gameListMap)
                // The header's right button, which opens the mark-read and manage menu, is made
                // visible once a non-empty first page has arrived.
                findViewById<HeaderView>(R.id.view_header).rightRl.visibility = View.VISIBLE
            }
        } else {
            // Later pages merge into the existing groups; an empty later page only ends the
            // load-more animation.
            if (response.gameList != null && response.gameList.size > 0) {
                addGameList(response.gameList, response.isEnd)
                adapter.setGameList(gameListMap)
            }
            findViewById<SmartRefreshLayout>(R.id.srv_battle_review).finishLoadMore(true)
            findViewById<ImageView>(R.id.iv_battle_review_loading_more).let {
                LoadingAnimator.stopRotation(it)
            }
            findViewById<HeaderView>(R.id.view_header).rightRl.visibility = View.VISIBLE
        }
    }

    override fun onError(errorCode: Int, msg: String?) {
        NBFLog.d(TAG, "onGetGameListFailed errorCode = $errorCode , msg : $msg")
        // A first-page failure replaces the content with the retry view; a later-page failure
        // keeps the list already shown.
        if (page == 0) {
            DialogUtils.stopLoadingDialog()
            findViewById<SmartRefreshLayout>(R.id.srv_battle_review).finishRefresh(false)
            findViewById<ImageView>(R.id.iv_battle_review_pull_loading).let {
                LoadingAnimator.stopRotation(it)
            }
            showErrorView(true)
        } else {
            // Rolls back the increment from onLoadMore, e.g. 2 becomes 1, so the next load-more
            // asks for page 2 again.
            page--
            findViewById<SmartRefreshLayout>(R.id.srv_battle_review).finishLoadMore(false)
            findViewById<ImageView>(R.id.iv_battle_review_loading_more).let {
                LoadingAnimator.stopRotation(it)
            }
            findViewById<HeaderView>(R.id.view_header).rightRl.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter needs the RecyclerView to update the visible rows.
     */
    override fun onSelectAll() {
        adapter.selectAll(findViewById<RecyclerView>(R.id.rv_battle_list))
    }

    override fun onCancel() {
        exitSelectMode()
    }

    /**
     * Puts each game into one of three keys by comparing its timestamp with the start of today
     * from ServerTime. The LinkedHashMap keeps groups in the order their keys first appear. After
     * the loop, one empty entry may be appended for the adapter.
     */
    private fun addGameList(gameList: ArrayList<GameReplayAbstract>, isEnd: Boolean) {
        val todayTimestamp = ServerTime.getTodayStartTime(null)
        // Example: if todayTimestamp is 1,000,000, the lower bound is 395,200, and a game stamped
        // 500,000 falls in the middle group.
        val sevenDayTimestamp = todayTimestamp - 604800
        val size = gameList.size
        // The index counts within this response only; tourists never get a second page, because
        // load-more stays off for them.
        for (index in 0 until size) {
            NBFLog.d(TAG, "timestamp : ${gameList[index].timestamp}")
            if (!RoleUtils.hasDevicesNowOrEver() && index >= 3) {  //游客最多显示3条数据
                break
            }
            // Boundaries are inclusive at the lower end: a timestamp equal to todayTimestamp goes
            // to "今天", and one equal to sevenDayTimestamp goes to "近7天".
            val key = when {
                gameList[index].timestamp >= todayTimestamp -> "今天"
                gameList[index].timestamp < todayTimestamp && gameList[index].timestamp >= sevenDayTimestamp -> "近7天"
                else -> "7天前"
            }

            addToGroup(key, gameList[index])
        }
        // These keys are added after the date groups, so a new key lands last in the map; putting
        // a key that already exists keeps its earlier position.
        if (!RoleUtils.hasDevicesNowOrEver()) {
            gameListMap[3.toString()] = ArrayList<GameReplayAbstract>()  //假data
        } else if (isEnd) {
            gameListMap[1.toString()] = ArrayList<GameReplayAbstract>()  //假data
        }
    }

    /**
     * Creates a group the first time its key is seen, so group order follows the order of the
     * incoming games.
     */
    private fun addToGroup(key: String, game: GameReplayAbstract) {
        var group = gameListMap[key]
        if (group == null) {
            group = ArrayList()
            gameListMap[key] = group
        }

        group.add(game)
    }

    /**
     * Shows or removes the no-data view. Its text depends on whether the user has ever had a
     * device.
     */
    private fun showEmptyView(isShow: Boolean) {
        if (isShow) {
            if (mEmptyView == null) {
                mEmptyView = View.inflate(this, R.layout.layout_video_null, null)
            } else {
                // A View can have only one parent; detaching first lets the same instance be added
                // again without an exception.
                if (mEmptyView?.parent != null) {
                    (mEmptyView?.parent as ViewGroup).removeView(mEmptyView)
                }
            }

            if (RoleUtils.hasDevicesNowOrEver()) {
                mEmptyView!!.findViewById<TextView>(R.id.tv_empty_text).text = getString(R.string.battle_review_empty_text)
            } else {
                mEmptyView!!.findViewById<TextView>(R.id.tv_empty_text).text = getString(R.string.battle_review_empty_tourist_text)
            }

            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Index 1 places the view low in the child order, and so below any sibling added after
            // it, rather than on top of everything.
            if (touristModeHelper?.isShowing()!!) {
                findViewById<RelativeLayout>(R.id.rl_battle_review).addView(mEmptyView, 1, params)
            } else {
                findViewById<RelativeLayout>(R.id.rl_battle_review).addView(mEmptyView, params)
            }


        } else {
            // Removes the view only from rl_battle_review, the container it is added to above.
            if (mEmptyView != null) {
                findViewById<RelativeLayout>(R.id.rl_battle_review).removeView(mEmptyView)
            }
        }
    }

    /**
     * Shows or removes the retry view used after a failed first-page load.
     */
    private fun showErrorView(isShow: Boolean) {
        if (isShow) {
            if (errorView == null) {
                errorView = View.inflate(this, R.layout.layout_common_error, null)
                errorView?.setOnClickListener {
                    // Offline taps only show a toast; online taps hide this view and repeat the
                    // request for the current page, which is 0 whenever this view was shown.
                    if (NetworkUtils.isNetworkActive) {
                        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
                        showErrorView(false)
                        requestGameList()
                    } else {
                        NBFToast.showToast(this, getString(R.string.net_request_failed))
                    }
                }
            }

            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (touristModeHelper?.isShowing()!!) {
                findViewById<RelativeLayout>(R.id.rl_battle_review).addView(errorView, 1, params)
            } else {
                findViewById<RelativeLayout>(R.id.rl_battle_review).addView(errorView, params)
            }
        } else {
            // Removes the view from whatever parent it has, and does nothing if it is not
            // attached.
            if (errorView != null) {
                val parent = errorView?.parent
                if (parent is ViewGroup) {
                    parent.removeView(errorView)
                }
            }
        }
    }

    /**
     * Sets up the header: left closes the screen, right opens a menu with mark-all-read and
     * manage. It also builds mSelectionToolbar on the same header.
     */
    private fun initHeader() {
        findViewById<HeaderView>(R.id.view_header).let { header ->
            header.setLeftEnabled(true)
            header.setLeftRes(R.drawable.ic_back)
            header.setRightRes(R.drawable.ic_toolbar_more)
            header.setRightImageEnable(true)
            header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
                override fun onLeftClick(v: View?) {
                    finish()
                }

                override fun onRightClick(v: View?) {
                    NBFLog.d(TAG, "show dlg rule")
                    val listBottom = ArrayList<DialogUtils.BottomMenu>().apply {
                        add(DialogUtils.BottomMenu("全部标为已读", View.OnClickListener {
                            DialogUtils.showLoadingDialog(this@BattleListActivity, getString(R.string.loading))
                            // The loading dialog opened just above is closed in onSuccess or
                            // onFail.
                            mMarkAllLoader.sendRequest()
                            moreDialog?.dismiss()
                        }))
                        add(DialogUtils.BottomMenu(getString(R.string.manage_battle_review_title), View.OnClickListener {
                            moreDialog?.dismiss()
                            // Selection mode is only entered when the adapter has at least one
                            // item.
                            if (adapter.itemCount > 0) {
                                enterSelectMode()
                            }
                        }))
                    }
                    moreDialog = DialogUtils.showBottomPopupMenu(this@BattleListActivity, listBottom, DialogUtils.BottomMenu("取消"))
                    NBFSTInfo.reportAction(this@BattleListActivity.prePageId, "302100", "", "02", 100)
                }
            })

            findViewById<HeaderView>(R.id.view_header).setBackgroundIvRes(R.drawable.bg_common_header)
            header.setTitle(getString(R.string.battle_review_title), resources.getColor(R.color.white), 20f)

            // Tapping select-all or cancel on the toolbar comes back through onSelectAll and
            // onCancel.
            mSelectionToolbar = SelectionToolbar(this, header)
            mSelectionToolbar.setBackgroundRes(R.drawable.bg_common_header)
            mSelectionToolbar.setListener(this)
        }
    }

    /**
     * Handles server answers from both loaders and closes the loading dialog first. A non-zero ret
     * shows the server's errMsg, or, when errMsg is empty, the server_error text with the code
     * filled in.
     */
    override fun onSuccess(response: JceStruct) {
        DialogUtils.stopLoadingDialog()
        when (response) {
            is SetGameReviewListReadResponse -> {
                NBFLog.i(TAG, "[zany] sendMarkAllRequest success...ret: ${response.ret}")
                if (response.ret != 0) {
                    if (TextUtils.isEmpty(response.errMsg)) {
                        NBFToast.showToast(this, getString(R.string.server_error, response.ret))
                    } else {
                        NBFToast.showToast(this, response.errMsg)
                    }
                } else {
                    // Marks the rows read locally; no reload is done.
                    adapter.markAllRead(findViewById(R.id.rv_battle_list))
                }
            }

            is DelGameReviewListResponse -> {
                NBFLog.i(TAG, "[zany] del game review list success...ret: ${response.ret}")
                if (response.ret != 0) {
                    if (TextUtils.isEmpty(response.errMsg)) {
                        NBFToast.showToast(this, getString(R.string.server_error, response.ret))
                    } else {
                        NBFToast.showToast(this, response.errMsg)
                    }
                } else {
                    NBFToast.showToast(this, getString(R.string.comment_delete_success))
                    // Drops the selected rows locally, leaves selection mode, then reloads page 0
                    // so the list matches the server.
                    adapter.deleteSelected()
                    exitSelectMode()
                    refreshList()
                }
            }
        }
    }

    /**
     * Transport failures carry the request rather than a response, so the two loaders are told
     * apart by request type; both show network_error with the code.
     */
    override fun onFail(request: JceStruct, errorCode: Int) {
        DialogUtils.stopLoadingDialog()
        if (request is SetGameReviewListReadRequest) {
            NBFLog.i(TAG, "[zany] sendMarkAllRequest fail, errorCode: $errorCode")
            NBFToast.showToast(this, getString(R.string.network_error, errorCode))
        } else if (request is DelGameReviewListRequest) {
            NBFLog.i(TAG, "[zany] del game review list fail...errorCode: $errorCode")
            NBFToast.showToast(this, getString(R.string.network_error, errorCode))
        }
    }

    /**
     * Example: 0 of 5 gives the plain dimmed label; 3 of 5 gives the count label in the highlight
     * colour; 5 of 5 gives delete_all in the highlight colour. With 0 of 0, the text becomes
     * delete_all but stays dimmed, because the equality check overrides only the text.
     */
    fun updateSelectCount(selectCount: Int, totalCount: Int) {
        if (selectCount == 0) {
            findViewById<TextView>(R.id.tv_del_battle_count).text = getString(R.string.music_delete)
            findViewById<TextView>(R.id.tv_del_battle_count).setTextColor(resources.getColor(R.color.white_opacity_40))
        } else {
            findViewById<TextView>(R.id.tv_del_battle_count).text = getString(R.string.del_game_select_count, selectCount)
            findViewById<TextView>(R.id.tv_del_battle_count).setTextColor(resources.getColor(R.color.battle_del_text))
        }

        if (selectCount == totalCount) {
            findViewById<TextView>(R.id.tv_del_battle_count).text = getString(R.string.delete_all)
        }

        mSelectionToolbar.updateSelection(selectCount, totalCount)
    }

    /**
     * Leaves 60dp below the list for the delete button, and turns off refresh and load-more so
     * page and the list cannot change while rows are selected.
     */
    private fun enterSelectMode() {
        val params = (findViewById<SmartRefreshLayout>(R.id.srv_battle_review)
                .layoutParams as ViewGroup.MarginLayoutParams)
        params.bottomMargin = ViewUtils.dp2px(this, 60f)
        findViewById<TextView>(R.id.tv_del_battle_count).visibility = View.VISIBLE
        mSelectionToolbar.show()
        findViewById<SmartRefreshLayout>(R.id.srv_battle_review).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srv_battle_review).setEnableLoadMore(false)
        adapter.startEdit()
        touristModeHelper?.hideViews()
    }

    /**
     * Reverses enterSelectMode. Load-more comes back from loadMoreEnabled rather than being forced
     * on, so a finished or tourist list stays closed.
     */
    private fun exitSelectMode() {
        findViewById<TextView>(R.id.tv_del_battle_count).visibility = View.GONE
        val params = (findViewById<SmartRefreshLayout>(R.id.srv_battle_review).layoutParams as ViewGroup.MarginLayoutParams)
        params.bottomMargin = 0
        mSelectionToolbar.hide()
        findViewById<SmartRefreshLayout>(R.id.srv_battle_review).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.srv_battle_review).setEnableLoadMore(loadMoreEnabled)
        adapter.cancelEdit()
        touristModeHelper?.showViews()
    }

    /**
     * Not an inner class, because it needs nothing from the activity; the request carries only the
     * uid, which is null when there is no user info.
     */
    private class MarkAllLoader : AsyncRequester() {

        override fun buildRequest(): JceStruct {
            val request = SetGameReviewListReadRequest()
            val info = NBFAuth.getUserInfo()
            request.uid = info?.uid
            return request
        }

        override fun getLogTag(): String {
            return "BattleListActivity-MarkAll"
        }
    }

    /**
     * Inner, so buildRequest can read the adapter's selection at the moment the request is sent.
     */
    private inner class DelGameLoader : AsyncRequester() {

        override fun buildRequest(): JceStruct {
            val request = DelGameReviewListRequest()
            val info = NBFAuth.getUserInfo()
            request.uid = info?.uid
            request.delUuids = ArrayList()
            // Copies the selected ids into a new list on the request.
            request.delUuids.addAll(adapter.getSelectedUuids())
            return request
        }

        override fun getLogTag(): String {
            return "BattleListActivity-DelGame"
        }
    }

    companion object {
        private const val TAG = "BattleListActivity"
    }

}
