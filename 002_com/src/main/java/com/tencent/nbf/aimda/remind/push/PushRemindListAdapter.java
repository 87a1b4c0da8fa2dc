/*
 * Backs a list of subscription reminder rows, one per ThemeItem, each with a title, a switch and a
 * status line naming where pushes go. getView reads the row's config by position + 1 and its
 * SubscriptionInfo by theme value from the PushRemindManager singleton. It then changes that
 * shared info in place: it may force push2App on, and a switch tap flips isOpen before any server
 * reply. sendSubscriptionRequest picks a push target and sends the request.
 * SubscriptionRequestHandler puts isOpen back on failure and calls notifyDataSetChanged, so rows
 * redraw from the restored data.
 */
package com.tencent.nbf.aimda.remind.push;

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
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.aimda.request.SubscriptionRequester;
import com.tencent.nbf.aimda.dialog.LoadingDialog2;
import com.tencent.nbf.aimda.jce.BoxBasicInfo;
import com.tencent.nbf.aimda.jce.SetSubscriptionInfoResponse;
import com.tencent.nbf.aimda.jce.SubscriptionCfg;
import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.nbf.aimda.view.NotificationDialog;
import com.tencent.nbf.aimda.view.SwitchButton;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

public class PushRemindListAdapter extends BaseAdapter {

    private Activity activity;
    private List<ThemeItem> items;

    private String reportPage;
    /**
     * Holds the latest permission dialog so its own button listeners can dismiss it; each
     * showPermissionDialog call replaces it.
     */
    private Dialog dialog;


    /**
     * The list is kept by reference, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public PushRemindListAdapter(Activity activity, ArrayList<ThemeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public ThemeItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Page tag passed as the first argument of the switch-tap reports; null until set.
     */
    public void setReportPage(String posTag) {
        reportPage = posTag;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the item.
        return position;
    }

