package com.tencent.nbf.aimda.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the "more functions" entries (title and tips); a tap reports the entry's position. A
 * null list shows nothing.
 */
public class MoreFuncAdapter extends RecyclerView.Adapter<MoreFuncAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final List<MoreFuncItem> items;
    private OnItemClickListener listener;
    private String prePageId = "";

    public MoreFuncAdapter(List<MoreFuncItem> items) {
        this.items = items;
    }

    public void setPrePageId(String prePageId) {
        this.prePageId = prePageId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MoreFuncItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.title + "\n" + item.tipA + "\n" + item.tipB);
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
        return items == null ? 0 : items.size();
    }
}
