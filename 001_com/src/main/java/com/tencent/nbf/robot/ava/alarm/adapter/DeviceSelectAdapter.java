/*
 * Shows a single-choice list of options, each row displaying its label, and tracks the choice
 * through the options' own selected flags plus selectedIndex. The constructor keeps the given list
 * by reference and normalizes it so that at most one option is flagged, defaulting to the first.
 * Taps move the selection, redraw the old and new rows, report the tap under pageId and then
 * notify the select listener. getSelected reads the current choice.
 */
package com.tencent.nbf.robot.ava.alarm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.SelectViewHolder> {

    private OnSelectListener listener;
    private List<SelectOption> options;
    private Context context;
    /**
     * Index of the selected option, kept in step with the flags by normalizeSelection, binding and
     * clicks.
     */
    private int selectedIndex;
    private String pageId;

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
        bindSelectViewHolder(holder, position);
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSelectViewHolder(parent, viewType);
    }

    /**
     * Only label is shown in the row; title is reachable through getTitle.
     */
    public static class SelectOption {

        String title;
        String label;
        boolean selected;

        public SelectOption(String title, String label, boolean selected) {
            this.title = title;
            this.label = label;
            this.selected = selected;
        }

        public String getTitle() {
            return title;
        }
    }

    public interface OnSelectListener {

        void onItemSelected(View view, int pos);
    }

    public DeviceSelectAdapter(Context context, ArrayList<SelectOption> options) {
        // selectedIndex starts at 0 and is moved to the flagged option by normalizeSelection.
        selectedIndex = 0;
        this.context = context;
        this.options = options;
        normalizeSelection();
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    // 只能选中一个
    private void normalizeSelection() {
        // Keeps the first flagged option, clears the flag on every later one and records its
        // index. If none is flagged, the first option is flagged and selectedIndex stays 0.
        // Example: flags [false, true, true] end as [false, true, false] with selectedIndex 1. An
        // empty list is left unchanged.
        boolean selected = false;
        for (SelectOption option : options) {
            if (selected) {
                option.selected = false;
                continue;
            }
            if (option.selected) {
                selected = true;
                // indexOf compares with equals, which SelectOption does not override, so it finds
                // this exact object.
                selectedIndex = options.indexOf(option);
            }
        }
        if (selected == false && options.size() > 0) {
            options.get(0).selected = true;
        }
    }

    @NonNull
    public SelectViewHolder createSelectViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_dev_select,
                parent,
                false);
        return new SelectViewHolder(itemView);
    }

    public void bindSelectViewHolder(@NonNull final SelectViewHolder holder, int position) {
        SelectOption option = options.get(position);
        holder.titleView.setText(option.label);
        // Binding a flagged row also resyncs selectedIndex to that row.
        if (option.selected) {
            selectedIndex = position;
        }
        holder.setChecked(option.selected);
        holder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                NBFSTInfo.reportAction(pageId, "300205",
                        "", "01",
                        NBFSTInfo.formatPosition(pos + 1), "", 400);
                // Tapping the row that is already selected changes nothing, but the tap is still
                // reported and the listener is still called.
                if (selectedIndex != pos) {
                    switchSelection(selectedIndex, pos);
                    selectedIndex = pos;
                }
                if (listener != null) {
                    listener.onItemSelected(v, pos);
                }
            }
        });
    }


    /**
     * Clears the old flag, sets the new one and rebinds both rows so their icons and colours
     * update.
     */
    private void switchSelection(int old, int new1) {
        options.get(old).selected = false;
        options.get(new1).selected = true;
        notifyItemChanged(old);
        notifyItemChanged(new1);
    }

    /**
     * Returns null when selectedIndex is past the end, which covers an empty list, where
     * selectedIndex stays 0.
     */
    public SelectOption getSelected() {
        return options.size() > selectedIndex ? options.get(selectedIndex) : null;
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView checkIcon;
        public LinearLayout dateLayout;

        public SelectViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_remind_select_item_title);
            checkIcon = itemView.findViewById(R.id.iv_remind_select_item_box);
            dateLayout = itemView.findViewById(R.id.date_layout);
        }

        /**
         * Single-choice icons: a gold title with the filled icon when checked, white text with the
         * empty icon otherwise.
         */
        public void setChecked(boolean check) {
            if (check) {
                titleView.setTextColor(0xFFD3A360);
                checkIcon.setImageResource(R.drawable.ic_single_check);
            } else {
                titleView.setTextColor(0xFFFFFFFF);
                checkIcon.setImageResource(R.drawable.ic_single_uncheck);
            }
        }
    }

    public int getItemCount() {
        return options.size();
    }
}
