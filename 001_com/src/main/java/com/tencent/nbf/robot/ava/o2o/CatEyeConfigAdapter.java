/*
 * Drives a RecyclerView list of configuration rows built from ConfigItem objects handed in through
 * setItems. Each item's type field picks both the layout inflated in onCreateViewHolder and the
 * views ConfigViewHolder looks up, so those two branches must stay in step. Header rows show a
 * title and an optional link that opens a browser page, instruction rows show text and send an
 * exposure report, and the other rows open a screen chosen by the item's action field in
 * handleItemClick. The shared clicking flag throttles the header link, and updatePhone rewrites
 * the phone row after the number changes.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.BindPromptDialog;

import java.util.ArrayList;
import java.util.List;

public class CatEyeConfigAdapter extends RecyclerView.Adapter<CatEyeConfigAdapter.ConfigViewHolder> {
    /**
     * Used as the inflater context, the start point of every navigation and the source of the
     * scene and page ids sent with each report.
     */
    private final BaseActivity activity;
    /**
     * The adapter owns this list; setItems copies the caller's elements into it, so adding to or
     * removing from the caller's list later has no effect until setItems is called again.
     */
    private final List<ConfigItem> items = new ArrayList<>();
    /**
     * Set by a header link tap and cleared 500 ms later on the main handler, so any further taps
     * in that window are dropped; one flag is shared by all header rows.
     */
    private boolean clicking = false;

    public CatEyeConfigAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<ConfigItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // The whole list is replaced, so every row is rebound rather than only the changed ones.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //获得LayoutInflater
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view;

        // 通过LayoutInflater的inflate方法创建View
        if (viewType == ConfigItem.TYPE_HEADER) {
            view = layoutInflater.inflate(R.layout.item_cat_eye_config_header, null);
        } else if (viewType == ConfigItem.TYPE_SPECIAL_CONFIG) {
            view = layoutInflater.inflate(R.layout.item_cat_eye_config_normal, null);
        } else if (viewType == ConfigItem.TYPE_CONFIG_INSTRUCTIONS) {
            view = layoutInflater.inflate(R.layout.item_cat_eye_config_instructions, null);
        } else if (viewType == ConfigItem.TYPE_CONFIG_INSTRUCTIONS_1) {
            view = layoutInflater.inflate(R.layout.item_cat_eye_config_instructions_1, null);
        } else if (viewType == ConfigItem.TYPE_CONFIG_INSTRUCTIONS_2) {
            view = layoutInflater.inflate(R.layout.item_cat_eye_config_instructions_2, null);
        } else {
            // Any type not matched above falls back to the instructions "more" layout, and
            // ConfigViewHolder treats such a type like a normal config row.
            view = layoutInflater.inflate(R.layout.item_cat_eye_config_instructions_more, null);
        }

        // The type is passed on so the holder looks up only the views that exist in this layout.
        return new ConfigViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ConfigViewHolder holder, final int position) {
        // The item is final so the click listeners below capture the row bound now; listeners are
        // set again on every bind, so a recycled holder never keeps an old item.
        final ConfigItem item = items.get(position);

        int viewType = getItemViewType(position);
        if (viewType == ConfigItem.TYPE_HEADER) {
            holder.titleView.setText(item.title);
            if (TextUtils.isEmpty(item.url)) {
                // The link area is hidden when the item has no url; a GONE view takes no taps, so
                // the listener below only fires when a url exists.
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }

            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clicking) {
                        return;
                    }
                    clicking = true;
                    // Reported before opening the page, so a tap that gets past the clicking guard
                    // is always counted.
                    NBFSTReport.reportAction(activity.getScene(), activity.getSourceScene(),
                            "", "how_to_config_click", null);
                    Bundle data = new Bundle();
                    data.putString("com.tencent.nuclearcore.BROWSER_URL", item.url);
                    data.putBoolean("no_title_key", false);
                    data.putInt("key_style", 1);
                    LinkUtils.linkToBrowserActivity(activity, data);
                    // Clears the guard after 500 ms; until then a second tap returns at the check
                    // above and opens no second browser page.
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicking = false;
                        }
                    }, 500);
                }
            });
        } else if (viewType == ConfigItem.TYPE_CONFIG_INSTRUCTIONS || viewType == ConfigItem.TYPE_CONFIG_INSTRUCTIONS_1
                || viewType == ConfigItem.TYPE_CONFIG_INSTRUCTIONS_2) {
            holder.titleView.setText(item.title);
            // Runs on every bind, so scrolling a row off screen and back reports it again; the
            // position is renumbered by getOrderNumber from the first instructions row.
            NBFSTInfo.reportAction(activity.getPrePageId(), activity.getPageId(), "", "05",
                    getOrderNumber(position), "", 100);
        } else {
            // Other types that reach this branch get only the click handler below; no text is set
            // on them.
            if (viewType == ConfigItem.TYPE_SPECIAL_CONFIG) {
                holder.titleView.setText(item.title);
                // INVISIBLE rather than GONE keeps the marker's space, so selecting or clearing a
                // row does not shift its other views.
                holder.descView.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
                // Exactly one of the two text views is visible: the value when it is non-empty, or
                // the hint when the value is null or empty.
                if (!TextUtils.isEmpty(item.value)) {
                    holder.valueView.setVisibility(View.VISIBLE);
                    holder.valueView.setText(item.value);
                    holder.valueNoneView.setVisibility(View.INVISIBLE);
                } else {
                    holder.valueView.setVisibility(View.INVISIBLE);
                    holder.valueNoneView.setVisibility(View.VISIBLE);
                    holder.valueNoneView.setText(item.valueHint);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is both the view type and the key for the layout and holder branches, so
        // it must be one of the TYPE_ constants.
        return items.get(position).type;
    }

    // 1-based position counted from the first instructions item
    private String getOrderNumber(int currentPosition) {
        // Counts the rows before the first TYPE_CONFIG_INSTRUCTIONS row; for [header, special,
        // special, instructions, instructions_1] that is 3, so position 3 gives "1" and position 4
        // gives "2".
        int beforeCount = 0;
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).type == ConfigItem.TYPE_CONFIG_INSTRUCTIONS) {
                break;
            }
            beforeCount++;
        }

        return String.valueOf(currentPosition - beforeCount + 1);
    }

    private void handleItemClick(ConfigItem item) {
        if (item == null) {
            return;
        }

        // Dispatches on action alone, independent of type; an action value with no case does
        // nothing.
        switch (item.action) {
            case ConfigItem.ACTION_PHONE_CONFIG:
                // An empty phone value opens the bind screen; a set value opens the replace screen
                // with the current number under "phone_number".
                if (TextUtils.isEmpty(item.value)) {
                    LinkUtils.linkToBindPhone(activity, null);
                } else {
                    Bundle extra = new Bundle();
                    extra.putString("phone_number", item.value);
                    LinkUtils.linkToReplacePhone(activity, extra);
                }
                NBFSTReport.reportAction(activity.getScene(),
                        activity.getSourceScene(),
                        "",
                        "phone_set_click",
                        null);
                break;
            case ConfigItem.ACTION_MOVIE_CONFIG:
                Bundle data = new Bundle();
                // Global.isOfficial chooses between the two cinema page addresses; the rest of the
                // bundle is the same.
                if (Global.isOfficial()) {
                    data.putString("com.tencent.nuclearcore.BROWSER_URL", "https://cinema.example/open/mobile/cinema/index.html#/");
                } else {
                    data.putString("com.tencent.nuclearcore.BROWSER_URL", "http://cinema-test.example/open/mobile/cinema/index.html#/");
                }
                data.putInt("key_style", 1);
                LinkUtils.linkToBrowserActivity(activity, data);

                NBFSTReport.reportAction(activity.getScene(), activity.getSourceScene(), "", "cinema_set_click", null);
                break;
            case ConfigItem.ACTION_VOICE_CONFIG:
                NBFSTReport.reportAction(activity.getScene(), activity.getSourceScene(), "", "voice_set_click", null);
                // A missing device list, a missing main device or a missing base info each shows
                // the bind prompt with the voice device error text.
                UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
                if (userDeviceInfo == null || userDeviceInfo.boxs == null || userDeviceInfo.boxs.size() == 0) {
                    NBFLog.d("CatEyeConfigAdapter", "cur main devices is null");
                    BindPromptDialog.showBindDialog(activity, activity.getPageId(), null, activity.getString(R.string.voice_device_error));
                } else {
                    if (NBFDeviceService.getMainDevice() != null) {
                        BoxBaseBasicInfo baseInfo = NBFDeviceService.getMainDevice().baseInfo;
                        if (baseInfo == null) {
                            NBFLog.d("CatEyeConfigAdapter", "cur main devices base is null");
                            BindPromptDialog.showBindDialog(activity, activity.getPageId(),
                                    null, activity.getString(R.string.voice_device_error));
                        } else {
                            String appName = baseInfo.appName;
                            // A null appName or the value "SRT" counts as unsupported and shows
                            // the prompt with no message.
                            if (appName != null && !"SRT".equals(appName)) {
                                // An empty value leads to the collection page, a non-empty one to
                                // the payment confirmation page.
                                if (TextUtils.isEmpty(item.value)) {
                                    // 采集页面
                                    LinkUtils.linkToVoiceCollect(activity, null);
                                } else {
                                    // 确认采集付费页面
                                    LinkUtils.linkToVoicePay(activity, null);
                                }
                            } else {
                                NBFLog.d("CatEyeConfigAdapter", "cur main devices base is not support , appName : " + appName);
                                BindPromptDialog.showBindDialog(activity, activity.getPageId(), null, null);
                            }
                        }
                    } else {
                        NBFLog.d("CatEyeConfigAdapter", "cur main devices is null");
                        BindPromptDialog.showBindDialog(activity, activity.getPageId(), null, activity.getString(R.string.voice_device_error));
                    }
                }
                break;
            case ConfigItem.ACTION_PAY_CONFIG:
                NBFSTReport.reportAction(activity.getScene(), activity.getSourceScene(), "", "pay_set_click", null);
                // Payment starts only when the value is empty and the adapter runs inside
                // CatEyeConfigActivity; otherwise the tap is only reported.
                if (TextUtils.isEmpty(item.value)) {
                    if (activity instanceof CatEyeConfigActivity) {
                        ((CatEyeConfigActivity) activity).openWechatPay();
                    }
                }
                break;
            case ConfigItem.ACTION_VOICE_COMMAND_MORE:
                NBFSTReport.reportAction(activity.getScene(), activity.getSourceScene(), "", "command_more_click", null);
                Bundle voiceCommandBundle = new Bundle();
                // For this action the item's value holds the page address, not display text.
                voiceCommandBundle.putString("com.tencent.nuclearcore.BROWSER_URL", item.value);
                voiceCommandBundle.putBoolean("no_title_key", false);
                voiceCommandBundle.putInt("key_style", 1);
                LinkUtils.linkToBrowserActivity(activity, voiceCommandBundle);
                break;
        }
    }

    /**
     * Only the first row with the phone action is updated, and only that row is rebound; if no
     * such row exists nothing happens.
     */
    public void updatePhone(String phone) {
        for (int i = 0; i < items.size(); i++) {
            ConfigItem configItem = items.get(i);
            if (configItem.action == ConfigItem.ACTION_PHONE_CONFIG) {
                configItem.value = phone;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Fields for views missing from a row's layout stay null; onBindViewHolder touches only the
     * fields that match the row's type.
     */
    public static class ConfigViewHolder extends RecyclerView.ViewHolder {
        public View moreView;
        public TextView titleView;
        public TextView descView;
        public TextView valueView;
        public TextView valueNoneView;

        public ConfigViewHolder(View itemView, int type) {
            super(itemView);

            if (type == ConfigItem.TYPE_HEADER) {
                titleView = itemView.findViewById(R.id.tv_config_header);
                moreView = itemView.findViewById(R.id.fl_movie_cfg_more);
            } else if (type == ConfigItem.TYPE_CONFIG_INSTRUCTIONS
                    || type == ConfigItem.TYPE_CONFIG_INSTRUCTIONS_1
                    || type == ConfigItem.TYPE_CONFIG_INSTRUCTIONS_2) {
                titleView = itemView.findViewById(R.id.tv_cat_eye_instr);
            } else {
                titleView = itemView.findViewById(R.id.tv_config_title);
                descView = itemView.findViewById(R.id.tv_config_desc);
                valueView = itemView.findViewById(R.id.tv_config_value);
                valueNoneView = itemView.findViewById(R.id.tv_config_value_none);
            }
        }
    }

    /**
     * Mutable row data: type picks the layout, action picks the tap behaviour, and value's meaning
     * depends on the action (phone number, voice state, pay state or page address).
     */
    public static class ConfigItem {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_SPECIAL_CONFIG = 1;
        public static final int TYPE_CONFIG_INSTRUCTIONS = 2;
        public static final int TYPE_CONFIG_INSTRUCTIONS_1 = 3;
        public static final int TYPE_CONFIG_INSTRUCTIONS_2 = 4;

        public static final int ACTION_PHONE_CONFIG = 0;
        public static final int ACTION_MOVIE_CONFIG = 1;
        public static final int ACTION_VOICE_CONFIG = 2;
        public static final int ACTION_PAY_CONFIG = 3;
        public static final int ACTION_VOICE_COMMAND_MORE = 4;

        public int action;

        /**
         * When true the row's description view is shown.
         */
        public boolean selected;

        public String title;
        public String value;
        /**
         * Shown in place of the value when value is null or empty.
         */
        public String valueHint;

        public int type;

        /**
         * Read only for header rows; a non-empty url shows their link area.
         */
        public String url;
    }
}
