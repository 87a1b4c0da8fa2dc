/*
 * Runs the device activation screen. On creation it picks a guide mode and user id and reads the
 * target device name from the launching intent. If the name is usable, it checks that Bluetooth is
 * on, that location permission is granted and, on Android M and later, that GPS is enabled, then
 * asks BleManager to activate the device. Progress text and the final status code come back
 * through a weakly held listener, which updates the title, subtitle and button and stores the code
 * in activateResultCode. That stored code then decides what the done button, the header back arrow
 * and the back key do: success posts a dispatcher message and may open the next guide screen,
 * while any other code disconnects and opens a tip screen.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.ble.BleManager;
import com.tencent.nbf.robot.ava.comment.UserInfoUtil;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙连接页面
 * 1、检查是否打开蓝牙并自动连接上蓝牙
 * 2、连接蓝牙成功后，发起设备激活，将用户UID同步到硬件盒子
 */
public class BleConnectActivity extends BasePluginActivity implements View.OnClickListener {

    public static final String TAG = BleConnectActivity.class.getSimpleName();

    public static final int REQUEST_CODE_OPEN_GPS = 1;
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    private TextView titleBar;
    private TextView subTitleBar;
    private TextView doneBtn;
    /**
     * Starts at 100, which matches no result case. Until a real result arrives, the done and back
     * paths treat the screen as not activated, because they only test for 0.
     */
    private int activateResultCode = 100;
    private String mUid;
    /**
     * Baseline in elapsed realtime for the GetBluetooth beacon duration. startConnectBle resets it
     * just before activation begins.
     */
    private long mStartTime = 0;
    private String devName;
    /**
     * Read from the "key_first" extra. It chooses arg1 2 or 3 for the success message and is
     * forwarded to the next screen.
     */
    private boolean mIsFirst = false;
    /**
     * 2 when spare user info exists, otherwise 1. It selects which uid is used and is passed on as
     * "key_guide_mode".
     */
    private int guideMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ble_connect);

        guideMode = UserInfoUtil.hasSpareInfo() ? 2 : 1;
        mUid = UserInfoUtil.getUid(guideMode);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                mIsFirst = bundle.getBoolean("key_first", false);
            }
        }
        NBFLog.d(TAG, "mIsFirst >>> " + mIsFirst);

        NBFLog.d(TAG, "userInfo:  guideMode = " + guideMode + ", uid = " + mUid);
        initView();
        // Set after the view setup so the beacon duration covers only the Bluetooth stage that
        // follows.
        mStartTime = SystemClock.elapsedRealtime();

        initBle();
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
    }

    private void initView() {
        titleBar = (TextView) findViewById(R.id.common_title_bar);
        subTitleBar = (TextView) findViewById(R.id.subtitle_text);
        doneBtn = (TextView) findViewById(R.id.done_button);
        findViewById(R.id.done_button).setOnClickListener(this);
        HeaderView mHeader = (HeaderView) findViewById(R.id.mHeader);
        mHeader.setLeftRes(R.drawable.ic_back);
        mHeader.setBackgroundIvColor(R.color.transparent);
        mHeader.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                NBFLog.e(TAG, "activateResultCode >>> " + activateResultCode);
                handleBackKey();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    private void initBle() {
        Bundle bundle = getIntent().getExtras();
        devName = (String) bundle.get("DEV_NAME");

        // A name is usable only when it has more than 4 characters. For example, "ABCD" (length 4)
        // takes the else branch and shows result -1.
        if ((!TextUtils.isEmpty(devName)) && (devName.length() > 4)) {
            Log.i(TAG, "Dest Connected Bluetooth: " + devName);

            checkPermissions();
        } else {
            // The failure beacon carries 8001, and the -1 result makes the button show the retry
            // text.
            NBFBeacon.report("GetBluetooth", false, SystemClock.elapsedRealtime() - mStartTime, 8001);
            updateDeviceActivationResult(-1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_button:
                // After a successful activation, event 100002 is posted again with arg1 2 on a
                // first run or 3 otherwise. This sets it apart from the arg1 1 sent when
                // activation itself succeeded.
                if (activateResultCode == 0) {
                    Message message = Message.obtain();
                    message.what = 100002;
                    message.arg1 = mIsFirst ? 2 : 3;
                    NBFEventDispatcher.getInstance().sendMessage(message);
                    NBFSTInfo.reportAction(getPageId(), "300010", "", "01", "", "", 200);
                } else {
                    NBFSTInfo.reportAction(getPageId(), "300009", "", "01", "", "", 200);
                }
                goNextActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the header back arrow, the hardware back key and a denied location permission. It
     * posts the same success message as the done button but reports a different action.
     */
    private void handleBackKey() {
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200);
        if (activateResultCode == 0) {
            Message message = Message.obtain();
            message.what = 100002;
            message.arg1 = mIsFirst ? 2 : 3;
            NBFEventDispatcher.getInstance().sendMessage(message);
        }
        goNextActivity();
    }

    /**
     * Maps a status code to a title and subtitle. Codes without a case, such as -10, leave the
     * last progress text on screen but still update the stored code and the button.
     */
    private void updateDeviceActivationResult(int code) {
        NBFLog.d(TAG, "updateDeviceActivationResult >>> code is : " + code);
        switch (code) {
            case 0:
                updataResultView("激活成功", "您已成功激活机器人\n成功绑定登录账号，所有功能与该账号关联");
                Message message = Message.obtain();
                message.what = 100002;
                // arg1 1 marks the moment of activation; the done and back paths send 2 or 3
                // instead.
                message.arg1 = 1;
                NBFEventDispatcher.getInstance().sendMessage(message);
                break;
            case -1:
                updataResultView("激活失败", "蓝牙音箱未连接\n请先连接王者蓝牙音箱");
                break;
            case -2:
                updataResultView("激活失败", "找不到设备\n请确认王者音箱BLE可被发现");
                break;
            case -3:
                updataResultView("激活失败", "连接失败\nBLE蓝牙连接失败！");
                break;
            case -4:
                updataResultView("激活失败", "设置MTU设备\n最大MTU不能扩大");
                break;
            case -5:
                updataResultView("激活失败", "注册消息失败\n不能监听接收的数据");
                break;
            case -6:
                updataResultView("激活失败", "获取SN失败\n请确认连接的王者音箱");
                break;
            case -7:
                updataResultView("激活失败", "获取MAC失败\n请确认连接的王者音箱");
                break;
            case -8:
                updataResultView("激活失败", "获取角色失败\n请确认连接的王者音箱");
                break;
            case -11:
                updataResultView("激活失败", "后台激活设备失败\n请确认连接的王者音箱");
                break;
            case -12:
                updataResultView("激活失败", "写入Token失败\n请确认连接的王者音箱");
                break;
            case -9:
                updataResultView("激活失败", "获取BLE固件版本信息失败");
                break;
            case -13:
                updataResultView("激活失败", "获取用户UID为空\n请退出登录后重新激活");
                break;
            default:
                break;
        }

        // This call is what stores the code that the done button, the back paths and
        // goNextActivity read later.
        updateResultButton(code);

        notifyUpdateDevList(code);
    }

    private void updataResultView(String title, String subTitle) {
        titleBar.setText(title);
        subTitleBar.setText(subTitle);
    }

    /**
     * The parameter shadows the field, so the assignment needs "this.". Action id 300010 is used
     * for success and 300009 for failure; the same ids are later passed as "key_pre_page_id".
     */
    private void updateResultButton(int activateResultCode) {
        this.activateResultCode = activateResultCode;
        doneBtn.setVisibility(View.VISIBLE);
        if (activateResultCode == 0) {
            doneBtn.setText("完成");
            NBFSTInfo.reportAction(getPageId(), "300010", "", "-1", "", "", 100);
            NBFSTInfo.reportAction(getPageId(), "300010", "", "01", "", "", 100);
        } else {
            NBFSTInfo.reportAction(getPageId(), "300009", "", "-1", "", "", 100);
            NBFSTInfo.reportAction(getPageId(), "300009", "", "01", "", "", 100);
            doneBtn.setText("重新激活");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled. Each permission is dispatched on its own, and
        // results other than granted or denied are ignored.
        if (REQUEST_CODE_PERMISSION_LOCATION == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    onPermissionDenied(permissions[i]);
                }
            }
        }
    }

    private void checkPermissions() {
        // When Bluetooth is off, only a toast is shown and the flow stops here; no result code is
        // set.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            NBFToast.makeText(getOutActivity(), getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            return;
        }

        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        // Permissions already granted are handled at once, so with location granted the flow goes
        // straight to the GPS check or the connection. Otherwise the answer arrives in
        // onRequestPermissionsResult.
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getOutActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                mPermissionList.add(permission);
            }
        }
        if (!mPermissionList.isEmpty()) {//未授予的权限为mPermissionList中的数据
            String[] permissionData = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(getOutActivity(), permissionData, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // Below Android M the GPS check is skipped and connecting starts directly.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!checkGPSIsOpen())) {
                    Resources res = getResources();
                    new AlertDialog.Builder(getOutActivity())
                            .setTitle(res.getString(R.string.notifyTitle))
                            .setMessage(res.getString(R.string.gpsNotifyMsg))
                            .setNegativeButton(res.getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel finishes the activity directly, bypassing
                                            // goNextActivity, so there is no disconnect and no
                                            // next screen.
                                            finish();
                                        }
                                    })
                            .setPositiveButton(res.getString(R.string.setting),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 转到手机设置界面，用户设置GPS
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // The return lands in onActivityResult. If GPS is
                                            // still off by then, nothing further happens.
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    startConnectBle();
                }
                break;
            default:
                break;
        }
    }

    private void onPermissionDenied(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // A denial is handled like back. With the code still at 100, this disconnects and
                // opens the tip screen.
                handleBackKey();
                break;
            default:
                break;
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getOutActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            // A missing location service is treated the same as GPS being off.
            return false;
        } else {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                startConnectBle();
            }
        }
    }

    private void goNextActivity() {
        if (activateResultCode == 0) {
            // One-shot flag: on success, if it is set, it is cleared and the activity just closes
            // instead of opening the guide screen.
            if (NBFSettings.getBoolean("key_only_close", false)) {
                NBFSettings.set("key_only_close", false);
            } else {
                startActivity("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BattleTimeGuideActivity");
            }
        } else {
            // Any non-zero code, including the initial 100, drops the BLE link before showing the
            // tip screen.
            BleManager.getInstance().disconnect();

            startActivity("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BleActivationTipActivity");
        }
        // Reached on every branch, so this screen never stays behind the next one.
        finish();
    }

    /**
     * Builds an explicit intent by package and class name and forwards the first-run flag, guide
     * mode and previous page id.
     */
    private void startActivity(String packageName, String activityName) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(packageName, activityName);
        intent.setComponent(componentName);
        intent.putExtra("key_first", mIsFirst);
        intent.putExtra("key_guide_mode", guideMode);
        intent.putExtra("key_pre_page_id", activateResultCode == 0 ? "300010" : "300009");
        startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "300008";
    }

    private void startConnectBle() {
        // An empty uid is reported as -13 before any device work begins.
        if (TextUtils.isEmpty(mUid)) {
            updateDeviceActivationResult(-13);
        } else if ((!TextUtils.isEmpty(devName)) && (devName.length() > 4)) {
            // Reports the time spent reaching this point, then restarts the clock for the
            // activation phase.
            NBFBeacon.report("GetBluetooth", true, SystemClock.elapsedRealtime() - mStartTime, 0);
            mStartTime = SystemClock.elapsedRealtime();

            BleManager.getInstance().activate(mUid, devName, new DeviceActivationListener(this));
        } else {
            NBFBeacon.report("GetBluetooth", false, SystemClock.elapsedRealtime() - mStartTime, 8001);
            updateDeviceActivationResult(-1);
        }
    }

    /**
     * Static and holding only a weak reference, so a pending BLE callback does not keep a finished
     * activity alive. Callbacks that arrive after the activity is collected are dropped.
     */
    private static class DeviceActivationListener implements BleManager.ProgressListener {

        private WeakReference<BleConnectActivity> weakRef;

        private DeviceActivationListener(BleConnectActivity activity) {
            weakRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(String title, String content) {
            // Progress titles and texts from BleManager are shown unchanged in the title and
            // subtitle.
            if (weakRef.get() != null) weakRef.get().updataResultView(title, content);
        }

        @Override
        public void onEnd(int statusCode) {
            // The final status code goes through the same mapping as local failures, so the button
            // and stored code are updated either way.
            if (weakRef.get() != null) weakRef.get().updateDeviceActivationResult(statusCode);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed and routed through handleBackKey, replacing the default finish with the
        // result-dependent navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackKey();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    private void notifyUpdateDevList(int code) {
        // Only a successful activation asks the host to refresh its device list.
        if (code == 0) {
            NBFLog.i(TAG, "notifyUpdateDevList: UI_EVENT_PLUGIN_UPDATE_DEV_LIST!");
            Message msg = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_DEV_LIST);
            NBFEventDispatcher.getInstance().dispatchMessage(msg);
        }
    }
}
