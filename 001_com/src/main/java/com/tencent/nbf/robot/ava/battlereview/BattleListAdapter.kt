/*
 * Shows a list of game replays grouped under section headings, where each heading string is
 * followed by the replays filed under it and certain marker strings become divider rows instead.
 * setGameList flattens the map into one mixed list that drives the view types and binding, and
 * keeps a second list of the replays alone for selection counts. An edit mode, started with
 * startEdit and ended with cancelEdit, shows checkboxes so rows can be selected, selected all at
 * once or deleted. Outside edit mode, tapping a row opens the replay page in a browser, marks it
 * read and sends a report. Selection totals go back to the owning activity through
 * updateSelectCount.
 */
package com.tencent.nbf.robot.ava.battlereview

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.personal.time.ServerTime
import com.tencent.nbf.robot.ava.protocol.jce.BanchTag
import com.tencent.nbf.robot.ava.protocol.jce.GameReplayAbstract
import com.tencent.nbf.robot.ava.protocol.jce.KillTag
import com.tencent.nbf.robot.ava.comment.TimeFormatter

class BattleListAdapter(private val mActivity: BattleListActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared by every row, so a second tap on any replay within 500 ms of the last accepted tap is
     * ignored.
     */
    private var lastClickTime: Long = 0
    //全局数据列表
    private val mGameList = ArrayList<Any>()
    //列表
    private val mReplayList = ArrayList<GameReplayAbstract>()

    /**
     * Page name sent with every exposure and click report.
     */
    var pageName: String = ""
    /**
     * 编辑模式
     */
    private var editMode = false

    //选中列表
    private val mSelectedList = ArrayList<GameReplayAbstract>()

    val isEditing: Boolean
        get() = editMode

    /**
     * Each key is added before its replays, so {"Today":[a,b], "1":[]} gives mGameList ["Today",
     * a, b, "1"] and mReplayList [a, b], which is 4 rows. The !! throws if a key maps to null. Old
     * selections are not cleared here.
     */
    fun setGameList(gameList: Map<String, List<GameReplayAbstract>>) {
        mGameList.clear()
        mReplayList.clear()
        for (s in gameList.keys) {
            NBFLog.d("BattleListAdapter", "time >>> " + s + "size : " + gameList[s]!!.size)
            mGameList.add(s)
            for (gra in gameList[s]!!) {
                mGameList.add(gra)
                mReplayList.add(gra)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only the divider row is inflated against its parent with attachToRoot false; the others are
     * inflated with a null root, so their root layout_ attributes are not applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_DIVIDER_ITEM -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_battle_review_bottom, parent, false)
                holder = BattleViewHolder(view)
            }
            TYPE_TITLE_ITEM -> {
                view = View.inflate(parent.context, R.layout.item_battle_review_title, null)
                holder = BattleViewHolder(view)
            }
            TYPE_TOURIST_DIVIDER_ITEM -> {
                view = View.inflate(parent.context, R.layout.item_battle_game_tuoriest_bottom, null)
                holder = BattleViewHolder(view)
            }
            else -> {
                view = View.inflate(parent.context, R.layout.item_battle_game_list, null)
                holder = BattleViewHolder(view)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mGameList.size
    }

    /**
     * Any non-String entry is a replay row. Strings "1" and "3" become the two divider types, and
     * every other string is shown as a heading.
     */
    override fun getItemViewType(position: Int): Int {
        var type = TYPE_GAME_ITEM
        if (mGameList[position] is String) {
            val s = mGameList[position] as String
            when (s) {
                "1"-> type= TYPE_DIVIDER_ITEM
                "3"-> type=TYPE_TOURIST_DIVIDER_ITEM
                else-> type=TYPE_TITLE_ITEM
            }
        }
        return type
    }

    /**
     * 开始编辑模式
     */
    fun startEdit() {
        // The guard keeps a repeated call from resetting the count again; the activity is told 0
        // are selected out of all replays.
        if (!editMode) {
            editMode = true
            mActivity.updateSelectCount(0, mReplayList.size)
            notifyDataSetChanged()
        }
    }

    /**
     * Clearing the selection here means a later startEdit begins with nothing checked.
     */
    fun cancelEdit() {
        editMode = false
        mSelectedList.clear()
        notifyDataSetChanged()
    }


    /**
     * UUIDs come back in the order the rows were selected, not display order.
     */
    fun getSelectedUuids(): List<String> {
        val list=ArrayList<String>()
        for (gra in mSelectedList) {
            list.add(gra.uuid)
        }
        return list
    }

    /**
     * 全选
     */
    fun selectAll(recyclerView: RecyclerView) {
        // Works as a toggle: if every replay is already selected, the selection is cleared;
        // otherwise all are selected. With no replays both sizes are 0, so it only clears.
        if (mSelectedList.size == mReplayList.size) {
            mSelectedList.clear()
        } else {
            mSelectedList.clear()
            mSelectedList.addAll(mReplayList)
        }
        mActivity.updateSelectCount(mSelectedList.size, mReplayList.size)

        if (mSelectedList.size !=0) {
        }

        notifyDataSetChanged()
    }

    /**
     * 删除选中项
     */
    fun deleteSelected() {
        // Only replay entries are removed; headings stay, even if no replay remains under them.
        val deleteList = ArrayList<Any>()
        for (o in mGameList) {
            if (o is GameReplayAbstract && mSelectedList.contains(o)) {
                deleteList.add(o)
            }
        }
        // Indices are taken before removal. Example: mGameList ["T", a, b, c] with c and a
        // selected gives [3, 1], sorted [1, 3].
        val indexList = ArrayList<Int>()
        for (gra in mSelectedList) {
            indexList.add(mGameList.indexOf(gra))
        }
        indexList.sort()
        mSelectedList.clear()
        mReplayList.removeAll(deleteList)
        mGameList.removeAll(deleteList)
        // Notifying the highest index first keeps the lower ones valid: removing 3 and then 1
        // matches the list, whereas removing 1 first would shift c to 2.
        for (i in indexList.indices.reversed()) {
            notifyItemRemoved(indexList[i])
        }
    }

    /**
     * 全部已读
     */
    fun markAllRead(recyclerView: RecyclerView) {
        // Only the read flags and dots change; unlike a tap, no update event is dispatched.
        for (o in mGameList) {
            if (o is GameReplayAbstract) {
                o.isRead = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Recycled holders keep their old state, so every replay row sets its image, texts, dot, tags,
     * checkbox and listener again on each bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        // getItemViewType is worked out again for each branch; the tourist divider falls into the
        // last branch, where the is-check skips it because its entry is a String.
        if (getItemViewType(position) == TYPE_DIVIDER_ITEM) {
            val tipsView = holder.itemView.findViewById<TextView>(R.id.tv_divider_tips)
            tipsView.text = context.getString(R.string.battle_review_bottom)
        } else if (getItemViewType(position) == TYPE_TITLE_ITEM) {
            if (mGameList[position] is String) {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = mGameList[position] as String
            }
        } else {
            if (mGameList[position] is GameReplayAbstract) {
                val gra = mGameList[position] as GameReplayAbstract
                NBFImageLoader.load(gra.heroId,
                        R.drawable.ic_hero_holder, R.drawable.ic_hero_holder,
                        null, holder.itemView.findViewById<ImageView>(R.id.iv_hero_head), null, ViewUtils.dp2px(context, 8f))


                // Only gameResult 1 is shown as a victory; any other value is shown as a defeat.
                if (gra.gameResult == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tv_battle_result).text = context.getString(R.string.battle_victory)
                    holder.itemView.findViewById<TextView>(R.id.tv_battle_result).setTextColor(context.resources.getColor(R.color.blue_5ca6f2))
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_battle_result).text = context.getString(R.string.battle_defeated)
                    holder.itemView.findViewById<TextView>(R.id.tv_battle_result).setTextColor(context.resources.getColor(R.color.red_ff8989))
                }
                holder.itemView.findViewById<TextView>(R.id.tv_battle_record).text = gra.kda
                holder.itemView.findViewById<TextView>(R.id.tv_battle_type).text = gra.gameType
                holder.itemView.findViewById<TextView>(R.id.tv_battle_time).text = TimeFormatter.formatBattleTime(gra.timestamp.toLong())

                var hasRead="0"
                if (gra.isRead) {
                    holder.itemView.findViewById<View>(R.id.view_dot).visibility = View.INVISIBLE
                    hasRead="1"
                } else {
                    holder.itemView.findViewById<View>(R.id.view_dot).visibility = View.VISIBLE
                }


                // Sent on every bind, so scrolling back or notifyDataSetChanged reports the same
                // row again; hasRead is "1" for read and "0" for unread.
                NBFSTReport.reportAction("game_analysis", pageName, NBFSTInfo.formatPosition(position + 1),
                        "report_exposure", null, getTimeTag(gra), hasRead, "", "")

                bindTags(position, holder, gra)
                bindCheckbox(holder, gra)
                // The listener captures gra and the bind-time position, and both are used when it
                // fires.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (editMode) {
                            toggleSelection(holder, gra)
                        } else {
                            var tempId: String
                            val currentTimeMillis = System.currentTimeMillis()
                            NBFLog.d("BattleListAdapter", "time : " + (currentTimeMillis - lastClickTime))
                            val intervalTime = currentTimeMillis - lastClickTime
                            // ignore repeated clicks within 500 ms
                            if (0 <= intervalTime && 499 >= intervalTime) {
                                return
                            }
                            lastClickTime = currentTimeMillis
                            showWebBrowser(context, gra.h5Url, gra.shareTitle)
                            // The click report uses "0" when the replay was unread before this tap
                            // and "1" when it was already read, the reverse of hasRead on
                            // exposure.
                            if (!gra.isRead) {
                                gra.isRead = true
                                holder.itemView.findViewById<View>(R.id.view_dot).visibility = View.INVISIBLE
                                NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.UI_EVENT_BATTLE_REVIEW_UPDATE)
                                tempId = "0"
                            } else {
                                tempId = "1"
                            }
                            NBFSTReport.reportAction("game_analysis", pageName, NBFSTInfo.formatPosition(position + 1),
                                    "report_click", null, getTimeTag(gra), tempId, "", "")
                            NBFLog.d("BattleListAdapter", "go to voice setting page , url is : " + gra.h5Url)
                        }
                    }
                })
            }
        }
    }

    /**
     * 绑定复选框
     */
    private fun bindCheckbox(holder: RecyclerView.ViewHolder, gra: GameReplayAbstract) {

        // Visibility, checkbox image and margins are all set on each bind, because a recycled
        // holder may come from the other mode.
        holder.itemView.findViewById<ImageButton>(R.id.ib_game_checkbox).visibility = if (editMode) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageButton>(R.id.ib_game_checkbox).setImageResource(if (mSelectedList.contains(gra)) R.drawable.ic_battle_cb_checked else R.drawable.ic_battle_cb_uncheck)
        val layoutParams = holder.itemView.findViewById<LinearLayout>(R.id.ll_game_area).layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = if (editMode) 0 else ViewUtils.dp2px(holder.itemView.context, 16f)
        // In edit mode the left margin drops to 0 and the right margin becomes -40 dp; in normal
        // mode both are 16 dp.
        layoutParams.rightMargin = if (editMode) ViewUtils.dp2px(holder.itemView.context, -40f) else ViewUtils.dp2px(holder.itemView.context, 16f)
        holder.itemView.findViewById<ImageButton>(R.id.ib_game_checkbox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toggleSelection(holder, gra)
            }
        })
    }

    /**
     * Only this row's checkbox image changes, with no rebind of the list, and the activity then
     * gets the new count out of the total replays.
     */
    private fun toggleSelection(holder: RecyclerView.ViewHolder, gra: GameReplayAbstract) {
        if (mSelectedList.contains(gra)) {
            mSelectedList.remove(gra)
            holder.itemView.findViewById<ImageButton>(R.id.ib_game_checkbox).setImageResource(R.drawable.ic_battle_cb_uncheck)
        } else {
            mSelectedList.add(gra)
            holder.itemView.findViewById<ImageButton>(R.id.ib_game_checkbox).setImageResource(R.drawable.ic_battle_cb_checked)
        }
        mActivity.updateSelectCount(mSelectedList.size, mReplayList.size)
    }

    /**
     * If several kill tags share a tagType, the last one wins. Types 1 and 2 only switch their
     * label on or off, and type 3 also shows the tag's content. The !! on holder throws if it is
     * null.
     */
    private fun bindTags(position: Int, holder: RecyclerView.ViewHolder?, gra: GameReplayAbstract) {
        NBFLog.i(TAG, "[zany] position: " + position + ", killTags: " + gra.killTags + ", branchTags: " + gra.branchTags)

        var mvpTag: KillTag? = null
        var superGodTag: KillTag? = null
        var jiShaTag: KillTag? = null

        if (gra.killTags != null && !gra.killTags.isEmpty()) {
            val killTags = gra.killTags
            for (tag in killTags) {
                when (tag.tagType) {
                    1 -> mvpTag = tag
                    2 -> superGodTag = tag
                    3 -> jiShaTag = tag
                }
            }
        }

        // mvp
        if (mvpTag == null) {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_mvp).visibility = View.GONE
        } else {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_mvp).visibility = View.VISIBLE
        }

        // super god
        if (superGodTag == null) {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_supergod).visibility = View.GONE
        } else {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_supergod).visibility = View.VISIBLE
        }

        // jiSha
        if (jiShaTag == null) {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_kill).visibility = View.GONE
        } else {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_kill).visibility = View.VISIBLE
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_kill).text = jiShaTag.content
        }

        // gold or silver branch tag , only has one branch tag
        var branchTag: BanchTag? = null
        // Only the first branch tag is used: tagType 1 gets the gold background and any other
        // value gets the silver one.
        if (gra.branchTags != null && !gra.branchTags.isEmpty()) {
            branchTag = gra.branchTags[0]
        }
        if (branchTag == null) {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_branch).visibility = View.GONE
        } else {
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_branch).visibility = View.VISIBLE
            // gold branch
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_branch).setBackgroundResource(if (branchTag.tagType == 1) R.drawable.bg_battle_gold_branch_shape else R.drawable.bg_battle_silver_branch_shape)
            holder!!.itemView.findViewById<TextView>(R.id.tv_battle_branch).setText(branchTag.content)
        }
    }

    /**
     * Puts the replay URL, share text and fixed header and title settings into a Bundle and hands
     * it to LinkUtils.linkToBrowserActivity.
     */
    private fun showWebBrowser(context: Context, url: String,shareTitle:String) {
        NBFLog.i(TAG, "showWebBrowser $url")
        val bundle = Bundle()
        bundle.putString("com.tencent.nuclearcore.BROWSER_URL", url)
        bundle.putBoolean("no_title_key", false)
        bundle.putString("key_title", context.getString(R.string.battle_review_title))
        bundle.putString("web_view_user_agent", "Android/TAiQ/3.00.00")
        bundle.putString("key_share_content", shareTitle)
        bundle.putString("key_share_title", "这是王者智能机器人给我专门做的赛后复盘报告")
        bundle.putBoolean("key_need_tts", true)
        bundle.putInt("key_header_right_res", R.drawable.ic_back)
        bundle.putInt("key_header_right_event", 1)
        LinkUtils.linkToBrowserActivity(context, bundle)
    }

    /**
     * Compares timestamp with the value from ServerTime.getTodayStartSeconds on the same scale.
     * "1" means at or after it; "2" means within the 604800 seconds (7 × 24 × 60 × 60) before it;
     * "3" means earlier. With a base of 1,000,000, 999,000 gives "2" and 300,000 gives "3",
     * because the cutoff is 395,200.
     */
    private fun getTimeTag(gra: GameReplayAbstract): String {
        val currentTime = ServerTime.getTodayStartSeconds(null)
        NBFLog.d("BattleListActivity", "timestamp : " + gra.timestamp)
        var timeTag="0"
        if(gra.timestamp >= currentTime){
            timeTag="1"
        }else if (gra.timestamp < currentTime && gra.timestamp >= (currentTime - 7 * 24 * 60 * 60)) {
            timeTag="2"
        } else {
            timeTag="3"
        }
        return timeTag
    }

    /**
     * Holds no view references; each bind looks its views up with findViewById.
     */
    class BattleViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    companion object {
        private val TAG = "BattleListAdapter"
        //游戏战报数据
        private val TYPE_GAME_ITEM = 0
        /**
         * The two divider numbers match the strings "1" and "3", but getItemViewType maps them
         * explicitly, so changing either one does not change the other.
         */
        private val TYPE_DIVIDER_ITEM = 1
        private val TYPE_TITLE_ITEM = 2
        private val TYPE_TOURIST_DIVIDER_ITEM = 3
    }
}
