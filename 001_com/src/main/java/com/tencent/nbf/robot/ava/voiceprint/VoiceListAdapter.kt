/*
 * Shows a list of voice entries in a RecyclerView, followed by one footer row whose text depends
 * on whether the list has reached maxCount. setSoundWaveList swaps in the backing list and
 * refreshes the view. getItemViewType marks the position equal to the list size as type 1, so
 * onCreateViewHolder and onBindViewHolder pick the footer layout and text for it. Tapping an entry
 * row opens VoiceSettingActivity with that entry's info, and long-pressing dispatches a delete
 * event carrying the row position. Both handlers share lastClickTime, so a long press also starts
 * the 500 ms window in which taps are dropped.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.content.Intent
import android.graphics.Typeface
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.plugin.NBFPlugin
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.comment.TimeFormatter
import com.tencent.nbf.robot.ava.voiceprint.VoiceListActivity.SoundWaveEntry

import java.io.Serializable

class VoiceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var soundWaveList: ArrayList<SoundWaveEntry> = ArrayList()
    companion object {
        // Shared by every adapter instance because it lives in the companion. The footer shows the
        // full message only when the list size equals it exactly, so with 5 entries it is full and
        // with 6 it falls back to the common tips.
        var maxCount = 5
    }

    /**
     * Time of the last accepted tap or long press in epoch milliseconds; it starts at 0, so the
     * first tap is never filtered.
     */
    private var lastClickTime: Long = 0
    /**
     * Page id passed as the first argument of the tap report.
     */
    var prePageId = ""

    /**
     * Keeps the caller's list object itself, so later changes to that list show up only after
     * another notify call.
     */
    fun setSoundWaveList(soundWaveList: ArrayList<SoundWaveEntry>) {
        this.soundWaveList = soundWaveList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == 0) {
            VoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_voice_list, parent, false))
        } else {
            VoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_voice_list_bottom, parent, false))
        }
    }

    // One extra row at the end for the bottom tips
    override fun getItemCount(): Int = soundWaveList.size+1

    /**
     * With 3 entries, positions 0 to 2 return 0 and position 3, the extra last row, returns 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == soundWaveList.size) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (getItemViewType(position) == 1) {
            if (soundWaveList.size == maxCount) {
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).text = holder.itemView.context.getString(R.string.voice_list_tips_full)
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).setPadding(0, ViewUtils.dp2px(context, 40f), 0, ViewUtils.dp2px(context, 10f))
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).textSize = 16f
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).setTextColor(context.resources.getColor(R.color.black_opacity_35))
            } else {
                val s = holder.itemView.context.getString(R.string.voice_list_tips_common)
                var spannableString = SpannableString(s)
                val foregroundColorSpan = ForegroundColorSpan(0xFF000000.toInt()) // 黑色
                val styleSpan = StyleSpan(Typeface.BOLD) // 粗体
                // Colors and bolds characters 18 through 23; the tips string must be at least 24
                // characters long or setSpan throws.
                spannableString.setSpan(foregroundColorSpan, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(styleSpan, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).text = spannableString
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).setPadding(0, ViewUtils.dp2px(context, 10f), 0, ViewUtils.dp2px(context, 10f))
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).textSize = 14f
                holder.itemView.findViewById<TextView>(R.id.tv_voice_bottom).setTextColor(context.resources.getColor(R.color.black_opacity_50))
            }
        } else {
            val entry = soundWaveList[position]
            holder.itemView.findViewById<TextView>(R.id.tv_voice_name).text = entry.soundWaveInfo?.name
            // The double bang throws a NullPointerException when soundWaveInfo or lasttime is
            // null; the value is multiplied by 1000 before formatting, so 60 becomes 60000.
            holder.itemView.findViewById<TextView>(R.id.tv_voice_date).text = TimeFormatter.formatDate(entry.soundWaveInfo?.lasttime!! * 1000)
            // Status 0 shows the voice_pay_open_false label and any other status clears the text,
            // which matters because row views are reused.
            holder.itemView.findViewById<TextView>(R.id.tv_enter).text = if (entry.soundWaveInfo?.status == 0) holder.itemView.context.getString(R.string.voice_pay_open_false) else ""
            // The listener captures this entry, so each rebinding replaces it with the entry for
            // the new position.
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    var curTime = System.currentTimeMillis()
                    NBFLog.d("VoiceListActivity", "time : " + (curTime - lastClickTime))
                    // Ignore repeated clicks within 500 ms
                    if (curTime - lastClickTime in 0..499) return
                    // Set only for taps that pass the filter; a negative difference, as after the
                    // clock moves back, is outside 0..499 and is accepted.
                    lastClickTime = curTime
                    NBFLog.d("VoiceListAdapter", "go to voice setting page , id is : ")
                    NBFSTInfo.reportAction(prePageId, "302001", "", "03", "", "", 200)
                    val intent = Intent(holder.itemView.context, VoiceSettingActivity::class.java)
                    intent.putExtra("intent_data", entry.soundWaveInfo as Serializable?)
                    intent.putExtra("key_pre_page_id", "302001")
                    NBFPlugin.startActivity(intent)
                }
            })
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    var curTime = System.currentTimeMillis()
                    NBFLog.d("VoiceListActivity", "time : " + (curTime - lastClickTime))
                    lastClickTime = curTime
                    val obtain = Message.obtain()
                    obtain.what = NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_DELETE
                    // Read at long-press time rather than at binding, so it reflects any inserts
                    // or removals made since the row was bound.
                    obtain.arg1 = holder.adapterPosition
                    NBFEventDispatcher.getInstance().dispatchMessage(obtain)
                    // Returning true consumes the long press, so no tap fires after it.
                    return true
                }
            })
        }
    }
    /**
     * Both view types use this plain holder, and binding looks up views by id each time.
     */
    class VoiceViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

}
