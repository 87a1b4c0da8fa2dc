package com.tencent.nbf.aimda.alarm.alarm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.aimda.view.SwitchButton;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm rows of the older alarm screen: time, repeat text, spoken text, an on/off switch (its
 * tag is the row position) and a delete action; a tap on the row opens it.
 */
public class AlarmSlideAdapter extends RecyclerView.Adapter<AlarmSlideAdapter.Holder> {

    public static class AlarmItem {
        public String alarmId;
        public String remindTts;
        public String timeText;
        public String repeatText;
        public boolean enabled;
    }

    public interface DeleteListener {
        void onDelete(int position, String alarmId);
    }

    public interface ItemClickListener {
        void onItemClick(int position, String alarmId);
    }

    private final Context context;
    private final List<AlarmItem> items = new ArrayList<>();
    private final DeleteListener deleteListener;
    private ItemClickListener itemClickListener;
    private SwitchButton.OnSwitchListener switchListener;
    /** The page that opened the list (kept for the caller's reports). */
    private String reportPage = "";

    public AlarmSlideAdapter(Context context, List<AlarmItem> items, DeleteListener deleteListener) {
        this.context = context;
        this.items.addAll(items);
        this.deleteListener = deleteListener;
    }

    public void setData(List<AlarmItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

    public void setOnSwitchListener(SwitchButton.OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public String getAlarmId(int position) {
        return items.get(position).alarmId;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Shows the row of this alarm again (its switch back to the item's state). */
    public void refreshItem(String alarmId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).alarmId.equals(alarmId)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.alarm_slide_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final AlarmItem item = items.get(position);
        holder.time.setText(item.timeText);
        holder.repeat.setText(item.repeatText);
        holder.tts.setText(item.remindTts);
        holder.switchButton.setTag(position);
        holder.switchButton.setSwitchState(item.enabled);
        holder.switchButton.setOnSwitchListener(switchListener);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position, item.alarmId);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item.alarmId);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView repeat;
        final TextView tts;
        final SwitchButton switchButton;
        final TextView delete;

        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.alarm_row_time);
            repeat = itemView.findViewById(R.id.alarm_row_repeat);
            tts = itemView.findViewById(R.id.alarm_row_tts);
            switchButton = itemView.findViewById(R.id.alarm_row_switch);
            delete = itemView.findViewById(R.id.alarm_row_delete);
        }
    }
}
