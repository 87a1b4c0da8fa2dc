/*
 * Shows a list of date options as rows that each toggle a check mark on tap, independently of the
 * others, so any number can be checked. init must run first, giving the Context used to inflate
 * rows and the list the adapter reads. The list is kept by reference, so taps change the caller's
 * DateOption objects in place. Each tap reports the new state and date to the check listener, if
 * one is set.
 */
package com.tencent.nbf.robot.ava.alarm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

import java.util.ArrayList;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    private ArrayList<DateOption> items;
    private Context context;
    private OnDateCheckListener checkListener;

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        bindDateViewHolder(holder, position);
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateViewHolder(parent, viewType);
    }

    public static class DateOption {

        public String date;
        public boolean checked;
        public int order;
    }

    public interface OnDateCheckListener {

        void onDateChecked(boolean checked, String date);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView checkIcon;
        public LinearLayout layout;

        public DateViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.date_text);
            checkIcon = itemView.findViewById(R.id.date_icon);
            layout = itemView.findViewById(R.id.date_layout);
        }

        /**
         * Checked rows get a gold title and the check icon; unchecked ones get white text and the
         * empty icon.
         */
        public void setChecked(boolean check) {
            if (check) {
                titleView.setTextColor(0xFFD3A360);
                checkIcon.setImageResource(R.drawable.ic_check);
            } else {
                titleView.setTextColor(0xFFFFFFFF);
                checkIcon.setImageResource(R.drawable.ic_uncheck);
            }
        }
    }

    public void init(Context context, ArrayList<DateOption> items) {
        this.context = context;
        this.items = items;
    }

    public void setCheckListener(OnDateCheckListener listener) {
        checkListener = listener;
    }

    public DateViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_date, parent, false);
        return new DateViewHolder(view);
    }

    public void bindDateViewHolder(final DateViewHolder holder, int position) {
        if (holder != null) {
            final DateOption option = items.get(position);
            holder.titleView.setText(option.date);
            holder.setChecked(option.checked);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is flipped first so the listener receives the new state, and the
                    // row is redrawn directly rather than through a change notice.
                    option.checked = !option.checked;
                    // The listener is read at click time, so one set after binding still receives
                    // taps.
                    if (checkListener != null) {
                        checkListener.onDateChecked(option.checked, option.date);
                    }
                    holder.setChecked(option.checked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
