/*
 * Lets the user choose a Wi-Fi network and enter its password, then hands the SSID, password and a
 * device code to the connect screen. On creation it fetches the device code and starts a
 * permission chain. If location access is granted, location is on and ApUtils reports the hotspot
 * off, the chain enables Wi-Fi and scans, and the first result is selected by default. When the
 * hotspot is on, its configuration fills the fields instead and no scan runs. Choosing a network
 * sets the password area from its capabilities, restores a saved password and checks 2.4 GHz
 * support. The next button may detour through notification-policy settings before starting the
 * connect activity and finishing.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.AssetsUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.network.NetworkRequester;
import com.tencent.nbf.robot.ava.permission.PermissionRequester;
import com.tencent.nbf.robot.ava.permission.PermissionResult;
import com.tencent.nbf.robot.ava.protocol.jce.GetDeviceCodeRequest;
import com.tencent.nbf.robot.ava.temp.net.ble.WifiConfigBleManager;
import com.tencent.nbf.robot.ava.temp.net.wifi.WifiScanner;
import com.tencent.nbf.robot.ava.ui.adapter.WifiListViewAdapter;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.views.CommonDialog;
import com.tencent.ngg.wupdata.utils.FileUtil;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StandardWifiSelectActivity extends BasePluginActivity implements TextWatcher, View.OnClickListener, View.OnLayoutChangeListener, AdapterView.OnItemClickListener, INBFEventListener {
    private static final String TAG = "WifiSelectAct";
    public static final String NEED_RETURN_HOME = "needReturnHome";
    /**
     * Compared in startConntectAct with the time since codeGenerateStartTime: a code received 299
     * 000 ms ago is still forwarded, while at 301 000 ms an empty string is sent instead.
     */
    private static final long CODE_VALIDATE_TIME = 5 * 60 * 1000;               // 验证作用是否失效时间（5分钟）

    /**
     * Request codes for startActivityForResult; onActivityResult routes each one to its handler,
     * and a code it does not recognise is ignored.
     */
    private static final int REQUEST_GPS_SETTING = 1001;
    private static final int REQUEST_PERMISSION_SETTING = 1002;
    private static final int REQUEST_PERMISSION_VOL = 1003;
    private static final int CONNECT_REQUEST = 2001;
    private ListView mListView;

    private TextView mBtnNext;                                                 // 连接下一步按钮

    private WifiListViewAdapter adapter;
    /**
     * Stays null until a network is chosen; the scan subscriber auto-selects the first result only
     * while this is null, so later rescans do not replace the user's choice.
     */
    private ScanResult selectScanResult;
    private WifiScanner rxWifi;                                                // RxWifi包装类
    private PermissionRequester rxPermissions;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than reassigned, and notifyDataSetChanged then redraws it.
     */
    private List<ScanResult> scanResultList;
    private Disposable subscribe;                                               // 权限订阅
    private EditText mEdWifiPwd;                                               // 输入密码框
    private TextView mTvWifiName;                                               // 显示wifi名称
    /**
     * While this is 0 the elapsed time in startConntectAct equals the current epoch milliseconds,
     * far beyond the validity window, so no code is forwarded until getWifiConfigCode succeeds.
     */
    private long codeGenerateStartTime = 0;
    private boolean needReturnHome = false;                                     // 返回首页的标记

    private ImageView mIvWifiImg;                                               // wifi图标
    private LinearLayout mLlCenter;                                             // 中间容器
    private View mViewLine;                                                     // 输入密码分割线
    private View mLlPwd;                                                        // 密码输入区域
    private View mRlRoot;
    /**
     * Whether the password is currently shown as plain text; the mIvHide click flips it after
     * switching the transformation method.
     */
    private boolean mCanSee = false;
    private ScrollView mScrollView;
    private DialogPlus mDialog;
    private DialogPlus mOpenBtDlg;
    private View mTvText;
    private String mCode = "";                                                     // 设备码
    private boolean mFirstStart = true;                                            // 记录第一次进入页面的标志，仅在蓝牙关闭状态下才会记录第一次启动
    /**
     * Lets an empty scan result rerun the permission chain exactly once; a second empty result
     * finishes the page.
     */
    private boolean isShowRequestPermission = false;
    private static final String MEIZU_NOTE6 = "M6 Note";
    /**
     * Read from the "intent_type" extra; it switches the note text and is forwarded unchanged to
     * the connect activity.
     */
    private boolean mIsVersion2 = false;
    private CommonDialog mCommonDlg;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_wifi_select);
        // Reports page events with codes "01", "03" and "04" and value 100; the click handlers
        // report the same codes with value 200.
        NBFSTInfo.reportAction(getPrePageId(), "300003", "", "01", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), "300003", "", "03", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), "300003", "", "04", "", "", 100);
        init();
    }

    private void init() {

        // Initialised first because isBluetoothEnabled is queried later in init and again in
        // showIME.
        WifiConfigBleManager.INSTANCE.init(this);
        mRlRoot = findViewById(R.id.rl_root);
        needReturnHome = getIntent().getBooleanExtra(NEED_RETURN_HOME, false);
        mBtnNext = findViewById(R.id.tv_next);
        mTvWifiName = findViewById(R.id.wifi_name);
        mEdWifiPwd = findViewById(R.id.wifi_password);
        // The activity is its own watcher, so onTextChanged enables or disables the next button as
        // the password changes.
        mEdWifiPwd.addTextChangedListener(this);

        mScrollView = findViewById(R.id.scroll_view);
        mLlCenter = findViewById(R.id.center_layout);

        mIvWifiImg = findViewById(R.id.wifi_image);
        mLlPwd = findViewById(R.id.mLlPwd);
        mViewLine = findViewById(R.id.mViewLine);
        mTvText = findViewById(R.id.mTvText);

        // click
        mBtnNext.setOnClickListener(this);
        findViewById(R.id.wifi_name_layout).setOnClickListener(this);
        findViewById(R.id.mIvHide).setOnClickListener(this);

        HeaderView headerView = findViewById(R.id.mHeader);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackground(new ColorDrawable());
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            public void onLeftClick(View v) {
                // 点击返回
                finish();
                NBFSTInfo.reportAction(getPrePageId(), "300003", "", "01", "", "", 200);
            }

            public void onRightClick(View v) {

            }
        });

        scanResultList = new ArrayList<>();
        adapter = new WifiListViewAdapter(scanResultList);
        mListView = findViewById(R.id.list_view);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // Both helpers are built from getOutActivity() rather than this, in the same way that
        // system services are looked up elsewhere in the class.
        rxWifi = new WifiScanner(getOutActivity());
        rxPermissions = new PermissionRequester(getOutActivity());

        // The code request runs alongside the permission chain; its result arrives asynchronously
        // and is only read in startConntectAct.
        getWifiConfigCode();
        requestLocationPermission();

        // Paired with removeEventListener in onDestroy; handleUIEvent finishes the page when this
        // event arrives.
        NBFEventController.getInstance().addEventListener(100002, this);
        copyAssetsFileToSdcard();

        Intent intent = getIntent();
        if (intent != null) {
            // Checking hasExtra first keeps mIsVersion2 false and the default note text when the
            // extra is absent.
            if (intent.hasExtra("intent_type")) {
                mIsVersion2 = intent.getBooleanExtra("intent_type", false);
                if (mIsVersion2) {
                    ((TextView) mTvText).setText(getString(R.string.wifi_select_note_v2));
                }
            }
        }

        // This dialog can appear on top of any dialog the permission chain opens; either button
        // dismisses it, and only the first also asks the manager to enable Bluetooth.
        if (!WifiConfigBleManager.INSTANCE.isBluetoothEnabled()) {
            mOpenBtDlg = DialogUtils.showTwoButtonDlgV2(this, getString(R.string.open_ble_tip),
                    getString(R.string.to_open), getString(R.string.no_open),
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiConfigBleManager.INSTANCE.enableBluetooth();
                    mOpenBtDlg.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpenBtDlg.dismiss();
                }
            });
        }
    }

    @Override
    public String getPageId() {
        return "300003";
    }

    @Override
    protected void initImmersionBar() {
        // 状态栏浅色字体
        mImmersionBar = ImmersionBar.with(getOutActivity());
        mImmersionBar.keyboardEnable(false, 2)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    /**
     * Counts location as on when either the GPS or the network provider is enabled. A missing
     * LocationManager counts as off, which makes applyPermissionResult show the location dialog
     * with isGps true.
     */
    public final boolean gpsIsOpen() {
        LocationManager locationManager = (LocationManager) getOutActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        boolean network = false;
        if (locationManager != null) {
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } else {
            return false;
        }
        return gps || network;
    }

    /**
     * The settings screen returns through REQUEST_GPS_SETTING, and onGpsSettingsFinish then reruns
     * the whole permission chain.
     */
    public final void openGps() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_GPS_SETTING);
    }

    /**
     * 过程： 申请位置权限 -> 扫描wifi -> 显示wifi列表
     */
    private void requestLocationPermission() {
        NBFLog.d(TAG, "requestLocationPermission() called");
        // Chain: the permission result becomes an Integer through applyPermissionResult. A 1 from
        // that step starts a Wi-Fi scan. A 0 finishes the page. Any other value shows the Wi-Fi
        // permission dialog unless the page is already finishing. The non-scan branches return
        // Observable.empty() instead of scan results.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        subscribe = rxPermissions.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .flatMap((Function<PermissionResult, ObservableSource<Integer>>) permissionResult -> {
                    NBFLog.i(TAG, "[zany] flatMapSingle permission granted: " + permissionResult.granted);
                    NBFLog.e(TAG, "requestLocationPermission >>> permission" + permissionResult.granted + ">>>" + permissionResult.shouldShowRationale);
                    return applyPermissionResult(permissionResult);
                })
                .flatMap((Function<Integer, ObservableSource<List<ScanResult>>>) result -> {
                    NBFLog.i(TAG, "[zany] flatMapSingle enable wifi result.");
                    Observable<List<ScanResult>> flowable = null;
                    if (result == 1) {
                        flowable = rxWifi.scanResults(true)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.computation());
                    } else {
                        if (result == 0) {
                            finish();
                        } else {
                            if (!isFinishing()) {
                                showWiFiPermissionDlg();
                            }
                        }
                        flowable = Observable.empty();
                    }
                    return flowable;
                })
                .subscribe((Consumer<List<ScanResult>>) scanResult -> {
                    NBFLog.d(TAG, "accept() called with: scanResult = [" + scanResult + "]");
                    // Clear and addAll keep the adapter's list reference intact.
                    scanResultList.clear();
                    scanResultList.addAll(scanResult);
                    adapter.notifyDataSetChanged();

                    // An empty list the first time sets isShowRequestPermission and reruns the
                    // chain; if the rerun is also empty, the page finishes.
                    if (scanResultList.size() == 0) {
                        if (!isShowRequestPermission) {
                            isShowRequestPermission = true;
                            requestLocationPermission();
                        } else {
                            finish();
                        }
                    } else {
                        if (selectScanResult == null) {
                            // 启动页面默认选择第一个
                            setSelectWifi(scanResultList.get(0));
                        }
                    }
                });
    }

    /**
     * Emits a value only when the permission is granted, location is on and the hotspot is off, by
     * returning the enableWifi stream. Every other case returns empty, so the next flatMap never
     * runs. This means its 0 and other-value branches react only to what enableWifi emits. With
     * the hotspot on, setWiFiApState fills the screen directly and no scan happens.
     */
    private ObservableSource<Integer> applyPermissionResult(final PermissionResult permissionResult) {
        if (permissionResult.granted) {
            if (gpsIsOpen()) {
                if (!ApUtils.isApEnable(this)) {
                    return rxWifi.enableWifi()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.computation());
                } else {
                    setWiFiApState(ApUtils.getApResult(this));
                }
            } else {
                showLocationPermissionDlg(true);
            }
        } else {
            // A denial that still allows the rationale closes the page. A denial without it, as
            // Android reports after a permanent refusal, sends the user towards the app's settings
            // page instead.
            if (permissionResult.shouldShowRationale) {
                finish();
            } else {
                showLocationPermissionDlg(false);
            }
        }
        return Observable.empty();
    }

    /**
     * Any tracked dialog is dismissed first so mDialog always refers to the one on screen. The
     * confirm button opens the app detail page, and cancel closes the page.
     */
    private void showWiFiPermissionDlg() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogUtils.showTwoButtonDlgV2(this, "Wi-Fi权限申请",
                "为了正常为机器人连接Wi-Fi，请前往系统设置中开启Wi-Fi权限",
                "去设置", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        NBFPermission.openAppDetailPage(StandardWifiSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        finish();// 没有权限直接退出当前界面
                    }
                });
    }

    /**
     * isGps picks the target of the confirm button: the location source settings (answered through
     * REQUEST_GPS_SETTING) or the app detail page for the coarse location permission.
     */
    private void showLocationPermissionDlg(final boolean isGps) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogUtils.showTwoButtonDlgV2(this, "位置权限申请",
                "为了正常为机器人连接Wi-Fi，请前往系统设置中开启位置权限",
                "去设置", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        if (isGps) {
                            openGps();
                        } else {
                            NBFPermission.openAppDetailPage(StandardWifiSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        finish();// 没有权限直接退出当前界面
                    }
                }, null, false);
    }

    /**
     * An empty SSID skips the check. The result is posted to the main handler, and the toast is
     * shown only if the name field still shows the same SSID, so a late answer for a network the
     * user has since left is ignored. Errors are only logged.
     */
    private void updateWiFiListToCheckIfSupport24GHz(final String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            rxWifi.check24GHzSupport(ssid)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(final Boolean is24GHzWiFi) {
                            HandlerUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!is24GHzWiFi && ssid.equals(mTvWifiName.getText().toString())) {
                                        NBFToast.makeText(AppContextHolder.getAppContext(), "当前WiFi为5G频段，暂不支持", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            NBFLog.e(TAG, "check24GHzSupport error: " + throwable);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                NBFSTInfo.reportAction(getPrePageId(), "300003", "", "04", "", "", 200);
                // Defaults to true; the volume dialog's negative button stores false, after which
                // taps skip the volume check entirely.
                boolean needSetting = NBFSettings.getBoolean("NeedSetVolume", true);
                if (needSetting && checkIfNeedSetVolume()) { // 检测是否需要自动调整音量
                    showVolumeSetDialog(getResources().getString(R.string.volume_dlg_title), getResources().getString(R.string.volume_dlg_content));
                } else {
                    // Blocks only when the password row is visible, the password is empty and the
                    // hotspot is off. An open network hides the row, so it passes with an empty
                    // password.
                    if (!(mLlPwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdWifiPwd.getText()) && !ApUtils.isApEnable(this))) {
                        startConntectAct();
                    }
                }
                break;
            case R.id.wifi_password:
                //点击过该按钮上报
                NBFSTInfo.reportAction(getPrePageId(), "300003", "", "02", "", "", 200);
                break;
            case R.id.wifi_name_layout:
                NBFSTInfo.reportAction(getPrePageId(), "300003", "", "03", "", "", 200);
                // With results present the row toggles the list. Closing it reapplies the layout
                // with update false, which keeps the typed password and skips the 2.4 GHz check.
                // Opening it rescans first. With no results, it only reruns the chain.
                if (scanResultList.size() > 0) {
                    if (mListView.getVisibility() == View.VISIBLE) {
                        setListStatus(false);
                        initSelectLayout(false);
                        NBFLog.e(TAG, mTvWifiName.getText().toString());
                    } else {
                        requestLocationPermission();
                        hideIME();
                        setListStatus(true); // show list view
                    }
                } else {
                    requestLocationPermission();
                }
                break;
            case R.id.mIvHide:
                ImageView imageView = null;
                if (v instanceof ImageView) {
                    imageView = (ImageView) v;
                }
                if (mCanSee) {
                    mEdWifiPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.ic_hide);
                    }
                } else {
                    mEdWifiPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.ic_show);
                    }
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mEdWifiPwd.setSelection(mEdWifiPwd.getText().length());
                mCanSee = !mCanSee;
                break;
            default:
                break;
        }
    }

    /**
     * True only on API 24 or later when notification policy access is not granted; on earlier
     * versions it always returns false, so the dialog never appears.
     */
    private boolean checkIfNeedSetVolume() {
        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return mgr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !mgr.isNotificationPolicyAccessGranted();
    }

    protected void onGpsSettingsFinish() {
        NBFLog.d(TAG, "onGpsSettingsFinish() called");
        requestLocationPermission();
    }

    protected void onPermissionSettingsFinish() {
        // 从授权设置回来后重新请求权限
        requestLocationPermission();
    }

    /**
     * Used while the hotspot is on. A non-null config shows its SSID read-only and decides the
     * password row from ApUtils.isWifiSecurity, prefilling preSharedKey when secured. A null
     * config makes the name field editable with a hint and shows the password row, so the user
     * types both.
     */
    private void setWiFiApState(WifiConfiguration config) {
        NBFLog.i(TAG, "[zany] setWiFiApState config: " + config);
        mTvWifiName.setVisibility(View.VISIBLE);
        if (config != null) {
            mTvWifiName.setText(config.SSID);
            mTvWifiName.setFocusable(false);
            mTvWifiName.setFocusableInTouchMode(false);
            if (!ApUtils.isWifiSecurity(config)) {
                mLlPwd.setVisibility(View.GONE); // 未加密
            } else {
                mLlPwd.setVisibility(View.VISIBLE);
                mEdWifiPwd.setText(config.preSharedKey);
            }
        } else {
            mLlPwd.setVisibility(View.VISIBLE);
            mTvWifiName.setHint(R.string.wifi_ap_enter_tips);
            mTvWifiName.setFocusable(true);
            mTvWifiName.setFocusableInTouchMode(true);
        }
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open list first; only a second press reaches the default behaviour.
        if (mListView.getVisibility() == View.VISIBLE) {
            setListStatus(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * update true loads the password saved under this SSID and runs the 2.4 GHz check. Any
     * capability string without WPA, WEP (in upper or lower case) or SAE is treated as an open
     * network. WPA2 strings also match "WPA".
     */
    private void initSelectLayout(boolean update) {
        if (selectScanResult != null) {
            mTvWifiName.setText(selectScanResult.SSID);
            // For example, "[ESS]" contains none of the markers, so the network is treated as open
            // and the next button is enabled with no password.
            String cap = selectScanResult.capabilities.trim();
            if (!cap.contains("WPA") && !cap.contains("wpa") && !cap.contains("wep") && !cap.contains("WEP") && !cap.contains("SAE")) {
                setEncrypted(false);
                hideIME();
                mTvText.setVisibility(View.VISIBLE);
                showTips(false);
            } else {
                setEncrypted(true);
                // 回显密码
                NBFLog.i(TAG, "savePwd length: " + NBFSettings.getString(selectScanResult.SSID, "").length());
                // The key is the SSID, matching the NBFSettings.set call in startConntectAct,
                // which stores the last password used under the name field's text.
                final String savePwd = NBFSettings.getString(selectScanResult.SSID, "");
                // Only a change of network overwrites the field, so re-showing the same network
                // keeps whatever the user has typed.
                if (update) {
                    mEdWifiPwd.setText(savePwd);
                }

                if (!TextUtils.isEmpty(savePwd)) {
                    int len = savePwd.length();
                    if (len > 0) {
                        // When update is false the field may hold text shorter than the saved
                        // password, so a selection at len can be out of range; the exception is
                        // caught and logged.
                        try {
                            mEdWifiPwd.setSelection(len);
                        } catch (IndexOutOfBoundsException e) {
                            NBFLog.w(TAG, e.getMessage());
                        }
                    }
                }
                mEdWifiPwd.requestFocus();

                mTvText.setVisibility(View.VISIBLE);
                showIME();
                showTips(true);
            }

            if (update) {
                // 检测是否支持2.4GHz频段
                updateWiFiListToCheckIfSupport24GHz(mTvWifiName.getText().toString());
            }
        }
    }

    /**
     * Moves the note below the content: 152 dp when the password row is shown, 96 dp when it is
     * hidden.
     */
    private void showTips(boolean needPwd) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvText.getLayoutParams();
        if (needPwd) {
            layoutParams.topMargin = ViewUtils.dp2px(mTvText.getContext(), 152);
        } else {
            layoutParams.topMargin = ViewUtils.dp2px(mTvText.getContext(), 96);
        }
        mTvText.setLayoutParams(layoutParams);
    }

    /**
     * Open networks force the next button on because no password is needed; for secured ones the
     * button state is left to onTextChanged.
     */
    private void setEncrypted(boolean encrypted) {
        if (encrypted) {
            mIvWifiImg.setImageResource(R.drawable.ic_wifi_select); // lock
            mViewLine.setVisibility(View.VISIBLE);
            mLlPwd.setVisibility(View.VISIBLE);
            NBFSTInfo.reportAction(getPrePageId(), "300003", "", "02", "", "", 100);
        } else {
            mIvWifiImg.setImageResource(R.drawable.ic_wifi_select_unlock); // unlock
            mViewLine.setVisibility(View.GONE);
            mLlPwd.setVisibility(View.GONE);
            mBtnNext.setEnabled(true); // 无密码也可以连网
        }
    }

    /**
     * Remember the password row's visibility while the list covers it, so setListStatus(false) can
     * restore it.
     */
    private int vis = View.GONE;
    private boolean change = false;

    /**
     * Hiding the list first forces the row GONE and restores it only if it was saved. So a row
     * that was already GONE when the list opened stays GONE afterwards.
     */
    private void setListStatus(boolean showList) {
        if (showList) {
            mBtnNext.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mTvText.setVisibility(View.GONE);
            if (mLlPwd.getVisibility() != View.GONE) {
                vis = mLlPwd.getVisibility();
                change = true;
                mLlPwd.setVisibility(View.GONE);
            }
        } else {
            mBtnNext.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mTvText.setVisibility(View.VISIBLE);
            mLlPwd.setVisibility(View.GONE);
            if (change) {
                mLlPwd.setVisibility(vis);
                change = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NBFLog.d(TAG, android.os.Build.MODEL);
        // The root is revealed here if hidden; on the model named by MEIZU_NOTE6 this happens
        // after 200 ms, and on any other model at once.
        if (mRlRoot.getVisibility() != View.VISIBLE) {
            // 魅族M6 Note上延迟200ms显示
            if (!MEIZU_NOTE6.equals(android.os.Build.MODEL)) {
                mRlRoot.setVisibility(View.VISIBLE);
            } else {
                mRlRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRlRoot.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
        mScrollView.addOnLayoutChangeListener(this);
        mLlCenter.addOnLayoutChangeListener(this);
    }

    /**
     * update is true only when the SSID differs from the name field. Picking the network already
     * shown passes false, which keeps the typed password and does not rerun the 2.4 GHz check.
     */
    private void setSelectWifi(ScanResult result) {
        selectScanResult = result;
        initSelectLayout(!TextUtils.equals(selectScanResult.SSID, mTvWifiName.getText().toString()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is hidden before the new selection, so the restored row visibility is then
        // overridden by initSelectLayout for the chosen network.
        setListStatus(false); // hide list and show confirm layout
        setSelectWifi(scanResultList.get(position));
    }

    /**
     * 显示键盘
     */
    private void showIME() {
        // The keyboard is skipped only on the first call while Bluetooth is off; that call just
        // clears mFirstStart, and every later call shows it.
        if (!mFirstStart || WifiConfigBleManager.INSTANCE.isBluetoothEnabled()) {
            Activity activity = getOutActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    imm.showSoftInput(activity.getCurrentFocus(), 2);
                }
            }
        } else {
            mFirstStart = false;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideIME() {
        Activity activity = getOutActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when some view has focus and is attached to a window; otherwise nothing
        // happens.
        if (imm != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NBFLog.e(TAG, "onActivityResult >>> requestCode : " + requestCode);
        if (requestCode == CONNECT_REQUEST) {
            // 连网回调
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_SETTING) {
            // 授权回调
            onPermissionSettingsFinish();
        } else if (requestCode == REQUEST_GPS_SETTING) {
            // GPS设置回调
            onGpsSettingsFinish();
        } else if (requestCode == REQUEST_PERMISSION_VOL) {
            // 设置权限回调
            if (!checkIfNeedSetVolume()) {
                startConntectAct();
            }
        }
    }

    /**
     * The password is taken only from a visible row, so open networks send an empty string. The
     * explicit component targets SimpleConnectActivity. The password is saved under the name
     * field's text for initSelectLayout to read back. The page finishes after starting the next
     * screen.
     */
    private void startConntectAct() {
        hideIME();
        String password = "";
        if (mLlPwd.getVisibility() == View.VISIBLE) {
            password = mEdWifiPwd.getText().toString();
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.SimpleConnectActivity"));
        intent.putExtra("key_pre_page_id", getPageId());
        intent.putExtra("wifiName", mTvWifiName.getText().toString());
        intent.putExtra("wifiPassword", password);

        String code = "";
        long value = System.currentTimeMillis() - codeGenerateStartTime;
        if (value <= CODE_VALIDATE_TIME) {
            code = mCode;
        }
        intent.putExtra("code", code);

        intent.putExtra("intent_type", mIsVersion2);

        NBFLog.i(TAG, "saveWifi ssid: " + mTvWifiName.getText().toString() + ", pwd length: " + password.length());
        // 记录当前连接的wifi和对应的密码
        NBFSettings.set(mTvWifiName.getText().toString(), password);
        NBFSTInfo.reportAction(getPrePageId(), "300003", "", "02", "", "", 200);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after super.finish() so it does not stay over the next screen.
        hideIME();
        if (needReturnHome) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommonDlg != null) {
            mCommonDlg.dismiss();
        }
        if (mOpenBtDlg != null && mOpenBtDlg.isShowing()) {
            mOpenBtDlg.dismiss();
        }
        NBFEventController.getInstance().removeEventListener(100002, this);
        // Disposing the chain stops late scan results from touching the list and views of a
        // destroyed page.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // For any view other than mScrollView (mLlCenter is the only other one registered), the
        // padding is cleared and the scroll view's top is reset to 0.
        if (v != mScrollView) {
            mLlCenter.setPadding(0, 0, 0, 0);
            mScrollView.setTop(0);
        }
    }

    public void handleUIEvent(Message msg) {
        NBFLog.e(TAG, "EVENT_ID_CLOSE-----------" + msg.what);
        // Only event 100002 has an effect; any other id is logged and ignored.
        switch (msg.what) {
            case 100002:
                finish();// 关闭当前页面
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        NBFLog.e(TAG, "afterTextChanged  ==   is null ? " + TextUtils.isEmpty(s) + "len = " + (TextUtils.isEmpty(s) ? "0" : s.length()));
        // TextUtils.isEmpty already covers null and zero length. Clearing the password disables
        // the next button unless the hotspot is on, and any character enables it.
        if (TextUtils.isEmpty(s) || s.length() == 0) {
            // 热点开启时不禁用按钮
            if (!ApUtils.isApEnable(this)) {
                mBtnNext.setEnabled(false);
            }
        } else {
            mBtnNext.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 复制assets目录下的音频包到手机内存
     */
    private void copyAssetsFileToSdcard() {
        String sourceFile = "musicfile.pcm";                      // 音频包文件名称
        String targetFile = "musicfile.pcm";
        NBFLog.i(TAG, "copyAssetsToSD: " + targetFile);
        String fullPath = AppContextHolder.getExternalFilesDir() + File.separator + targetFile;
        //检测是否存在
        if (FileUtil.isFileExists(fullPath)) {
            NBFLog.i(TAG, "already copy no need to copy again: " + targetFile);
        } else {
            AssetsUtils.getInstance(getOutActivity()).copyAssetsToSD(sourceFile, targetFile);
            AssetsUtils.getInstance(getOutActivity()).setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
                public void onSuccess() {
                    NBFLog.i(TAG, "copyAssetsToSD: onSuccess");
                }

                public void onFailed(String error) {
                    NBFLog.i(TAG, "copyAssetsToSD: onFailed =" + error);

                }
            });
        }
    }

    /**
     * 获取配网用的设备码
     */
    private void getWifiConfigCode() {
        //从本地获取uid
        BizUserInfo userInfo = NBFUserInfoUtil.getUserInfo(false);
        // Without a user or uid no request is sent, which leaves mCode empty and
        // codeGenerateStartTime at 0, so startConntectAct forwards an empty code.
        if (userInfo == null) {
            NBFLog.e(TAG, "userInfo is null--->code：");
            return;
        } else if (TextUtils.isEmpty(userInfo.uid)) {
            NBFLog.e(TAG, "uid is null--->code：");
            return;
        }
        NetworkRequester.sendRequest(new GetDeviceCodeRequest(userInfo.uid), "")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String code) {
                        // The timestamp is taken when the code arrives, which starts the validity
                        // window checked in startConntectAct.
                        codeGenerateStartTime = System.currentTimeMillis();
                        StandardWifiSelectActivity.this.mCode = code;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        NBFLog.e(TAG, "getWifiConfigCode error: " + throwable);
                    }
                });
    }

    /**
     * 弹出调整音量提示框
     */
    private void showVolumeSetDialog(String title, String content) {
        // Any earlier dialog is dismissed first. The positive button opens the notification policy
        // settings, answered through REQUEST_PERMISSION_VOL. The negative button stores
        // NeedSetVolume as false but does not connect on this tap; the next tap goes straight to
        // the connect check.
        if (mCommonDlg != null) {
            mCommonDlg.dismiss();
        }
        View view = View.inflate(this, R.layout.dialog_alert, null);
        mCommonDlg = new CommonDialog.CommonDialogBuilder(getOutActivity())
                .setTitle(title)
                .setCustomView(view)
                .setMessage(content)
                .setPositiveButton(getResources().getString(R.string.dlg_permission_positive),
                        new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                startActivityForResult(intent, REQUEST_PERMISSION_VOL);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.dlg_permission_negative),
                        new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {
                                NBFSettings.set("NeedSetVolume", false);
                                dialog.dismiss();
                            }
                        })
                .build();
    }

}
