package com.tencent.nbf.aimda.alarm.alarm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

import java.util.List;

/**
 * The devices an alarm can ring on; one row is chosen at a time (a tap chooses it).
 */
public class DevListAdapter extends RecyclerView.Adapter<DevListAdapter.Holder> {

    public static class DevItem {
        private final String snCode;
        private final String name;
        private boolean selected;

        public DevItem(String snCode, String name, boolean selected) {
            this.snCode = snCode;
            this.name = name;
            this.selected = selected;
        }

        public String getSnCode() {
            return snCode;
        }
    }

    private final Context context;
    private final List<DevItem> items;
    /** The page that opened the list (kept for the caller's reports). */
    private String prePageId = "";

    public DevListAdapter(Context context, List<DevItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setPrePageId(String prePageId) {
        this.prePageId = prePageId;
    }

    public DevItem getSelectedItem() {
        for (DevItem item : items) {
            if (item.selected) {
                return item;
            }
        }
        return null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.remind_select_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final DevItem item = items.get(position);
        holder.title.setText(item.name);
        holder.check.setImageResource(item.selected ? R.drawable.ic_single_check : R.drawable.ic_single_uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DevItem other : items) {
                    other.selected = other == item;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.remind_row_title);
            check = itemView.findViewById(R.id.remind_row_check);
        }
    }
}
