/*
 * Draws each ItemElement as a title row with a check icon and works out which single row is
 * checked from the shared SubscriptionInfo. setData must be called before the list is shown, and
 * it stores the caller's list and subscription without copying them. On every bind, isChecked
 * picks the phone row when push2App is set, otherwise the box whose sn matches the first pushed
 * box, otherwise row 0. A tap sends its position to the listener and then redraws all rows so the
 * check mark follows the new state.
 */
package com.tencent.nbf.robot.ava.remind;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionInfo;

import java.util.List;

/**
 * 提醒设备选择页面适配器，有IOT设备也有本地推送
 */

public class RemindSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ItemElement> itemElements = null;
    private SubscriptionInfo subscriptionInfo = null;
    private OnItemClickListener itemClickListener;
    private Context context;

    /**
     * 设置适配器要渲染的数据
     * @param customElements 要渲染的元素
     */
    public void setData(Context context, List<ItemElement> customElements, SubscriptionInfo SubscriptionInfo) {
        // The references are kept, so the activity's later edits to the subscription show up on
        // the next bind.
        this.itemElements = customElements;
        this.subscriptionInfo = SubscriptionInfo;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RemindItemViewHolder remindItemViewHolder = null;
        View view;
        // Only view type 1 is inflated, and every row the activity builds uses type 1.
        if (viewType == 1){
            view =inflater.inflate(R.layout.item_remind_select, parent, false);
            remindItemViewHolder = new RemindItemViewHolder(view);
        }
        return remindItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RemindItemViewHolder){
            RemindItemViewHolder remindItemViewHolder = (RemindItemViewHolder)holder;
            remindItemViewHolder.bind(position);
            // isChecked scans the whole list for each bound row, so exactly one row shows the
            // checked icon and yellow text.
            if (isChecked(position)) {
                remindItemViewHolder.checkIcon.setImageResource(R.drawable.ic_single_check);
                remindItemViewHolder.titleView.setTextColor(0xFFF9DF7B);
            } else {
                remindItemViewHolder.checkIcon.setImageResource(R.drawable.ic_single_uncheck);
                remindItemViewHolder.titleView.setTextColor(0xFFFFFFFF);
            }

            // The listener captures the position from this bind; the redraw after each click
            // rebinds every row, which keeps the captured positions current.
            remindItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkActive()) {
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }

                    // Runs after the listener has updated subscriptionInfo, so the redraw shows
                    // the new choice; if the listener returned without changes, the old choice is
                    // redrawn.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData is called.
        return itemElements == null ? 0 : itemElements.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemElements.get(position).viewType;
    }

    /**
     * 提醒细胞view持有者
     */
    class RemindItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView = null;      //提醒title
        ImageView checkIcon = null;     //选中、非选中图标

        public RemindItemViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_remind_select_item_box);
            titleView = (TextView) itemView.findViewById(R.id.tv_remind_select_item_title);
        }

        /**
         * Sets only the title; the checked state is applied afterwards in onBindViewHolder.
         */
        public void bind(int position) {
            ItemElement itemElement = itemElements.get(position);
            int pos = itemElement.position;
            titleView.setText(itemElement.title);
        }
    }

    /**
     * 判断该位置是否为选中项
     */
    private boolean isChecked(int position) {
        //找到需要最新勾选的item, -1为未找到
        int check = -1;
        // Example with rows [box sn "a", box sn "b", phone]: if push2App is false and the first
        // pushed sn is "b", check becomes 1. If push2App is true and pushBoxs is empty, it becomes
        // 2.
        for (int i = 0; i < itemElements.size(); i++){
            ItemElement item = itemElements.get(i);
            if (item.box != null) {
                if (context.getString(R.string.box_phone).equals(item.title)) {
                    //推送到手机时选中手机项
                    if(subscriptionInfo.push2App && check == -1){
                        check = i;
                    }
                } else {
                    if(subscriptionInfo.pushBoxs != null && !subscriptionInfo.pushBoxs.isEmpty()) {
                        //选中与第一个推送盒子sn相同的项
                        if (!TextUtils.isEmpty(item.box.sn)) {
                            BoxBasicInfo subBox = subscriptionInfo.pushBoxs.get(0);
                            if (item.box.sn.equals(subBox.sn)) {
                                // There is no guard here, so the last box with a matching sn wins.
                                check = i;
                            }
                        }
                    }
                }
            }
        }

        //找不到默认选第一个
        if (check == -1) {
            // With no match the first row is checked: the first online box, or the phone row when
            // no boxes are online.
            check = 0;
        }

        return check == position;
    }

    /**
     * 定义item点击事件回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener is optional; when it is null, a tap only redraws the rows.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
