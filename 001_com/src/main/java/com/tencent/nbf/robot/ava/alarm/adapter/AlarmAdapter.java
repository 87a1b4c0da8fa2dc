/*
 * Shows a list of alarms as swipeable rows, each with a title, description, date and an on/off
 * switch. Every AlarmData is wrapped in an AlarmItemState that also remembers whether its row is
 * swiped open. init must run before any view holder is created or any other list method is used,
 * because it stores the Context the holders use for inflation and sizing and it creates the items
 * list. Binding wires each row's switch, swipe, delete area and body clicks to whichever listeners
 * are registered at that moment, and reports row displays and actions under the current pageId.
 */
package com.tencent.nbf.robot.ava.alarm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.SwitchButton;
import com.tencent.nbf.robot.ava.views.ScrollLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    /**
     * Backing list, rebuilt by init and setItems; each index matches the adapter position.
     */
    private ArrayList<AlarmItemState> items;
    private OnItemClickListener clickListener;
    private OnItemDeleteListener deleteListener;
    /**
     * Only rows bound after this is set get a switch handler; rows bound earlier keep none until
     * rebound.
     */
    private SwitchButton.OnTMASwitchButtonClickListener switchListener;
    private Context context;
    private String pageId;

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        bindAlarmViewHolder(holder, position);
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlarmViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {

        void onItemClick(int pos, String id);
    }

    public interface OnItemDeleteListener {

        void onItemDelete(int pos, String id);
    }

    public class AlarmViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView descText;
        public TextView dateText;
        public ScrollLinearLayout scrollLayout;
        public RelativeLayout deleteLayout;
        public TextView deleteText;
        public SwitchButton switchButton;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_recycler_txt);
            scrollLayout = itemView.findViewById(R.id.item_recycler_ll);
            deleteLayout = itemView.findViewById(R.id.rv_delete);
            deleteText = itemView.findViewById(R.id.item_delete_txt);
            descText = itemView.findViewById(R.id.alarm_dec);
            dateText = itemView.findViewById(R.id.alarm_date);
            switchButton = itemView.findViewById(R.id.switch_alarm);
            // Reads the adapter's context, so init must have set it before the first holder is
            // built; the 21 dp icon size and 2 dp margins are converted to pixels here.
            switchButton.setIconSize(ViewUtils.dp2px(context, 21.0F));
            switchButton.setIconLeftAndRightMargin(ViewUtils.dp2px(context, 2.0F));
            switchButton.setCloseBg(R.drawable.alarm_icon_switch_bg);
            switchButton.setCloseIC(R.drawable.common_icon_switch_close);
            switchButton.setOnBg(R.drawable.alarm_icon_switch_bg);
            switchButton.setOnIC(R.drawable.common_icon_switch_open);
        }

        public void setScrollOpen(boolean open) {
            scrollLayout.scrollToOpen(open);
        }
    }

    /**
     * Stores the context and click listener and builds a fresh state list from data, with every
     * row closed; the wrappers are new, but the AlarmData objects are the caller's own.
     */
    public void init(Context context, List<AlarmData> data, OnItemClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        items = new ArrayList<>();
        for (AlarmData alarm : data) {
            AlarmItemState item = new AlarmItemState();
            item.alarm = alarm;
            item.scrolled = false;
            items.add(item);
        }
    }

    /**
     * Replaces every row with the given alarms, all closed, and redraws the whole list; it clears
     * the list made by init, so init must come first.
     */
    public void setItems(ArrayList<AlarmData> alarms) {
        items.clear();
        for (AlarmData alarm : alarms) {
            AlarmItemState item = new AlarmItemState();
            item.alarm = alarm;
            item.scrolled = false;
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes, including negative ones, are ignored; a valid one is removed with a
     * single-item removal notice.
     */
    public void removeItem(int index) {
        if (items.size() > index && index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public AlarmViewHolder createAlarmViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false));
    }

    public void bindAlarmViewHolder(final AlarmViewHolder holder, int position) {
        if (holder != null) {
            final AlarmItemState item = items.get(position);
            // Holders are recycled and may come from a row that was open, so the swipe state
            // remembered for this position is restored first.
            holder.setScrollOpen(item.scrolled);
            holder.dateText.setText(item.alarm.date);
            holder.descText.setText(item.alarm.description);
            holder.titleText.setText(item.alarm.title);
            // Enabled alarms get an opaque white title, disabled ones the same white at alpha
            // 0x4d.
            if (item.alarm.enabled) {
                holder.titleText.setTextColor(0xFFFFFFFF);
            } else {
                holder.titleText.setTextColor(0x4dFFFFFF);
            }
            holder.switchButton.setSwitchState(item.alarm.enabled);
            if (switchListener != null) {
                holder.switchButton.setOnSwitchListener(new SwitchButton.OnTMASwitchButtonClickListener() {
                    @Override
                    public void onSwitchButtonClick(View view, boolean isChecked) {
                        // Uses the holder's current position rather than the bound one, so the
                        // handler still finds the right row after rows above it are removed; it
                        // flips the model flag itself and tags the view with that position before
                        // forwarding, so the outer listener can find the row.
                        int pos = holder.getAdapterPosition();
                        items.get(pos).alarm.enabled = !items.get(pos).alarm.enabled;
                        view.setTag(pos);
                        if (items.get(pos).alarm.enabled) {
                            holder.titleText.setTextColor(0xFFFFFFFF);
                        } else {
                            holder.titleText.setTextColor(0x4dFFFFFF);

                        }
                        switchListener.onSwitchButtonClick(view, isChecked);
                    }
                });

            }
            holder.scrollLayout.setScrollListener(new ScrollLinearLayout.ScrollListener() {
                @Override
                public void onSnapped(int orientation) {
                    // A non-zero orientation means the row snapped open; the flag is kept so a
                    // later bind reopens it, and only opening is reported.
                    item.scrolled = orientation != 0;
                    if (item.scrolled) {
                        NBFSTInfo.reportAction(pageId, "300200", "",
                                "04", NBFSTInfo.formatPosition(
                                        holder.getAdapterPosition() + 1), "", 100);
                    }
                }
            });
            // The id is captured at bind time, while positions are read at click time.
            final String alarmId = item.alarm.id;
            // Tapping the revealed delete area calls the click listener, not the delete listener.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getAdapterPosition();
                    NBFSTInfo.reportAction(pageId, "300200", "",
                            "04", NBFSTInfo.formatPosition(
                                    holder.getAdapterPosition() + 1), "", 200);

                    if (clickListener != null) {
                        clickListener.onItemClick(pos, alarmId);
                    }
                }
            });
            // Tapping the row body calls the delete listener, and only if one was set before this
            // bind.
            if (deleteListener != null) {
                holder.scrollLayout.setOnClickListener(new ScrollLinearLayout.ClickListener() {
                    @Override
                    public void onClick() {
                        int pos = holder.getAdapterPosition();
                        NBFSTInfo.reportAction(pageId, "300200", "",
                                "01", NBFSTInfo.formatPosition(pos + 1), "", 200);
                        deleteListener.onItemDelete(pos, alarmId);
                    }
                });
            }
            // Every bind reports a display at the one-based position, so a row scrolled back into
            // view reports again.
            NBFSTInfo.reportAction(pageId, "300200", "", "01",
                    NBFSTInfo.formatPosition(position + 1), "", 100);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class AlarmItemState {

        AlarmData alarm;
        boolean scrolled;
    }

    public void setDeleteListener(OnItemDeleteListener l) {
        deleteListener = l;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSwitchListener(SwitchButton.OnTMASwitchButtonClickListener listener) {
        this.switchListener = listener;
    }

    public String getAlarmId(int pos) {
        return items.get(pos).alarm.id;
    }

    /**
     * Finds the first row whose alarm id matches, flips its enabled flag and redraws only that
     * row, which also updates the title colour and switch through bindAlarmViewHolder. An unknown
     * id is logged and changes nothing. Example: with ids [a, b], "b" flips row 1.
     */
    public void toggleSwitch(String alarmId) {
        int target = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).alarm.id.equals(alarmId)) {
                target = i;
                break;
            }
        }
        if (target == -1) {
            NBFLog.d("AlarmAdapter", "changeID no found:" + alarmId);
            return;
        }

        items.get(target).alarm.enabled = !items.get(target).alarm.enabled;
        notifyItemChanged(target);
    }

    /**
     * The row's switch was already flipped by its own click handler; returns that row's alarm id.
     */
    public String toggleSwitch(int pos) {
        return items.get(pos).alarm.id;
    }

    /**
     * Plain data for one alarm; enabled is also changed in place by the switch handler and by
     * toggleSwitch.
     */
    public static class AlarmData {

        public String id;
        public String date;
        public String title;
        public String description;
        public boolean enabled;
    }

}
