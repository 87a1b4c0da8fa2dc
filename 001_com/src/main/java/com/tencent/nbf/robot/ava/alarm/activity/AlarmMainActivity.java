/*
 * Shows the user's alarms in a vertical list, loading them through AlarmManager2 on create and
 * again when the editor returns RESULT_OK for request 300. Query results become AlarmData rows in
 * alarmItems, which the adapter shares; an empty or failed result shows the empty layout instead.
 * When there are two or more alarm devices, a filter icon appears, and its dialog redraws the rows
 * from AlarmManager2's cached lists, either all alarms or one device's by snCode. Deleting,
 * switching and editing go through adapter listeners, with a loading dialog around each server
 * call; a failed switch change is flipped back locally. On destroy the device, ring-box and
 * push-remind caches are cleared.
 */
package com.tencent.nbf.robot.ava.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.DevManager;
import com.tencent.nbf.robot.ava.alarm.AlarmManager2;
import com.tencent.nbf.robot.ava.alarm.adapter.AlarmAdapter;
import com.tencent.nbf.robot.ava.alarm.adapter.AlarmAdapter.AlarmData;
import com.tencent.nbf.robot.ava.alarm.dialog.AlarmFilterDialog;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmInfo;
import com.tencent.nbf.robot.ava.protocol.jce.RingBoxInfo;
import com.tencent.nbf.robot.ava.remind.push.PushRemindManager;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.view.SwitchButton;
import com.tencent.nbf.robot.ava.views.HorizontalScrollRecycleView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * As DialogUtils' cancel listener, the activity finishes when the user cancels the initial loading
 * dialog.
 */
public class AlarmMainActivity extends BasePluginActivity implements View.OnClickListener, DialogUtils.IDglCancelListener {
    private HeaderView header = null;
    private HorizontalScrollRecycleView recyclerView;
    private AlarmAdapter adapter;
    private DialogPlus dialog;

    private ImageView filterIcon;

    private Context context = null;
    private RelativeLayout emptyLayout;
    /**
     * The same list object is passed to adapter.init; showAlarms clears and refills it before
     * calling setItems.
     */
    private ArrayList<AlarmData> alarmItems = new ArrayList<>();
    /**
     * Index 0 is the "show all" entry added by loadDeviceFilter and later indexes are devices, so
     * a filter-dialog selection index reads straight into this list.
     */
    private ArrayList<RingBoxInfo> ringBoxes = new ArrayList<>();
    /**
     * 0 means no device filter; it also chooses the page id used in reports.
     */
    private int filterIndex = 0;

