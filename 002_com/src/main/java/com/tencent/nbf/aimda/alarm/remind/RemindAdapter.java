package com.tencent.nbf.aimda.alarm.remind;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.phone.trbt.R;

import java.util.List;

/**
 * Rows of the reminder target page: the online boxes, then the phone app last. The row the
 * subscription pushes to (the app when push2App, else its first box; the first row if none
 * matches) carries the check mark.
 */
public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final Context context;
    private final List<ItemElement> items;
    private final SubscriptionInfo info;
    private OnItemClickListener listener;

    public RemindAdapter(Context context, List<ItemElement> items, SubscriptionInfo info) {
        this.context = context;
        this.items = items;
        this.info = info;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.remind_select_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.title.setText(items.get(position).title);
        holder.check.setImageResource(position == checkedPosition() ? R.drawable.ic_single_check : R.drawable.ic_single_uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private int checkedPosition() {
        if (info.push2App) {
            return items.size() - 1;
        }
        if (info.pushBoxs != null && !info.pushBoxs.isEmpty() && info.pushBoxs.get(0) != null) {
            String sn = info.pushBoxs.get(0).sn;
            for (int i = 0; i < items.size() - 1; i++) {
                ItemElement item = items.get(i);
                if (item.boxInfo != null && !TextUtils.isEmpty(sn) && sn.equals(item.boxInfo.sn)) {
                    return i;
                }
            }
        }
        return 0;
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
