package com.tencent.nbf.aimda.device.manage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.aimda.common.ItemElement;

import java.util.List;

/**
 * Device grid of the older device page: header rows (kind 0) name a device group, the other rows
 * are device cells that report their position on click.
 */
public class DeviceManageAdapter extends RecyclerView.Adapter<DeviceManageAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    private final List<ItemElement> items;
    private OnItemClickListener listener;
    private String prePageId = "";
    private int boxBaseCount;

    public DeviceManageAdapter(Context context, List<ItemElement> items) {
        this.context = context;
        this.items = items;
    }

    public void setPrePageId(String prePageId) {
        this.prePageId = prePageId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setBoxBaseCount(int count) {
        this.boxBaseCount = count;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).kind;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(viewType == 0 ? Gravity.START : Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ItemElement item = items.get(position);
        ((TextView) holder.itemView).setText(item.title);
        if (item.kind == 0) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