    private AlarmFilterDialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ava_activity_alarm_main);
        context = this;
        // initHeader also runs initList, so the views used by the query callbacks exist before
        // loadAlarms starts the query.
        initHeader();
        DevManager.getInstance().refreshDevList();
        loadAlarms();

        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);
        NBFLog.i("AlarmMainActivity_ALARMTAG", "[devuser] alarm main on create.");
        // Both query callbacks reset this listener to null, so a reload after editing does not
        // finish the activity on cancel.
        DialogUtils.setOnCancelListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NBFLog.d("AlarmMainActivity_ALARMTAG", "onActivityResult");
        // Add and edit both launch with request 300; only RESULT_OK triggers a full reload, and
        // request 1 is ignored.
        switch (requestCode) {
            case 1:
                break;
            case 300:
                if (resultCode == RESULT_OK) {
                    loadAlarms();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These singletons outlive the activity, so their device and box data are cleared when it
        // goes away.
        DevManager.getInstance().clearDevice();
        AlarmManager2.getInstance().clearRingBoxCache();
        PushRemindManager.getInstance().clearBoxCache();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public String getPageId() {
        // "300200" while unfiltered; any nonzero filterIndex, meaning a device was picked, reports
        // "300201".
        return filterIndex == 0 ? "300200" : "300201";
    }

    private void initHeader() {
        header = (HeaderView) findViewById(R.id.hv_alarm_main);
        header.setLeftRes(R.drawable.ic_back);
        header.setRightRes(R.drawable.ic_add);
        header.setBackgroundIvRes(R.drawable.bg_common_header);
        header.setTitle("闹钟", 1);
        header.getTitleTv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", 200);
                openAddAlarm();
            }
        });

        filterIcon = (ImageView) findViewById(R.id.iv_filter);
        filterIcon.setOnClickListener(this);
        // It stays hidden until loadDeviceFilter finds more than one device.
        filterIcon.setVisibility(View.INVISIBLE);
        initList();
    }

    private void openAddAlarm() {
        // With no ring boxes, adding is blocked and a bind-device prompt is shown instead; the
        // dialog is built once and reshown on later taps unless the activity is finishing.
        if (AlarmManager2.getInstance().getRingBoxList().size() == 0) {
            if(dialog == null){
                dialog = DialogUtils.showTwoButtonDlgV2(this, context.getString(R.string.cannot_found_device)
                        , context.getString(R.string.goto_bind)
                        , context.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LinkUtils.linkToDeviceAdd(context, null);
                                dialog.dismiss();
                                NBFSTInfo.reportAction(mPrePageId, "100200", "", "01", "", "", 200);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                NBFSTInfo.reportAction(mPrePageId, "100200", "", "02", "", "", 200);
                            }
                        });
            } else {
                if(!isFinishing()){
                    dialog.show();
                }
            }
            // Reported on every prompt display, whether it was just built or reshown.
            NBFSTInfo.reportAction(mPrePageId, "100200", "", "-1", "", "",  100);
        } else {
            Intent addAlarmIntent = new Intent(this, EditAlarmActivity.class);
            // Type 0 opens the editor in add mode; editListener uses type 1 together with an
            // alarmID.
            addAlarmIntent.putExtra("type", 0);
            startActivityForResult(addAlarmIntent, 300);
        }
    }

    private void initList() {
        recyclerView = (HorizontalScrollRecycleView) findViewById(R.id.recycler_alarm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new AlarmAdapter();
        // deleteListener goes in as the item click listener and performs the deletion.
        adapter.init(this, alarmItems, deleteListener);
        adapter.setPageId(getPrePageId());
        adapter.setSwitchListener(switchListener);
        recyclerView.setAdapter(adapter);
        // setDeleteListener receives editListener, which opens the editor rather than deleting.
        adapter.setDeleteListener(editListener);

        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty_alarm);
        // The empty layout shows until the query returns rows.
        showEmptyState();
    }

    /**
     * Deletes on the server first; only on success is the row removed from the adapter and the
     * cached alarm dropped, so a failure leaves the list as it was. The id string comes from
     * toAlarmItem and is parsed back to a long.
     */
    private AlarmAdapter.OnItemClickListener deleteListener = new AlarmAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final int position, final String id) {
            NBFLog.d("AlarmMainActivity_ALARMTAG", "删除:" + position + " id:" + id);
            DialogUtils.showLoadingDialog(AlarmMainActivity.this, "正在删除");
            AlarmManager2.getInstance().deleteAlarm(Long.parseLong(id), new AlarmManager2.ModifyAlarmCallback() {
                @Override
                public void onModifySucceed(int modifyType, long alarmId) {
                    DialogUtils.stopLoadingDialog();
                    adapter.removeItem(position);
                    AlarmManager2.getInstance().removeAlarmById(Long.parseLong(id));
                    // After the last row is removed the empty layout is shown, and filter
                    // visibility is then recomputed from the devices that still have alarms.
                    if (adapter.getItemCount() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                    loadDeviceFilter();
                }

                @Override
                public void onModifyFailed(int modifyType, int errCode, String id) {
                    DialogUtils.stopLoadingDialog();
                    DialogUtils.showErrorDialog(AlarmMainActivity.this, "删除失败",false);
                }
            });
        }
    };

    private AlarmAdapter.OnItemDeleteListener editListener = new AlarmAdapter.OnItemDeleteListener() {
        @Override
        public void onItemDelete(int position, String id) {
            Intent addAlarmIntent = new Intent(AlarmMainActivity.this, EditAlarmActivity.class);
            addAlarmIntent.putExtra("type", 1);
            addAlarmIntent.putExtra("alarmID", id);
            startActivityForResult(addAlarmIntent, 300);
        }
    };

    private AlarmManager2.GetAlarmListCallback queryCallback = new AlarmManager2.GetAlarmListCallback() {
        @Override
        public void onGetAlarmListSucceed(ArrayList<AlarmInfo> infoArrayList) {
            NBFLog.d("AlarmMainActivity_ALARMTAGtime", "querySuccess >>> " + System.currentTimeMillis());
            // The cancel listener is detached once the load ends, on success and on failure alike.
            DialogUtils.setOnCancelListener(null);
            DialogUtils.stopLoadingDialog();
            showAlarms(infoArrayList);
            NBFLog.d("AlarmMainActivity_ALARMTAGtime", "finish >>> " + System.currentTimeMillis());
        }

        @Override
        public void onGetAlarmListFailed(int errCode) {
            DialogUtils.setOnCancelListener(null);

            DialogUtils.stopLoadingDialog();
            DialogUtils.showErrorDialog(AlarmMainActivity.this, "拉取失败", false);
            showEmptyState();
        }
    };

    /**
     * Null or empty input shows the empty state and leaves alarmItems unchanged. showListState
     * runs first, so the filter icon reflects the current device count.
     */
    private void showAlarms(ArrayList<AlarmInfo> ringBoxInfos) {
        if (ringBoxInfos != null && ringBoxInfos.size() > 0) {
            showListState();
            alarmItems.clear();
            for (AlarmInfo info : ringBoxInfos) {
                alarmItems.add(toAlarmItem(info));
            }
            adapter.setItems(alarmItems);
        } else {
            showEmptyState();
        }
    }

    private AlarmData toAlarmItem(AlarmInfo info) {
        AlarmData item = new AlarmData();
        // Kept as a decimal string; the callbacks turn it back into a long with Long.parseLong.
        item.id = "" + info.alarmId;
        item.description = info.remindTts;
        String time = "";
        // Only the first hour rule and the first minute rule form the title, each padded to two
        // digits: hour 7 and minute 5 give "07:05". Without hours the title is just "05"; without
        // minutes it is "07:".
        if (info.repeatRule.hourRules != null && info.repeatRule.hourRules.size() > 0) {
            String hourStr = "" + info.repeatRule.hourRules.get(0);
            if (hourStr.length() < 2) {
                hourStr = "0" + hourStr;
            }
            time = hourStr + ":";
        }
        if (info.repeatRule.miniteRules != null && info.repeatRule.miniteRules.size() > 0) {
            String mins = "" + info.repeatRule.miniteRules.get(0);
            if (mins.length() < 2) {
                mins = "0" + mins;
            }
            time += mins;
        }
        item.title = time;
        item.date = AlarmManager2.getInstance().describeRepeatRule(info.repeatRule);
        // Status 1 shows as on and any other value as off.
        item.enabled = info.status == 1;
        return item;
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        // The empty state always hides the filter icon, while showListState leaves that choice to
        // loadDeviceFilter.
        filterIcon.setVisibility(View.INVISIBLE);
    }

    private void showListState() {
        emptyLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        loadDeviceFilter();

    }

    private void loadDeviceFilter() {
        Map<String, RingBoxInfo> device = AlarmManager2.getInstance().getAllAlarmDevices();
        // With one device or none the icon is hidden and ringBoxes keeps its old contents.
        // Otherwise ringBoxes is rebuilt in the map's iteration order with the "show all" entry
        // inserted at 0, so devices A and B yield the entries all, A, B.
        if (device.size() > 1) {
            ringBoxes.clear();
            for (Map.Entry<String, RingBoxInfo> entry : device.entrySet()) {
                ringBoxes.add(entry.getValue());
            }
            ringBoxes.add(0, new RingBoxInfo("", "全部显示", false, 0));
            filterIcon.setVisibility(View.VISIBLE);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 100);
        } else {
            filterIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCancel() {
        // Stops the cancelled loading dialog and leaves the page.
        DialogUtils.stopLoadingDialog();
        finish();
    }

    //filter by snCode
    private AlarmFilterDialog.OnFilterSelectedListener filterListener = new AlarmFilterDialog.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(int selected) {
            // Selection 0 shows every cached alarm, and selection n shows the alarms for
            // ringBoxes[n]'s snCode; both read AlarmManager2's cached lists instead of querying
            // again.
            filterIndex = selected;
            if (selected == 0) {
                ArrayList<AlarmInfo> infoList = AlarmManager2.getInstance().getAlarmList();
                showAlarms(infoList);
            } else {
                ArrayList<AlarmInfo> infoList = AlarmManager2.getInstance().getAlarmsBySnId(
                        ringBoxes.get(selected).snCode);
                showAlarms(infoList);
            }
        }
    };

    private SwitchButton.OnTMASwitchButtonClickListener switchListener = new SwitchButton.OnTMASwitchButtonClickListener() {
        @Override
        public void onSwitchButtonClick(View v, boolean isChecked) {
            // The row position is read from the tag on the clicked switch view.
            int position = (int) v.getTag();
            // The adapter has already flipped the row's switch; toggleSwitch returns that row's
            // alarm id.
            String id = adapter.toggleSwitch(position);
            AlarmInfo info = AlarmManager2.getInstance().getAlarmById(Long.parseLong(id));
            if (info != null) {
                DialogUtils.showLoadingDialog(AlarmMainActivity.this, "正在修改");
                // The cached AlarmInfo is changed before the update is sent; modifyCallback flips
                // it back if the update fails.
                info.status = isChecked ? 1 : 0;
                AlarmManager2.getInstance().updateAlarmInfo(info, modifyCallback);

                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05",
                        NBFSTInfo.formatPosition(position + 1), isChecked ? "01" : "02", 200);
            } else {
                NBFLog.d("AlarmMainActivity_ALARMTAG", "onSwitchButtonClick info is null:" + id);
            }
        }
    };

    private AlarmManager2.ModifyAlarmCallback modifyCallback = new AlarmManager2.ModifyAlarmCallback() {
        @Override
        public void onModifySucceed(int modifyType, long alarmId) {
            NBFLog.d("AlarmMainActivity_ALARMTAG", "modifySuccess");
            DialogUtils.stopLoadingDialog();
        }

        @Override
        public void onModifyFailed(int modifyType, int errCode, String id) {
            NBFLog.d("AlarmMainActivity_ALARMTAG", "modifyFail" + errCode);
            DialogUtils.stopLoadingDialog();
            DialogUtils.showErrorDialog(AlarmMainActivity.this, "操作失败", false);
            // revert the local switch state after a failed change
            AlarmInfo info = AlarmManager2.getInstance().getAlarmById(Long.parseLong(id));
            if (info != null) {
                // Reverts the status: 1 becomes 0, and any other value becomes 1.
                info.status = info.status == 1 ? 0 : 1;
            }
            // This overload finds the row by alarm id, because the failure callback does not carry
            // a position.
            adapter.toggleSwitch(id);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The dialog is created once; later taps refresh its options from the current
                // ringBoxes before showing it.
                if (filterDialog == null) {
                    filterDialog = new AlarmFilterDialog(this, "请选择显示内容", buildFilterOptions(), filterListener);
                    filterDialog.setReportPage(getPrePageId());
                    filterDialog.show();
                } else {
                    filterDialog.updateItems(buildFilterOptions());
                    filterDialog.show();
                }
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 200);
                break;
        }
    }

    private String[] buildFilterOptions() {
        // One option per ringBoxes entry: entry 0 keeps its own name and the rest get the "仅显示"
        // prefix, so option indexes match the ringBoxes indexes that filterListener uses.
        String[] items = new String[ringBoxes.size()];
        for (int i = 0; i < ringBoxes.size(); i++) {
            if (i != 0) {
                items[i] = "仅显示" + ringBoxes.get(i).boxName;
            } else {
                items[i] = ringBoxes.get(i).boxName;
            }
        }
        return items;
    }

    private void loadAlarms() {
        // The loading dialog stays up until queryCallback stops it on success or failure.
        DialogUtils.showLoadingDialog(AlarmMainActivity.this, "加载中");
        AlarmManager2.getInstance().queryAllAlarms(queryCallback);
    }
}
