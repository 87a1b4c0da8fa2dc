/*
 * Shows the device kinds a user can add and sends a tap on a row back to the DeviceAddActivity
 * that created the adapter. The activity passes itself in and fills the list through setItems.
 * Each bound row gets its title, its image and a click listener that picks the next step from the
 * item's dvcType.
 */
package com.tencent.nbf.robot.ava.device

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.ResourceIds

class DeviceAddAdapter(private val activity: DeviceAddActivity) :
    RecyclerView.Adapter<DeviceAddAdapter.ItemViewHolder>() {
    /**
     * The adapter owns this list: setItems copies the given entries into it instead of keeping the
     * caller's list.
     */
    private val items = arrayListOf<DeviceItem>()

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * One row holds its display text, the drawable resource id for its icon, and a type code that
     * the click listener turns into an action.
     */
    class DeviceItem(val title: String, val imgRes: Int, val dvcType: Int)

    /**
     * Replaces every row and redraws the whole list; an empty list clears it.
     */
    fun setItems(list: List<DeviceItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.pub_ava_item_add_device, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A new listener is set on every bind and captures this position's item, so a recycled view
     * always acts on the item it shows now.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(ResourceIds.MusicReqEngine.tv_dvc_add_title)
            .setText(item.title)
        holder.itemView.findViewById<ImageView>(ResourceIds.MusicReqEngine.iv_dvc_image)
            .setImageResource(item.imgRes)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Types 0 and 1 both open Wi-Fi connection and differ only in the flag they pass;
                // 2 starts Bluetooth authentication; any other code makes the tap do nothing.
                when (item.dvcType) {
                    0 -> {
                        activity.gotoWifiConnect(false)
                    }
                    1 -> {
                        activity.gotoWifiConnect(true)
                    }
                    2 -> {
                        // 蓝牙认证
                        activity.gotoBleAuthen()
                    }
                    else -> {
                    }
                }
            }
        })

    }
}
