/*
 * Shows the management page for one bound box and, when a base with a device id is attached, for
 * that base as well. The box record and the main-device flag come from the intent. initViews wires
 * click targets that onClick routes by id to detail pages, the OTA page, Wi-Fi setup, set-main and
 * unbind. Set-main and unbind call the device service asynchronously, toast the result, report the
 * time since clickTime, and send a dispatcher message on success. OTA events in handleUIEvent
 * update boxInfo, the version label and the update dot, then write the record back into the device
 * list.
 */
package com.tencent.nbf.robot.ava.device.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.IDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.OtaDeviceUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.device.OTAUpdateActivity;
import com.tencent.nbf.robot.ava.device.detail.DeviceDetailActivity;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class DeviceInfoActivity extends BasePluginActivity implements INBFEventListener {

    private Context context = null;
    private TextView baseVersionView;
    /**
     * Box record from the intent; handleUIEvent changes its base fields in place, and
     * notifyDeviceUpdated puts this same object into the device map.
     */
    private BoxBasicInfo boxInfo;
    private boolean isMain = false;
    /**
     * Set after set-main succeeds; it stops this page from sending the request again.
     */
    private boolean mainSet = false;
    /**
     * Dot that marks a pending base upgrade; assigned only when a base with a device id is shown.
     */
    private View updateDot;
    private TextView boxNameTitleView;
    private TextView baseNameTitleView;
    /**
     * Start time, from elapsedRealtime, for the durations sent to NBFBeacon; set on the set-main
     * click and when unbind is confirmed.
     */
    private long clickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        context = DeviceInfoActivity.this;

        // parseIntent must run first because initViews reads boxInfo and isMain; it also registers
        // the OTA event listeners.
        parseIntent();
        initViews();

        // Two page reports are sent on every creation, with codes "-1" and "04" and the value 100;
        // the click paths later send their codes with the value 200.
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);

        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", 100);
    }

    private void initViews() {
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
        HeaderView headerView = (HeaderView) findViewById(R.id.hv_device_info);
        headerView.setLeftRes(R.drawable.ic_app_back);
        headerView.setTitle(getString(R.string.device_header_title), 1);
        headerView.setTitleColor(Color.BLACK);
        headerView.setHeaderClickListener(headerClickListener);

        // Without a box record, only the header is set up.
        if (boxInfo != null) {
            TextView boxNameView = (TextView) findViewById(R.id.tv_box_name);
            boxNameView.setText(boxInfo.name);
            setOnClickListenerById(R.id.rl_box_info);
            setOnClickListenerById(R.id.tv_unbind);

            // The base is shown only when baseInfo exists and has a non-empty device id. Otherwise
            // the method returns here, baseVersionView and updateDot stay null, and the base
            // section keeps its layout defaults.
            if (boxInfo.baseInfo == null || TextUtils.isEmpty(boxInfo.baseInfo.deviceid)) {
                return;
            }

            baseVersionView = (TextView) findViewById(R.id.tv_base_version);
            // The label is the raw version string with a "V" prefix, so "1.0.3" becomes "V1.0.3".
            baseVersionView.setText("V" + boxInfo.baseInfo.version);

            // E2：连接wifi提示；
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", 100);

            // E3：进入智能底座详情页；
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", 100);

            // E4：设置为主设备；
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 100);

            (findViewById(R.id.ll_container_base)).setVisibility(View.VISIBLE);
            TextView baseNameView = (TextView) findViewById(R.id.tv_base_name);
            baseNameView.setText(boxInfo.baseInfo.name);
            setOnClickListenerById(R.id.rl_base_info);
            setOnClickListenerById(R.id.rl_base_version);
            setOnClickListenerById(R.id.rl_connect_wifi);
            (findViewById(R.id.tv_set_main)).setVisibility(View.VISIBLE);

            updateDot = findViewById(R.id.view_update_dot);
            // Upgrade status 0 hides the dot and any other status shows it; with no upgradeInfo
            // the dot keeps its layout visibility.
            if (boxInfo.baseInfo.upgradeInfo != null) {
                if (boxInfo.baseInfo.upgradeInfo.status == 0) {
                    updateDot.setVisibility(View.GONE);
                } else {
                    updateDot.setVisibility(View.VISIBLE);
                }
            }
            // Set-main is clickable only when the box status is 1 and the box is not already the
            // main device. Any other status grays the text and registers no click.
            if (boxInfo.status == 1) {
                if (!isMain) {
                    ((TextView) findViewById(R.id.tv_set_main)).setTextColor(getResources().getColor(R.color.font_black));
                    setOnClickListenerById(R.id.tv_set_main);
                }
            } else {
                ((TextView) findViewById(R.id.tv_set_main)).setTextColor(getResources().getColor(R.color.font_gray));
            }

            boxNameTitleView = (TextView) findViewById(R.id.tv_box_name_title);
            baseNameTitleView = (TextView) findViewById(R.id.tv_base_name_title);
            // Both labels switch to their version-2 strings for version-2 devices.
            if (OtaDeviceUtils.checkDeviceIsVersion2(boxInfo)) {
                boxNameTitleView.setText(R.string.device_box_name_v2);
                baseNameTitleView.setText(R.string.device_box_info_v2);
            } else {
                boxNameTitleView.setText(R.string.device_box_name);
                baseNameTitleView.setText(R.string.device_box_info);
            }
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            boxInfo = (BoxBasicInfo) intent.getSerializableExtra("intent_data");
            // The main flag is read as a Serializable extra and unboxed to a boolean.
            isMain = (boolean) intent.getSerializableExtra("intent_data_main");
        }
        // The listeners added here are removed in onDestroy, so the two lists of event types must
        // stay matched.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS, this);
    }

    private HeaderView.OnHeaderClickListener headerClickListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    /**
     * One Intent and one Bundle are built per click, and each case fills only what it needs; the
     * default case ignores other ids.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_box_info:
                intent.setClass(context, DeviceDetailActivity.class);
                intent.putExtra("intent_data", boxInfo);
                // Type 1 makes the detail page list the box rows; the base case below passes type
                // 2 with the same record.
                intent.putExtra("intent_type", 1);
                startActivity(intent);
                break;
            case R.id.tv_set_main:
                // The click time is recorded even after a successful set, but the request is sent
                // only while mainSet is false.
                clickTime = SystemClock.elapsedRealtime();
                if (!mainSet) {
                    setMainDevice(boxInfo.sn);
                }
                break;
            case R.id.tv_unbind:
                showUnbindDialog(boxInfo.sn);
                break;
            case R.id.rl_base_info:
                intent.setClass(context, DeviceDetailActivity.class);
                intent.putExtra("intent_data", boxInfo);
                intent.putExtra("intent_type", 2);
                startActivity(intent);

                // E3：进入智能底座详情页；
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", 200);
                break;
            case R.id.rl_base_version:
                // Opening the OTA page hides the dot on this page only; upgradeInfo is not
                // changed.
                if (updateDot.getVisibility() == View.VISIBLE) {
                    updateDot.setVisibility(View.GONE);
                }
                intent.setClass(context, OTAUpdateActivity.class);
                intent.putExtra("key_pre_page_id", getPageId());
                intent.putExtra("intent_data", boxInfo);
                startActivity(intent);
                break;
            case R.id.rl_connect_wifi:
                bundle.putString("key_pre_page_id", getPageId());
                // The Wi-Fi screen receives the version-2 check result as a boolean under the
                // intent_type key.
                bundle.putBoolean("intent_type",
                        OtaDeviceUtils.checkDeviceIsVersion2(boxInfo));
                LinkUtils.linkToWifiConnect(context, bundle);

                //E2：连接wifi提示；
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", 200);
                break;
            default:
                break;
        }
    }

    private void setMainDevice(final String deviceSn) {
        // The result comes back in the callback. The page report after this call is sent as soon
        // as the request goes out, whatever its outcome.
        NBFDeviceService.setMainDevice(deviceSn, new IDeviceCallback() {
            @Override
            public void onResult(int flowId, int result, String msg) {
                // Result 0 is success: mainSet blocks further requests, and a message with what
                // 100002 and arg1 101 is sent through the event dispatcher.
                if (result == 0) {
                    mainSet = true;
                    NBFToast.makeText(AppContextHolder.getAppContext(),
                            getString(R.string.device_set_success), Toast.LENGTH_SHORT).show();
                    NBFBeacon.report("SetMainDevice", true,
                            SystemClock.elapsedRealtime() - clickTime, 0);
                    Message message = Message.obtain();
                    message.what = 100002;
                    message.arg1 = 101;
                    NBFEventDispatcher.getInstance().sendMessage(message);
                } else {
                    NBFToast.makeText(AppContextHolder.getAppContext(),
                            getString(R.string.device_set_failed), Toast.LENGTH_SHORT).show();
                    // A result of -105 is reported with code -4; any other failure code is
                    // reported unchanged.
                    if (result == -105) {
                        NBFBeacon.report("SetMainDevice", false,
                                SystemClock.elapsedRealtime() - clickTime, -4);
                    } else {
                        NBFBeacon.report("SetMainDevice", false,
                                SystemClock.elapsedRealtime() - clickTime, result);
                    }
                }
            }
        });

        // E4：设置为主设备；
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 200);
    }

    /**
     * Unbinding needs confirmation: only the positive button calls unbindDevice, and the negative
     * one just closes the dialog.
     */
    private void showUnbindDialog(final String sn) {
        AlertDialog alertDialog =
                new AlertDialog.Builder(DeviceInfoActivity.this).setTitle(getString(R.string.device_unbind_dialog_title))
                        .setPositiveButton(getString(R.string.device_unbind_dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unbindDevice(sn);
                            }
                        })
                        .setNegativeButton(getString(R.string.device_unbind_dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        }).show();
        // Set after show(), so touching outside the dialog does not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public String getPageId() {
        return NBFSTConst.PAGE_DEVICE_INFO;
    }

    private void unbindDevice(final String sn) {
        // The timer starts at confirmation, not at the unbind click, so time spent in the dialog
        // is not counted.
        clickTime = SystemClock.elapsedRealtime();
        NBFDeviceService.unBindDevice(sn, new IDeviceCallback() {
            @Override
            public void onResult(int flowId, int result, String msg) {
                if (result == 0) {
                    NBFToast.makeText(AppContextHolder.getAppContext(),
                            getString(R.string.device_unbind_success), Toast.LENGTH_SHORT).show();
                    NBFBeacon.report("UnbindDevice", true,
                            SystemClock.elapsedRealtime() - clickTime, 0);
                    // On success the page closes and a message with what 100002 and arg1 100 is
                    // sent; set-main uses the same what with arg1 101.
                    finish();
                    Message message = Message.obtain();
                    message.what = 100002;
                    message.arg1 = 100;
                    NBFEventDispatcher.getInstance().sendMessage(message);
                } else {
                    NBFToast.makeText(AppContextHolder.getAppContext(), getString(R.string.device_unbind_failed), Toast.LENGTH_SHORT)
                            .show();
                    // Failure codes are mapped as in setMainDevice: -105 becomes -4, and others
                    // pass through unchanged.
                    if (result == -105) {
                        NBFBeacon.report("UnbindDevice", false,
                                SystemClock.elapsedRealtime() - clickTime, -4);
                    } else {
                        NBFBeacon.report("UnbindDevice", false,
                                SystemClock.elapsedRealtime() - clickTime, result);
                    }
                }
            }
        });

        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", 200);
    }

    @Override
    public void handleUIEvent(Message message) {
        switch (message.what) {
            case NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS:
                // Only an update for this page's base is applied: message.obj must equal the base
                // device id.
                if (boxInfo == null || boxInfo.baseInfo == null
                        || !TextUtils.equals((String) message.obj, boxInfo.baseInfo.deviceid)) {
                    return;
                }
                int status = message.arg1;
                // An arg1 of 1 hides the dot, resets the upgrade status to 0 and copies newVersion
                // into version before the label is refreshed. Any other arg1 sets the upgrade
                // status to 3. Both paths then publish the record.
                if (status == 1) {
                    if (updateDot.getVisibility() == View.VISIBLE) {
                        updateDot.setVisibility(View.GONE);
                    }
                    if (boxInfo.baseInfo.upgradeInfo != null) {
                        boxInfo.baseInfo.upgradeInfo.status = 0;
                        boxInfo.baseInfo.version = boxInfo.baseInfo.upgradeInfo.newVersion;
                    }
                    baseVersionView.setText("V" + boxInfo.baseInfo.version);
                } else if (boxInfo.baseInfo.upgradeInfo != null) {
                    boxInfo.baseInfo.upgradeInfo.status = 3;
                }
                notifyDeviceUpdated();
                break;
            case NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED:
                if (message.obj instanceof BoxBasicInfo) {
                    BoxBasicInfo info = (BoxBasicInfo) message.obj;
                    // A changed record replaces this page's baseInfo only when its serial number
                    // matches; the label is refreshed only if the base section was built.
                    if (info.sn.equals(boxInfo.sn)) {
                        boxInfo.baseInfo = info.baseInfo;
                        if (baseVersionView != null) {
                            baseVersionView.setText("V" + boxInfo.baseInfo.version);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts boxInfo in place of the first box, in the map returned by getAllDevice, whose base
     * device id matches this page's base. It then dispatches a version-changed event that carries
     * the base record.
     */
    private void notifyDeviceUpdated() {
        UserDeviceInfo deviceInfo = NBFDeviceService.getAllDevice();
        // Nothing is published when no device list is returned or this page has no box.
        if (deviceInfo == null || boxInfo == null) {
            return;
        }
        for (String key : deviceInfo.boxs.keySet()) {
            BoxBasicInfo basicInfo = deviceInfo.boxs.get(key);
            if (basicInfo.baseInfo == null
                    || !TextUtils.equals(basicInfo.baseInfo.deviceid,
                    boxInfo.baseInfo.deviceid)) {
                continue;
            }
            // The map entry now refers to this page's own boxInfo object, so later changes to it
            // also show through that map.
            deviceInfo.boxs.put(key, boxInfo);
            break;
        }
        Message message = Message.obtain();
        // obj is the base record, not a BoxBasicInfo; the version-changed case above acts only
        // when obj is a BoxBasicInfo.
        message.obj = boxInfo.baseInfo;
        message.what = NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED;
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }
}
