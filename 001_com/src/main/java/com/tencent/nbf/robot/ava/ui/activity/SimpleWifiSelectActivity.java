/*
 * Guides the user to choose the Wi-Fi network the robot should join. On resume it makes sure Wi-Fi
 * is on, asking the helper to enable it and waiting three seconds if it is off. It then requests
 * coarse location and reads the connected SSID to show either a no-Wi-Fi state or the network name
 * with a password field. The password is prefilled from WifiPasswordStore, and pressing next saves
 * it and starts SimpleConnectActivity for a result; an OK result is passed back and this screen
 * finishes. The requestPermission flag stops onResume from restarting the flow while the
 * permission prompt is open, and the timer and connection-watch subscriptions are disposed in
 * onPause and onDestroy.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.permission.PermissionResult;
import com.tencent.nbf.robot.ava.permission.PermissionRequester;
import com.tencent.nbf.robot.ava.temp.net.wifi.RxWifiHelper;
import com.tencent.nbf.robot.ava.temp.net.wifi.WifiPasswordChecker;
import com.tencent.nbf.robot.ava.temp.net.wifi.WifiPasswordStore;
import com.tencent.nbf.robot.ava.views.BottomSelectView;
import com.tencent.nbf.robot.ava.views.CommonDialog;
import com.tencent.nbf.robot.ava.views.DialogHelper;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.concurrent.TimeUnit;

/**
 * Wifi选择界面
 */
