/*
 * Walks the user through location permission, the location switch and the Bluetooth enable state
 * before pairing with a speaker. Screen creation and both buttons run the same reactive chain in
 * requestLocationPermission. A step id picks the final action: 0 unpairs bonded devices, 1 opens
 * the system Bluetooth settings, 2 passes the connected device name to the connect screen. A
 * failed check shows a dialog whose positive button opens a settings page, and the return from
 * those pages restarts the chain at step 0. Back, by key or header arrow, returns to the
 * activation tip screen.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.ble.BleManager;
import com.tencent.nbf.robot.ava.ble.BluetoothHelper;
import com.tencent.nbf.robot.ava.permission.PermissionRequester;
import com.tencent.nbf.robot.ava.permission.PermissionResult;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.views.CommonDialog;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BluetoothSettingActivity extends BasePluginActivity implements View.OnClickListener {
    public static final String TAG = "BluetoothSetting";

    private static final int CODE_LOCATION_REQ = 100;
    /**
     * Only this request code's RESULT_OK is relayed to the caller, which also closes this screen.
     */
    private static final int CONNECT_REQUEST = 2001;
    /**
     * Used when opening the location source settings, so onActivityResult can tell that return
     * apart and recheck everything.
     */
    private static final int REQUEST_GPS_SETTING = 1001;
    /**
     * Shared by both the location and Bluetooth permission dialogs; either return restarts the
     * chain at step 0.
     */
    private static final int REQUEST_PERMISSION_SETTING = 1002;
    private static final int REQUEST_PERMISSION_VOL = 1003;

    /**
     * Supplies the Bluetooth enable-state and connected-name streams; must be created before
     * requestLocationPermission runs, which onCreate ensures by building it first.
     */
    private BluetoothHelper rxBluetoothMgr;
    private PermissionRequester rxPermissions;

    /**
     * Holds the disposable of the most recently started chain; each requestLocationPermission call
     * replaces it.
     */
    private io.reactivex.disposables.Disposable subscribe;
    private boolean mIsNext = false;
    private CommonDialog mLocationDlg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_setting);
        HeaderView header = (HeaderView) findViewById(R.id.mHeader);
        header.setLeftRes(R.drawable.ic_back);
        header.setBackgroundIvColor(R.color.transparent);
        // The left header icon behaves exactly like the hardware back key, plus an extra report.
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                handleBackKey();
                NBFSTInfo
                        .reportAction(getPrePageId(),getPageId(),"","01","", "",200);
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        findViewById(R.id.next_button).setOnClickListener(this);
        findViewById(R.id.finish_bt_pair_txt).setOnClickListener(this);
        // Both helpers are built on getOutActivity(), the same activity used below for dialogs,
        // system services and the app detail page.
        rxBluetoothMgr = new BluetoothHelper(this.getOutActivity());
        rxPermissions = new PermissionRequester(this.getOutActivity());

        // Element ids 01 to 03 are reported once here with one code and again with another when
        // each is clicked.
        NBFSTInfo
                .reportAction(getPrePageId(),getPageId(),"","01","", "",100);
        NBFSTInfo
                .reportAction(getPrePageId(),getPageId(),"","02","", "",100);
        NBFSTInfo
                .reportAction(getPrePageId(),getPageId(),"","03","", "",100);
        // Runs the checks at step 0 on open, so a granted, enabled state ends in unpairing bonded
        // devices rather than navigating.
        requestLocationPermission();
    }

    @Override
    public String getPageId() {
        // Used both as the page id in reports and as key_pre_page_id for the connect screen.
        return "300007";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next_button:
                NBFSTInfo
                        .reportAction(getPrePageId(),getPageId(),"","02","", "",200);
                // Step 1 ends in the system Bluetooth settings, step 2 in the connect screen; both
                // only after every check passes.
                requestLocationPermission(1);
                break;
            case R.id.finish_bt_pair_txt:
                NBFSTInfo
                        .reportAction(getPrePageId(),getPageId(),"","03","", "",200);
                requestLocationPermission(2);
                break;
            default:
                break;
        }
    }

    /**
     * Needs a currently connected device: an empty or null name shows a toast and leaves the user
     * here; otherwise the connect screen opens and this one closes.
     */
    private void startConnectBLE() {
        String deviceName = BluetoothHelper.getConnectedDeviceName();
        Log.i(TAG, "Source Connected Bluetooth: " + deviceName);
        if (TextUtils.isEmpty(deviceName)) {
            NBFToast.makeText(this, "请连接王者音箱！", Toast.LENGTH_SHORT).show();
        } else {
            Log.i(TAG, "Source Connected Bluetooth: " + deviceName);
            // Defaults to false when the intent or its extras are absent, and is forwarded
            // unchanged so the next screen sees the same flag.
            boolean mIsFirst = false;
            Intent mIntent = getIntent();
            if (mIntent != null) {
                Bundle mBundle = mIntent.getExtras();
                if (mBundle != null) {
                    mIsFirst = mBundle.getBoolean("key_first", false);
                }
            }
            NBFLog.d(TAG, "mIsFirst >>> " + mIsFirst);
            Intent mLinkBLEIntent = new Intent();
            // The target is addressed by explicit package and class name rather than by class
            // literal.
            mLinkBLEIntent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                    "com.tencent.nbf.robot.ava.ui.activity.BleConnectActivity"));
            mLinkBLEIntent.putExtra("key_first", mIsFirst);
            mLinkBLEIntent.putExtra("key_pre_page_id",getPageId());
            mLinkBLEIntent.putExtra("DEV_NAME", deviceName);
            startActivity(mLinkBLEIntent);
            finish();
        }
    }

    /**
     * Back is handled on key release and consumed by returning true, so the default back handling
     * does not also run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean rec = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                handleBackKey();
                rec = true;
                break;
            }
            default: {
                rec = super.onKeyUp(keyCode, event);
            }
        }
        return rec;
    }

    /**
     * Instead of simply closing, leaves for the activation tip screen, carrying over the key_first
     * flag read the same way as in startConnectBLE.
     */
    private void handleBackKey() {
        boolean mIsFirst = false;
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle mBundle = mIntent.getExtras();
            if (mBundle != null) {
                mIsFirst = mBundle.getBoolean("key_first", false);
            }
        }
        Intent mDeviceActivityIntent = new Intent(this, BleActivationTipActivity.class);
        mDeviceActivityIntent.putExtra("key_first", mIsFirst);
        startActivity(mDeviceActivityIntent);
        finish();
    }

    private void requestLocationPermission() {
        requestLocationPermission(0);
    }

    /**
     * A view may only have one parent, and Android throws when adding a child that already has
     * one; since the same inflated view is offered to each dialog, it is detached first.
     */
    private void removeView(View v){
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Chain of three stages: permission result, then Bluetooth enable state, then connected device
     * name; any stage that returns an empty observable stops the chain for that emission, and only
     * a device name reaches the final step action.
     */
    private void requestLocationPermission(final int nextStepId) {
        NBFLog.d(TAG, "requestLocationPermission() called");
        // Inflated once per call and reused as the custom view of whichever dialog this chain
        // builds.
        final View v = View.inflate(this, R.layout.dialog_alert, null);
        // Observing on the main thread lets the flatMap callbacks build dialogs and call finish
        // safely.
        subscribe = rxPermissions.requestEach(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .flatMap(new Function<PermissionResult, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(PermissionResult permission) {
                        NBFLog.e(TAG,"requestLocationPermission >>> permission" +permission.granted+">>>"+permission.shouldShowRationale);
                        if (permission.granted) {
                            // Location scanning needs either location provider on; if both are off
                            // a dialog offers the location settings, and cancelling closes this
                            // screen.
                            if (gpsIsOpen()) {
                                return rxBluetoothMgr.observeEnableState().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation());
                            } else {
                                removeView(v);
                                new CommonDialog.CommonDialogBuilder(getOutActivity())
                                        .setCustomView(v)
                                        .setTitle("位置开关未打开")
                                        .setMessage("为了正常连接蓝牙音箱，请前往系统设置中打开位置开关")
                                        .setPositiveButton("去设置", new CommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(CommonDialog commonDialog) {
                                                commonDialog.dismiss();
                                                openGps();
                                            }
                                        }).setNegativeButton("取消", new CommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(CommonDialog commonDialog) {
                                                commonDialog.dismiss();
                                                finish();
                                            }
                                        }).build();
                            }
                        } else if (permission.shouldShowRationale) {
                            finish();
                        } else {
                            removeView(v);
                            new CommonDialog.CommonDialogBuilder(getOutActivity())
                                    .setTitle("位置权限申请")
                                    .setCustomView(v)
                                    .setMessage("为了正常连接音箱，请前往系统设置中开启位置权限")
                                    .setPositiveButton("去设置", new CommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(CommonDialog commonDialog) {
                                            commonDialog.dismiss();
                                            NBFPermission.openAppDetailPage(getOutActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_PERMISSION_SETTING);
                                        }
                                    }).setNegativeButton("取消", new CommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(CommonDialog commonDialog) {
                                            commonDialog.dismiss();
                                            finish();
                                        }
                                    }).build();
                        }
                        // Reached after either dialog branch, ending this emission without
                        // touching Bluetooth.
                        return Observable.empty();
                    }
                }).flatMap(new Function<Integer, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Integer integer) {
                        // Enable state 1 continues to the device name, 0 closes the screen, and
                        // any other value, say 2, shows the Bluetooth permission dialog.
                        if (integer == 1) {//打开
                            return rxBluetoothMgr.observeConnectedDeviceName()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.computation());
                        } else if (integer == 0) {
                            finish();
                        } else {
                            removeView(v);
                            new CommonDialog.CommonDialogBuilder(getOutActivity())
                                    .setTitle("蓝牙权限申请")
                                    .setCustomView(v)
                                    .setMessage("为了正常为机器人连接蓝牙，请前往系统设置中开启蓝牙权限")
                                    .setPositiveButton("去设置", new CommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(CommonDialog commonDialog) {
                                            commonDialog.dismiss();
                                            NBFPermission.openAppDetailPage(getOutActivity(), Manifest.permission.BLUETOOTH, REQUEST_PERMISSION_SETTING);
                                        }
                                    }).setNegativeButton("取消", new CommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(CommonDialog commonDialog) {
                                            commonDialog.dismiss();
                                            finish();
                                        }
                                    }).build();
                        }
                        // Ends this emission after a finish or dialog, so the step action never
                        // runs for a state other than 1.
                        return Observable.empty();

                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        NBFLog.d(TAG, "accept() called with: scanResult = [" + s + "]");
                        // nextStepId is fixed per call: the buttons pass 1 or 2, while onCreate
                        // and every settings return pass 0.
                        if(nextStepId == 1){
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Request code 0 matches no branch of onActivityResult, so coming back
                            // from Bluetooth settings starts nothing by itself.
                            startActivityForResult(intent,0);
                            mIsNext = true;
                        }else if(nextStepId == 2){
                            startConnectBLE();
                        }else{
                            BleManager.getInstance().unpairBondedDevices();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NBFLog.e(TAG,"onActivityResult >>> requestCode : "+requestCode);
        // Only the three known codes act; any other code, including 0, is ignored after the
        // superclass call.
        if(requestCode == CONNECT_REQUEST){
            if(resultCode == Activity.RESULT_OK){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }else if(requestCode == REQUEST_PERMISSION_SETTING){
            onPermissionSettingsFinish();
        }else if(requestCode == REQUEST_GPS_SETTING){
            onGpsSettingsFinish();
        }
    }

    /**
     * Called after returning from the location settings page.
     */
    protected void onGpsSettingsFinish() {
        NBFLog.d(TAG, "onGpsSettingsFinish() called");
        requestLocationPermission();
    }

    /**
     * Like the GPS return, reruns the checks at step 0, so a permission just granted in settings
     * is picked up without another tap.
     */
    protected void onPermissionSettingsFinish() {
        requestLocationPermission();
    }

    /**
     * True when either the GPS or the network provider is enabled; for example GPS off with
     * network on still returns true.
     */
    public final boolean gpsIsOpen() {
        LocationManager locationManager = (LocationManager) getOutActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }
    /**
     * 打开GPS
     */
    public final void openGps() {
        // Launched for a result so the return lands in onGpsSettingsFinish through
        // REQUEST_GPS_SETTING.
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(i, REQUEST_GPS_SETTING);
    }
}
