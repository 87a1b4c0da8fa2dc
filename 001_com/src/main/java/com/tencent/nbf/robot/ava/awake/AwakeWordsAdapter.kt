/*
 * Shows awake words in a RecyclerView, marks one as selected and greys out words whose status is
 * not 1. words and statuses are parallel lists read by position, so every word needs a status
 * before binding; setWords fills both, while setStatuses replaces statuses without refreshing the
 * view. Tapping a row moves selectedIndex and redraws the whole list.
 */
package com.tencent.nbf.robot.ava.awake

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.ViewResources.ViewIds

class AwakeWordsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val words:ArrayList<String> = ArrayList()
    private val statuses:ArrayList<Int> = ArrayList()

    /**
     * May hold any Int; a value outside words' range means no selection, and selectedWord then
     * returns an empty string.
     */
    var selectedIndex = 0

    val selectedWord:String
        get(){
            return if (selectedIndex < 0 || selectedIndex >= words.size) {
                ""
            } else{
                words[selectedIndex]
            }
        }

    fun setWords(data: ArrayList<String>){
        words.clear()
        words.addAll(data)
        // every new word is marked online (status 1)
        for (i in 0 until words.size) {
            statuses.add(1)
        }
        notifyDataSetChanged()
    }

    fun setStatuses(status: ArrayList<Int>){
        statuses.clear()
        statuses.addAll(status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_awake, null)
        return AwakeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return words.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ViewIds.tv_awake).text = words[position]
        // Selection is matched by text, not index, so a word listed twice, e.g. at 0 and 2 with
        // selectedIndex 0, highlights both rows.
        holder.itemView.findViewById<View>(ViewIds.view_select).isSelected =
            selectedIndex in 0 until words.size && TextUtils.equals(words[position], words[selectedIndex])

        holder.itemView.setOnClickListener {
            // with a valid selection, only a different online word can be selected
            if (selectedIndex >= 0 && selectedIndex < words.size) {
                if (TextUtils.equals(words[selectedIndex], words[position]) || statuses[position] != 1) {
                    return@setOnClickListener
                }
            }
            selectedIndex = position
            notifyDataSetChanged()
        }

        // Rows are recycled, so both branches set the text colour to clear a grey left by an
        // earlier offline word.
        if(statuses[position] != 1){
            holder.itemView.findViewById<TextView>(ViewIds.tv_awake).setTextColor(holder.itemView.context.resources.getColor(R.color.gray_808080))
            holder.itemView.findViewById<TextView>(ViewIds.tv_awake).text = words[position] + "（离线）"
        }
        else{
            holder.itemView.findViewById<TextView>(ViewIds.tv_awake).setTextColor(holder.itemView.context.resources.getColor(R.color.black))
        }
    }

    class AwakeViewHolder(itemView: View?):RecyclerView.ViewHolder(itemView)
}