    /**
     * The positive button starts the permission guide for special permission 3. Both buttons
     * dismiss the dialog and report which one was chosen.
     */
    private void showPermissionDialog() {
        NBFSTInfo.reportAction("300201", "300207", "", "-1", 100);
        dialog = NotificationDialog.create(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFPermission.guideOpenSpecialPermission(3
                        , activity, new NotificationDialog.PermissionCallback(activity));
                dialog.dismiss();
                NBFSTInfo.reportAction("300201", "300207", "", "01", 200);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSTInfo.reportAction("300201", "300207", "", "02", 200);
                dialog.dismiss();
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows get an inflated view and a new ViewHolder; recycled rows reuse theirs, so
        // each view state below must be set again for every row.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bi,
                    null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Config keys are 1-based: row 0 reads sub type 1. When no config is found, the title
        // keeps whatever the recycled view held.
        SubscriptionCfg subscriptionCfg = PushRemindManager.getInstance().getSubscriptionCfg(position + 1);
        if (subscriptionCfg != null) {
            NBFLog.d("cfg title: " + subscriptionCfg.title);
            holder.titleView.setText(subscriptionCfg.title);
        }

        // Looked up by theme value, not by row position. Without info the row is shown switched
        // off with no click listener.
        final SubscriptionInfo info = PushRemindManager.getInstance().getSubscriptionInfoByTheme(items.get(position).theme);
        if (info == null) {
            holder.switchButton.setOnClickListener(null);
            holder.switchButton.setSwitchState(false);
            holder.statusView.setVisibility(View.GONE);
            return convertView;
        }

        // 检查是否需要开启推送给app
        updatePush2AppFlag(info);

        // 更新界面
        updateViewHolder(holder, info);

        // Sets the switch from the stored state, so a redraw after notifyDataSetChanged shows a
        // reverted isOpen.
        holder.switchButton.setSwitchState(info.isOpen);

        holder.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch still shows its pre-tap state here, so selected is the old value.
                boolean selected = holder.switchButton.getSwitchState();
                boolean hasSpecialPermission = NBFPermission
                        .hasSpecialPermission(3);

                // 需要打开推送到app但未打开权限，弹出权限dialog
                NBFLog.i("PushRemindListAdapter", "[zany] selected: " + selected+ ", push2App: " + info.push2App + ", hasPermission: " + hasSpecialPermission);
                // Turning on while push2App is set and the special permission is missing only
                // opens the dialog. The switch, isOpen and the server stay unchanged, and selected
                // stays false, so the report below logs the off code.
                if (!selected && info.push2App && !hasSpecialPermission) {
                    showPermissionDialog();
                } else { // 订阅设置，上报选择的机器sn或作为手机通知
                    // This is an optimistic update: isOpen and the switch change before the reply,
                    // and the request handler restores isOpen if the server fails.
                    selected = !selected;
                    info.isOpen = selected;
                    sendSubscriptionRequest(position, selected, info);
                    holder.switchButton.setSwitchState(selected);
                    updateViewHolder(holder, info);
                }
                if (selected) {
                    // The tag is "0" plus the 1-based row; for example, row 1 gives "02".
                    NBFSTInfo.reportAction(reportPage, "300201", "", "0" + (position + 1), "", "01", 200);
                } else {
                    NBFSTInfo.reportAction(reportPage, "300201", "", "0" + (position + 1), "", "02", 200);
                }
            }
        });
        holder.switchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitched(View view, boolean isChecked) {
                NBFLog.d("onSwitchButtonClick :" + isChecked);
            }
        });

        return convertView;
    }

    /**
     * Sends the new state for sub type position + 1. A target is filled in only when switching on,
     * and it is written into the shared subscriptionInfo, so the choice stays in the manager's
     * data. When switching off, the info is sent unchanged.
     */
    private void sendSubscriptionRequest(final int position, final boolean isSwitchOn,
                                         SubscriptionInfo subscriptionInfo){
        NBFLog.i("PushRemindListAdapter", "[zany] send request position: " + position + ", isSwitchOn: " + isSwitchOn
                + ", info: " + subscriptionInfo);

        if (subscriptionInfo == null) {
            return;
        }
        if (activity instanceof Activity) {
            LoadingDialog2.show(activity, activity.getString(R.string.aw));
        }

        final SubscriptionRequester subscriptionRequester = new SubscriptionRequester();
        RequestCallback callback = new SubscriptionRequestHandler(position, isSwitchOn, subscriptionInfo);
        if (isSwitchOn) {
            ArrayList<BoxBasicInfo> boxBasicInfos = PushRemindManager.getInstance().getOnlineBoxes();
            String subSn = "";
            // A first box with a non-null, non-empty sn counts as an already chosen target, and
            // the info is then sent as is.
            if (subscriptionInfo.pushBoxs != null) {
                List<BoxBasicInfo> pushBoxs = subscriptionInfo.pushBoxs;
                if (pushBoxs.size() > 0 && pushBoxs.get(0) != null) {
                    if (pushBoxs.get(0).sn != null) {
                        subSn = pushBoxs.get(0).sn;
                    }
                }
            } else {
                subscriptionInfo.pushBoxs = new ArrayList<>();  // 防止服务空
            }

            NBFLog.d("subSn: " + subSn);

            // When no box is chosen and app push is off, the first online box is picked. If none
            // is online, it falls back to app push with an empty box list. For example, online
            // boxes A and B give pushBoxs = [A].
            if (TextUtils.isEmpty(subSn) && !subscriptionInfo.push2App) {
                if (boxBasicInfos != null && boxBasicInfos.size() > 0) { // 有box，设置第一个
                    BoxBasicInfo boxBasicInfo = boxBasicInfos.get(0);
                    if (subscriptionInfo.pushBoxs == null) {
                        subscriptionInfo.pushBoxs = new ArrayList<>();
                    }
                    subscriptionInfo.pushBoxs.clear();
                    subscriptionInfo.pushBoxs.add(boxBasicInfo);
                } else {
                    subscriptionInfo.push2App = true;
                    if (subscriptionInfo.pushBoxs == null) {
                        subscriptionInfo.pushBoxs = new ArrayList<>();
                    }
                    subscriptionInfo.pushBoxs.clear();

                }
            }
        }
        subscriptionRequester.send(position + 1, subscriptionInfo, isSwitchOn, callback);
    }

    /**
     * Forces app push when no box is online, so a switched-on row without a box still has a
     * target. It only sets push2App to true, never back to false, and it runs on the shared info
     * on every getView.
     */
    private void updatePush2AppFlag(SubscriptionInfo info) {
        NBFLog.i("PushRemindListAdapter", "[zany] updatePush2AppFlag src push2App: " + info.push2App);
        if (info.push2App) {
            return;
        }

        List<BoxBasicInfo> boxes = PushRemindManager.getInstance().getOnlineBoxes();
        if (boxes == null || boxes.isEmpty()) {
            NBFLog.i("PushRemindListAdapter", "[zany] updatePush2AppFlag online list is empty.");
            info.push2App = true;
        }
    }

    /**
     * When the row is on and has boxes, the status shows a box name; with several named boxes each
     * one overwrites the text, so the last is shown. With boxes but no names, or with no boxes and
     * no app push, visibility is left as it was.
     */
    private void updateViewHolder(ViewHolder holder, SubscriptionInfo info) {
        if (info.isOpen) {
            if (info.pushBoxs != null && info.pushBoxs.size() > 0) {
                for (int i = 0; i < info.pushBoxs.size(); i++) {
                    BoxBasicInfo boxBasicInfo = info.pushBoxs.get(i);
                    if (boxBasicInfo != null) {
                        String boxName = boxBasicInfo.name;
                        NBFLog.d("sub name: " + boxName);
                        if (!TextUtils.isEmpty(boxName)) {
                            holder.statusView.setText(boxName);
                            holder.statusView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } else if (info.push2App) {
                NBFLog.d("set telephone msg");
                holder.statusView.setText("手机");
                holder.statusView.setVisibility(View.VISIBLE);
            }
        } else {
            // A row that is off hides the status even if it lists boxes.
            holder.statusView.setVisibility(View.GONE);
        }
    }

    public static class ThemeItem {
        public PushRemindManager.Theme theme;

        public ThemeItem(PushRemindManager.Theme theme) {
            this.theme = theme;
        }
    }

    /**
     * Looks up the row views once and sets the switch's on and off backgrounds and icons.
     */
    public static class ViewHolder {
        public RelativeLayout container;
        public SwitchButton switchButton;
        public TextView titleView;
        public TextView statusView;

        public ViewHolder(View view) {
            container = (RelativeLayout) view.findViewById(R.id.hq);
            switchButton = (SwitchButton) view.findViewById(R.id.hz);
            switchButton.setCloseBg(R.drawable.dk);
            switchButton.setOnBg(R.drawable.dl);
            switchButton.setOnIC(R.drawable.ez);
            switchButton.setCloseIC(R.drawable.ey);
            titleView = (TextView) view.findViewById(R.id.kt);
            statusView = (TextView) view.findViewById(R.id.ka);
        }
    }

    /**
     * Carries the requested state and the same info object the row uses, so a reply can undo the
     * optimistic change.
     */
    private class SubscriptionRequestHandler implements RequestCallback {
        private int position;
        private boolean switchOn;
        private SubscriptionInfo info;

        public SubscriptionRequestHandler(int position, boolean isSwitchOn, SubscriptionInfo info) {
            this.position = position;
            switchOn = isSwitchOn;
            this.info = info;
        }

        @Override
        public void onRequestFailed(int cmdId, int retCode, List<Pair<JceStruct, JceStruct>> traceInfoList) {
            // The spinner is closed, then LoadingDialog2 is shown again with the failure text and
            // false as the third argument.
            LoadingDialog2.dismiss();
            if (activity instanceof Activity) {
                LoadingDialog2.show(activity, activity.getString(R.string.b4), false);
            }
            // Setting !switchOn restores the pre-tap value, and notifyDataSetChanged redraws the
            // switch from it.
            info.isOpen = !switchOn; // 数据恢复
            notifyDataSetChanged();
        }

        @Override
        public void onRequestSucceed(int cmdId, JceStruct request, JceStruct response) {
            // The loading dialog closes only for a SetSubscriptionInfoResponse. A non-zero ret
            // shows the failure text and reverts isOpen.
            if (response instanceof SetSubscriptionInfoResponse) {
                SetSubscriptionInfoResponse subResponse = (SetSubscriptionInfoResponse) response;
                if (subResponse.ret == 0) {
                    NBFLog.d("SetSubscriptionInfoResponse receive");
                    if (switchOn) {
                        NBFToast.makeText(activity, "将于每天早8点提醒", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    NBFToast.makeText(activity, activity.getString(R.string.b4), Toast.LENGTH_SHORT).show();
                    info.isOpen = !switchOn; // 数据恢复
                    notifyDataSetChanged();
                }
                LoadingDialog2.dismiss();
            }
        }
    }
}
