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
 * The seven weekday rows of the repeat page; a tap toggles the row and tells the listener the
 * row's name and its new state.
 */
public class RepeatDateAdapter extends RecyclerView.Adapter<RepeatDateAdapter.Holder> {

    public static class DateItem {
        public boolean selected;
        public int index;
        public String name;
    }

    public interface DateSelectListener {
        void OnClick(boolean selected, String date);
    }

    private final Context context;
    private final List<DateItem> items;
    private DateSelectListener listener;

    public RepeatDateAdapter(Context context, List<DateItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.remind_select_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DateItem item = items.get(position);
        holder.title.setText(item.name);
        holder.check.setImageResource(item.selected ? R.drawable.ic_single_check : R.drawable.ic_single_uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.OnClick(item.selected, item.name);
                }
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