public class SimpleWifiSelectActivity extends BasePluginActivity
        implements TextWatcher, View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Request codes for startActivityForResult; onActivityResult acts only on CONNECT_REQUEST,
     * while coming back from system Wi-Fi settings simply leads through onResume again.
     */
    private static final int WIFI_SETTINGS_REQUEST = 2002;
    private static final int CONNECT_REQUEST = 2001;

    /**
     * Label of the single item in the switch sheet; the item click listener compares against this
     * same constant, so both uses must stay identical.
     */
    private static final String SWITCH_WIFI = "切换WiFi";
    private static final String TAG = SimpleWifiSelectActivity.class.getSimpleName();
    private boolean needReturnHome = false;

    private TextView mTvTitle;
    private TextView mTvWifiName;
    private EditText mEdWifiPwd;
    private ScrollView mScrollView;
    private LinearLayout mLlPwd;
    private LinearLayout mLlCenter;
    private Button mBtnNext;
    private ImageView mIvWifi;
    private View mViewNoWifi;
    private View mViewLine;
    private RxWifiHelper rxWifi;
    private PermissionRequester rxPermissions;
    /**
     * Watches for a Wi-Fi connection while none is present; it is replaced each time
     * wifiNoConnected runs and disposed in onPause and onDestroy.
     */
    private Disposable connectSubscribe;
    /**
     * Pending three-second delay between Wi-Fi being switched on and the permission step; it is
     * disposed before being replaced, so only one timer is pending at a time.
     */
    private Disposable timerSubscribe;
    private View mIvNoWifi;
    /**
     * True from the start of the permission request until its result arrives; onResume checks it
     * because the system permission prompt pauses and resumes this activity.
     */
    private boolean requestPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_wifi_select);
        init();
    }

    private void init() {
        mTvTitle = (TextView) findViewById(R.id.bigtitle_text);
        mTvWifiName = (TextView) findViewById(R.id.wifi_name);
        mEdWifiPwd = (EditText) findViewById(R.id.wifi_password);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mLlCenter = (LinearLayout) findViewById(R.id.center_layout);
        mBtnNext = (Button) findViewById(R.id.next_button);
        mLlPwd = (LinearLayout) findViewById(R.id.wifi_password_layout);
        mViewNoWifi = findViewById(R.id.no_wifi_view);
        mIvNoWifi = findViewById(R.id.no_wifi_image);
        mViewLine = findViewById(R.id.wifi_name_line);
        mIvWifi = (ImageView) findViewById(R.id.wifi_image);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.wifi_name_layout).setOnClickListener(this);
        findViewById(R.id.connect_button).setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        // Both the scroll view and the center layout report to onLayoutChange, which tells them
        // apart by identity.
        mScrollView.addOnLayoutChangeListener(this);

        mEdWifiPwd.addTextChangedListener(this);
        mLlCenter.addOnLayoutChangeListener(this);
        // The next button stays disabled and the password row hidden until initLayoutWithSsid
        // decides them from the network state.
        mBtnNext.setEnabled(false);
        mLlPwd.setVisibility(View.GONE);

        // Both helpers are built on the host activity returned by getOutActivity, not on this
        // plugin activity.
        rxWifi = new RxWifiHelper(getOutActivity());
        rxPermissions = new PermissionRequester(getOutActivity());

    }

    @Override
    protected void onResume() {
        super.onResume();
        NBFLog.e(rxWifi.isWifiEnabled() + "-----wifi----"+requestPermission);
        // 权限申请过程中不重复检查
        if(!requestPermission){
            initLayoutWithWifiState();

        }
    }

    /**
     * Location permission is requested before the connected SSID is read. When it is granted, an
     * empty SSID shows the no-Wi-Fi state and any other SSID shows that network. When it is denied
     * with shouldShowRationale set, the screen closes. Otherwise a dialog about system settings
     * appears, and its cancel button closes the screen.
     */
    private void enterWifiConfigProcess() {
        // Set before the request so an onResume caused by the permission prompt does not start a
        // second request; the result callback clears it first.
        requestPermission = true;
        // Results are observed on the main thread because the callback updates views.
        rxPermissions.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult permissionResult) {
                        requestPermission = false;
                        if (permissionResult.granted) {
                            // 权限申请 granted
                            String ssid = rxWifi.getConnectedSsid();
                            // A null or empty SSID counts as not connected.
                            if (TextUtils.isEmpty(ssid)) {
                                wifiNoConnected();
                            } else {
                                wifiIsConnected(ssid);
                            }
                        } else {
                            if (permissionResult.shouldShowRationale) {
                                // 取消
                                finish();
                            } else {
                                new CommonDialog.CommonDialogBuilder(SimpleWifiSelectActivity.this).setCustomView(View.inflate(SimpleWifiSelectActivity.this, R.layout.dialog_alert, null))
                                        .setTitle("位置权限申请")
                                        .setMessage("为了正常为机器人连接Wi-Fi，请前往系统设置中开启位置权限")
                                        .setPositiveButton("去设置", new CommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(CommonDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("取消", new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(CommonDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).build();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Runs on every onResume while no permission request is pending, so each return to this
     * screen, including from system Wi-Fi settings, re-checks Wi-Fi from the start.
     */
    private void initLayoutWithWifiState() {

        NBFLog.e(rxWifi.isWifiEnabled() + "-----wifi----"+requestPermission);
        if (rxWifi.isWifiEnabled()) {
            // 存在wifi跳到输入 Password 界面
            enterWifiConfigProcess();
        } else {
            // 不存在 wifi 自动打开，跳到输入 Password 界面
            enableWifi();
        }
    }

    /**
     * Branches on the helper's integer result: 1 schedules the permission step after a delay, 0
     * closes the screen, and any other value shows a dialog pointing to system settings whose
     * cancel button closes the screen.
     */
    private void enableWifi() {
        rxWifi.requestEnableWifi()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        if (result == 1) {
                            // 成功打开
                            if (timerSubscribe != null) {
                                timerSubscribe.dispose();
                            }
                            // 3 * 1000 ms gives a 3-second wait before enterWifiConfigProcess; the
                            // earlier timer was disposed just above, so repeated results cannot
                            // queue two permission requests.
                            timerSubscribe = Observable.timer(3 * 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) {
                                            enterWifiConfigProcess();
                                        }
                                    });

                        } else if (result == 0) {
                            finish();
                        } else {
                            new CommonDialog.CommonDialogBuilder(SimpleWifiSelectActivity.this).setCustomView(View.inflate(SimpleWifiSelectActivity.this, R.layout.dialog_alert, null))
                                    .setTitle("Wi-Fi权限申请")
                                    .setMessage("为了正常为机器人连接Wi-Fi，请前往系统设置中开启Wi-Fi权限")
                                    .setPositiveButton("去设置", new CommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(CommonDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).build();
                        }
                    }
                });
    }

    /**
     * Shows the no-Wi-Fi layout, then subscribes again to connection changes. debounce(1000 ms)
     * passes a value only after a full second with no newer one, so a burst of changes gives a
     * single layout update. Only true values refresh the layout with the current SSID; a false
     * value leaves the layout as it is.
     */
    private void wifiNoConnected() {
        initLayoutWithSsid(null);
        if (connectSubscribe != null) {
            connectSubscribe.dispose();
        }
        connectSubscribe = rxWifi.observeWifiConnection().debounce(1000, TimeUnit .MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            String connectedSsid = rxWifi.getConnectedSsid();
                            initLayoutWithSsid(connectedSsid);
                        }
                    }
                });
    }


    /**
     * WiFi 已被连接
     */
    private void wifiIsConnected(String ssid) {
        // 跳到输入 Password 界面
        initLayoutWithSsid(ssid);
    }

    /**
     * An empty or null ssid hides the center block and shows the no-Wi-Fi views. A named network
     * shows the center block instead. When ssid does not equal the text already shown, the name is
     * replaced and the field is reset to the stored password, or to empty if none is stored.
     */
    private void initLayoutWithSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            // Clearing the name means the next non-empty ssid differs from it, so the stored
            // password is loaded again.
            mTvWifiName.setText("");
            mLlCenter.setVisibility(View.GONE);
            mTvTitle.setText("未检测到Wi-Fi");
            mViewNoWifi.setVisibility(View.VISIBLE);
            mIvNoWifi.setVisibility(View.VISIBLE);
            return;
        }

        mLlCenter.setVisibility(View.VISIBLE);
        mTvTitle.setText("请为机器人连接Wi-Fi");
        mViewNoWifi.setVisibility(View.GONE);
        mIvNoWifi.setVisibility(View.GONE);
        if (!ssid.equals(mTvWifiName.getText())) {
            mTvWifiName.setText(ssid);
            // 去从列表中取 当前ssid对应name的密码，若有,则显示；没有，则不显示。
            String password = WifiPasswordStore.getPassword(ssid);
            if (password == null) {
                password = "";
            }
            NBFLog.d("initLayoutWithSsid() called with: ssid = [" + ssid + "]");
            mEdWifiPwd.setText(password);
        }
        // check  wifi passwrod
        if (new WifiPasswordChecker(this).isPasswordRequired()) {
            mViewLine.setVisibility(View.VISIBLE);
            mLlPwd.setVisibility(View.VISIBLE);
            mEdWifiPwd.requestFocus();
            showIME();
            mIvWifi.setImageResource(R.drawable.wifi_icon_lock_active);
            if (!TextUtils.isEmpty(mEdWifiPwd.getText())) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        } else {
            mViewLine.setVisibility(View.GONE);
            mLlPwd.setVisibility(View.GONE);
            hideIME();
            mBtnNext.setEnabled(true);
            mIvWifi.setImageResource(R.drawable.wifi_icon_unlock_active);

        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs after every edit, including the setText in initLayoutWithSsid, and enables next only
     * for 8 or more characters; for example a 7-character entry keeps it disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mEdWifiPwd.getText().length() >= 8) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                hideIME();
                // 判断是否已经连接wifi
                String connectedWifiSsid = rxWifi.getConnectedSsid();
                Log.e("", "connectedWifiSsid:" + connectedWifiSsid);
                if (connectedWifiSsid == null) {
                    wifiNoConnected();
                    return;
                }
                // Stored under the displayed name, so the next visit to this network prefills the
                // field through initLayoutWithSsid.
                WifiPasswordStore.savePassword(mTvWifiName.getText() + "", mEdWifiPwd.getText().toString());
                /*
                 * -----------------------组件化通信----------------------
                 */
                Intent intent = new Intent();
                // The connect screen is addressed by explicit package and class names and receives
                // the name and password as the wifiName and wifiPassword extras.
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava","com.tencent.nbf.robot.ava.ui.activity.SimpleConnectActivity"));
                intent.putExtra("wifiName", mTvWifiName.getText().toString());
                intent.putExtra("wifiPassword", mEdWifiPwd.getText().toString());
                startActivityForResult(intent, CONNECT_REQUEST);
                break;
            case R.id.wifi_name_layout:
                hideIME();
                // Sheet with one item; choosing it opens system Wi-Fi settings, and on return
                // onResume re-checks the state.
                final BottomSelectView dialog = new BottomSelectView(this, null);
                dialog.setItems("是否切换Wi-Fi", new String[]{SWITCH_WIFI}, new int[]{
                                getResources().getColor(R.color.bottomselectview_item_text_color_red)},
                        new BottomSelectView.OnTagClickListener() {
                            @Override
                            public void onClick(String item) {
                                if (SWITCH_WIFI.equals(item)) {
                                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), WIFI_SETTINGS_REQUEST);
                                }
                            }
                        });
                final Dialog dialog1 = DialogHelper.createDialog(getOutActivity(), dialog, 0);
                dialog.setHostDialog(dialog1);
                dialog1.show();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.connect_button:
                // Opens system Wi-Fi settings directly, without the confirming sheet.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), WIFI_SETTINGS_REQUEST);
                break;
        }

    }

    /**
     * A layout change of the scroll view scrolls it to the bottom; a change of any other
     * registered view, here the center layout, clears that layout's padding and puts the scroll
     * view's top back at 0.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v == mScrollView) {
            mScrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            mLlCenter.setPadding(0, 0, 0, 0);
            mScrollView.setTop(0);
        }
    }

    /**
     * Repeats the disposal done in onPause; nulling the fields makes a second pass a no-op.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerSubscribe != null) {
            timerSubscribe.dispose();
            timerSubscribe = null;
        }
        if (connectSubscribe != null) {
            connectSubscribe.dispose();
            connectSubscribe = null;
        }
    }

    @Override
    protected void onPause() {
        // Both subscriptions are dropped whenever the screen leaves the foreground; onResume
        // restarts the Wi-Fi check, which creates them again when needed.
        super.onPause();
        if (timerSubscribe != null) {
            timerSubscribe.dispose();
            timerSubscribe = null;
        }
        if (connectSubscribe != null) {
            connectSubscribe.dispose();
            connectSubscribe = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful connect result is passed to this activity's caller and closes the
        // screen; any other result leaves it open for onResume to re-check.
        if (requestCode == CONNECT_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Acts only when some view has focus and a window token, so callers request focus first, as
     * initLayoutWithSsid does.
     */
    private void showIME() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().
                getWindowToken() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Does nothing unless a focused view attached to a window exists.
     */
    private void hideIME() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().
                getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Overridden so that every exit, including the back button and the dialog cancel buttons, also
     * hides the keyboard.
     */
    @Override
    public void finish() {
        super.finish();
        hideIME();
    }

}
