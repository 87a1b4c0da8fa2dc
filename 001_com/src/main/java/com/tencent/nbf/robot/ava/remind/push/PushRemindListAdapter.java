/*
 * Shows one row per ThemeItem, with a title from the cached subscription config and an on/off
 * switch bound to the SubscriptionInfo that PushRemindManager returns for that theme. A row's
 * position maps to server type position+1, both for the config lookup and for requests. A tap
 * either asks for special permission 3 or flips isOpen at once. Permission is requested when
 * turning on app delivery without that permission. Otherwise the adapter sends a switch request
 * through a new SetSubscriptionInfoEngine with a SwitchRequestCallback and redraws the row. On
 * failure or a non-zero ret, the callback closes the loading dialog, restores isOpen and calls
 * notifyDataSetChanged, so rows rebind from the same info objects.
 */
package com.tencent.nbf.robot.ava.remind.push;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.SetSubscriptionInfoResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionCfg;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionInfo;
import com.tencent.nbf.robot.ava.remind.RemindDialogs;
import com.tencent.nbf.robot.ava.remind.engine.RemindCallback;
import com.tencent.nbf.robot.ava.remind.engine.SetSubscriptionInfoEngine;
import com.tencent.nbf.robot.ava.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class PushRemindListAdapter extends BaseAdapter {

    private Activity activity;
    private List<ThemeItem> items;
    /**
     * Used as the page name in switch action reports.
     */
    private String pageName;
    /**
     * Holds the last permission dialog shown, so its button listeners can dismiss it.
     */
    private Dialog permissionDialog;

    public PushRemindListAdapter(Activity activity, List<ThemeItem> items, String pageName) {
        this.activity = activity;
        this.items = items;
        this.pageName = pageName;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ThemeItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable if items change.
        return position;
    }

    /**
     * Caches a row's views in the view tag. The switch drawables are set once, when the row is
     * inflated.
     */
    public static class ViewHolder2{
        public RelativeLayout itemLayout;
        public SwitchButton switchButton;
        public TextView titleView;
        public TextView messageView;

        public ViewHolder2(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_push_remind_item);
            switchButton = (SwitchButton) view.findViewById(R.id.sb_remind_select_item_switch);
            switchButton.setCloseBg(R.drawable.bg_button_switch);
            switchButton.setOnBg(R.drawable.bg_button_switch);
            switchButton.setOnIC(R.drawable.ic_switch_open);
            switchButton.setCloseIC(R.drawable.ic_switch_close);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            messageView = (TextView) view.findViewById(R.id.tv_message);

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled convertView already carries its ViewHolder2 in the tag.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_push_remind, null);
            ViewHolder2 viewHolder = new ViewHolder2(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        final ViewHolder2 holder = (ViewHolder2) view.getTag();
        // Row 0 reads config type 1, row 1 type 2, and so on. With no config, the title keeps
        // whatever text the recycled view had.
        SubscriptionCfg subCfg2 = PushRemindManager.getInstance().getSubCfg2(position + 1);
        if (subCfg2 != null) {
            NBFLog.d("PushRemindListAdapter", "cfg title: " + subCfg2.title);
            holder.titleView.setText(subCfg2.title);
        }
        // The subscription is looked up by the row's theme, not by position.
        final SubscriptionInfo info = PushRemindManager.getInstance().getSubInfoByTheme(items.get(position).theme);
        if (info != null) {
            // This may switch info to app delivery before binding, when no online box exists.
            updatePush2AppFlag(info);
            bindBoxNames(holder, info);
            holder.switchButton.setSwitchState(info.isOpen);
            // The listener is set again on every bind so it captures this row's position and info.
            holder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the state before the tap. It flips only in the else branch below.
                    boolean isSwitchOn = holder.switchButton.getSwitchState();
                    boolean hasPermission = NBFPermission.hasSpecialPermission(3);
                    NBFLog.i("PushRemindListAdapter", "[dev] selected: " + isSwitchOn +", push2App: " + info.push2App + ", hasPermission: " + hasPermission);
                    // Permission is asked only when turning on app delivery without permission 3.
                    // The switch and info stay unchanged in that case.
                    if (!isSwitchOn && info.push2App && !hasPermission) {
                        showSpecialPermissionDialog();
                    } else {
                        // isOpen is updated before the server answers. SwitchRequestCallback
                        // reverts it if the request fails.
                        isSwitchOn = !isSwitchOn;
                        info.isOpen = isSwitchOn;
                        sendRemindRequest(position, isSwitchOn, info);
                        holder.switchButton.setSwitchState(isSwitchOn);
                        bindBoxNames(holder, info);
                    }
                    // The report uses the state after the tap. A permission prompt leaves it off,
                    // so it reports "02". Row 0 sends position code "01"; row 9 would send "010".
                    if(isSwitchOn){
                        NBFSTInfo.reportAction(pageName,"300201","","0"+(position+1),"","01",200);
                    }else{
                        NBFSTInfo.reportAction(pageName,"300201","","0"+(position+1),"","02",200);
                    }
                }
            });
            // This listener only logs; the click listener above does the work.
            holder.switchButton.setOnSwitchListener(new SwitchButton.OnTMASwitchButtonClickListener() {
                @Override
                public void onSwitchButtonClick(View view, boolean isSwitchOn) {
                    NBFLog.d("PushRemindListAdapter", "onSwitchButtonClick :" + isSwitchOn);
                }
            });
        } else {
            // With no cached subscription the row is shown off, click handling is removed and the
            // message is hidden.
            holder.switchButton.setOnClickListener(null);
            holder.switchButton.setSwitchState(false);
            holder.messageView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Switches info to app delivery when it targets boxes but no online box is available. The
     * change is made only on the local object.
     */
    private void updatePush2AppFlag(SubscriptionInfo info) {
        NBFLog.i("PushRemindListAdapter", "[dev] updatePush2AppFlag src push2App: " + info.push2App);
        if (!info.push2App) {
            ArrayList<BoxBasicInfo> boxes = PushRemindManager.getInstance().getOnlineBoxes();
            if (boxes == null || boxes.isEmpty()) {
                NBFLog.i("PushRemindListAdapter", "[dev] updatePush2AppFlag online list is empty.");
                info.push2App = true;
            }
        }
    }

    /**
     * Each non-empty box name overwrites the previous one, so the last named box is shown. If no
     * box has a name, the message view keeps its earlier text and visibility.
     */
    private void bindBoxNames(ViewHolder2 holder, SubscriptionInfo info) {
        if (info.isOpen) {
            if (info.pushBoxs != null && info.pushBoxs.size() > 0) {
                for (int i = 0; i < info.pushBoxs.size(); i++) {
                    BoxBasicInfo basicInfo = (BoxBasicInfo) info.pushBoxs.get(i);
                    if (basicInfo != null) {
                        String name = basicInfo.name;
                        NBFLog.d("PushRemindListAdapter", "sub name: " + name);
                        if (!TextUtils.isEmpty(name)) {
                            holder.messageView.setText(name);
                            holder.messageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (info.push2App){
                NBFLog.d("PushRemindListAdapter", "set telephone msg");
                holder.messageView.setText("手机");
                holder.messageView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.messageView.setVisibility(View.GONE);
        }
    }
    /**
     * Reports the prompt, then shows two buttons. The first starts the guide for special
     * permission 3; both buttons dismiss the dialog and report which one was pressed.
     */
    private void showSpecialPermissionDialog(){
        NBFSTInfo.reportAction("300201","300207","","-1",100);
        permissionDialog = RemindDialogs.showTwoButtonDialog(activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBFPermission.guideOpenSpecialPermission(3,
                                activity, new RemindDialogs.ActivityPermissionCallback(activity));
                        permissionDialog.dismiss();
                        NBFSTInfo.reportAction("300201","300207","","01",200);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBFSTInfo.reportAction("300201","300207","","02",200);
                        permissionDialog.dismiss();
                    }
                });
    }

    /**
     * Shows a loading dialog, then picks a delivery target before sending a switch request for
     * type position+1.
     */
    private void sendRemindRequest(int position, boolean isSwitchOn, final SubscriptionInfo info) {
        NBFLog.i("PushRemindListAdapter", "[dev] send request position: " + position + ", isSwitchOn: " + isSwitchOn + ", info: " + info);
        if (info != null) {
            // True whenever activity is non-null.
            if (activity instanceof Activity) {
                DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
            }
            SetSubscriptionInfoEngine engine = new SetSubscriptionInfoEngine();
            RemindCallback callback = new SwitchRequestCallback(position, isSwitchOn, info);
            // When turning on, the target is chosen in order: keep an existing first-box serial,
            // then keep app delivery, then take the first online box, and finally fall back to app
            // delivery with no boxes. When turning off, info is sent as is.
            if (isSwitchOn) {
                ArrayList<BoxBasicInfo> boxes = PushRemindManager.getInstance().getOnlineBoxes();
                String subSn = "";
                if (info.pushBoxs != null) {
                    List pushBoxs = info.pushBoxs;
                    // subSn stays empty if the first box is null or has no serial.
                    if (pushBoxs.size() > 0 && pushBoxs.get(0) != null && ((BoxBasicInfo)pushBoxs.get(0)).sn != null) {
                        subSn = ((BoxBasicInfo)pushBoxs.get(0)).sn;
                    }
                } else {
                    // An empty list is stored so the engine can call isEmpty on it.
                    info.pushBoxs = new ArrayList<BoxBasicInfo>();
                }
                NBFLog.d("PushRemindListAdapter", "subSn: " + subSn);
                if (!TextUtils.isEmpty(subSn)) {
                    engine.sendSwitchRequest(position + 1, info, isSwitchOn, callback);
                } else if (info.push2App) {
                    engine.sendSwitchRequest(position + 1, info,  isSwitchOn, callback);
                } else {
                    if (boxes != null && boxes.size() > 0) {
                        // The first entry of the manager's online list becomes the only delivery
                        // box.
                        BoxBasicInfo boxBasicInfo = boxes.get(0);
                        if (info.pushBoxs == null) {
                            info.pushBoxs = new ArrayList<>();
                        }
                        info.pushBoxs.clear();
                        info.pushBoxs.add(boxBasicInfo);
                        engine.sendSwitchRequest(position + 1, info, isSwitchOn, callback);
                    } else {
                        // With no online box the request falls back to app delivery with an empty
                        // box list.
                        info.push2App = true;
                        if (info.pushBoxs == null) {
                            info.pushBoxs = new ArrayList<>();
                        }
                        info.pushBoxs.clear();
                        engine.sendSwitchRequest(position + 1, info, isSwitchOn, callback);
                    }
                }
            } else {
                engine.sendSwitchRequest(position + 1, info, isSwitchOn, callback);
            }
        }

    }
    /**
     * Remembers the row, the state that was requested and the info that was changed, so a failure
     * can undo the change.
     */
    private class SwitchRequestCallback implements RemindCallback {

        private int position;
        private boolean switchOn;
        private SubscriptionInfo info;

        public SwitchRequestCallback(int position, boolean switchOn, SubscriptionInfo info) {
            this.position = position;
            this.switchOn = switchOn;
            this.info = info;
        }

        @Override
        public void onSubscriptionSuccess(int requestId, JceStruct request, JceStruct response) {
            // The loading dialog closes only for a SetSubscriptionInfoResponse. A non-zero ret
            // shows the error dialog and reverts isOpen.
            if(response instanceof SetSubscriptionInfoResponse ){
                // The toast appears only for a successful turn-on. Example: switchOn true with ret
                // 0 shows it, and switchOn false with ret 0 only closes the loading dialog.
                int ret = ((SetSubscriptionInfoResponse) response).ret;
                if(ret==0){
                    NBFLog.d("PushRemindListAdapter", "SetSubscriptionInfoResponse receive");
                    if (switchOn) {
                        NBFToast.makeText(activity, "将于每天早8点提醒", Toast.LENGTH_SHORT).show();
                    }
                }
                DialogUtils.stopLoadingDialog();
                if (ret != 0) {
                    if (activity instanceof Activity) {
                        DialogUtils.showErrorDialog(activity, activity.getString(R.string.network_request_fail), false);
                    }
                    // Restores the state from before the tap, for example true back to false. The
                    // rebind then redraws the switch.
                    info.isOpen = !switchOn;
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onSubscriptionFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> responses) {
            // Any transport failure closes the loading dialog, shows the error and reverts isOpen.
            DialogUtils.stopLoadingDialog();
            if (activity instanceof  Activity) {
                DialogUtils.showErrorDialog(activity, activity.getString(R.string.network_request_fail), false);
            }
            info.isOpen = !switchOn;
            notifyDataSetChanged();
        }
    }

    /**
     * Links a list row to the theme used to look up its SubscriptionInfo.
     */
    public static class ThemeItem {
        public PushRemindManager.Theme theme;
    }
}
