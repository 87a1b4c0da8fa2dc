/*
 * Provisions a device onto the phone's current Wi-Fi or hotspot. On creation it reads the SSID,
 * password and a starting code from the intent. Once the user's uid is checked, it asks the server
 * for a device code. With that code it sends the credentials through ElianNative smart-link,
 * SonicSender sound and BLE advertising, starts a UdpServer, and polls the code's status every 5
 * seconds. A good status reply leads to onSimpleWifiConfigSucc, and a timeout, error, empty code
 * or Wi-Fi drop leads to onSimpleWifiConfigFail; both stop the channels, dispose the subscriptions
 * and report through setState. The state field decides which result the connect button, header
 * back and back key send as message 100002.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.mediatek.elian.ElianNative;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.TaiqBindDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.ble.BluetoothHelper;
import com.tencent.nbf.robot.ava.network.DeviceStatusRequester;
import com.tencent.nbf.robot.ava.network.NetworkRequester;
import com.tencent.nbf.robot.ava.network.UdpServer;
import com.tencent.nbf.robot.ava.protocol.jce.GetDeviceCodeRequest;
import com.tencent.nbf.robot.ava.protocol.jce.QueryDeviceCodeStatusRequest;
import com.tencent.nbf.robot.ava.protocol.jce.QueryDeviceCodeStatusResponse;
import com.tencent.nbf.robot.ava.temp.net.sinvoice.SonicSender;
import com.tencent.nbf.robot.ava.temp.net.sinvoice.VolumeController;
import com.tencent.nbf.robot.ava.temp.net.ble.WifiConfigBleManager;
import com.tencent.nbf.robot.ava.temp.net.wifi.WifiScanner;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.ngg.wupdata.log.STLogItem;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SimpleConnectActivity extends BasePluginActivity implements View.OnClickListener, View.OnLongClickListener,
        UdpServer.Listener, SonicSender.SendCallback {

    private static final String TAG = "SimpleConnect";

    /**
     * Passed to retry(), so an error anywhere upstream of it re-subscribes the whole code request
     * and polling chain once before onError runs.
     */
    private static final int GET_CODE_REPEAT_COUNT = 1;
    /**
     * Number of status queries, started at delays of 0, 5000, ... 115000 ms, so polling spans
     * about 115 s. It is also how many non-success replies end the flow as a failure.
     */
    private static final int GET_STATUS_REPEAT_COUNT = 24;

    /**
     * Thresholds in MHz for reportWifiConfigResult: 2437 counts as 2.4 GHz and 5180 as 5.0 GHz. A
     * frequency strictly between the two keeps the 2.4 GHz default.
     */
    private static final int FREQUENCY_2_4_GHZ = 2500;
    private static final int FREQUENCY_5_0_GHZ = 4900;

    //0:2.4GHz 1:5.0GHz 2:热点
    private static final int WIFI_TYPE_2_4GHZ = 0;
    private static final int WIFI_TYPE_5_0_GHZ = 1;
    private static final int WIFI_TYPE_HOTSPOT = 2;

    /**
     * A DHCP gateway whose dotted string starts with this prefix is reported as a hotspot
     * connection, whatever the frequency.
     */
    private static final String DEFAULT_HOTSPOT_GATEWAY_PREFIX = "192.168.43.";

    private static final String CONNECT_ANIM = "connect_wifi.json";
    private static final String CONNECT_ANIM_IMAGE = "connect_wifi_images/";
    public static final int REQUEST_ENABLE_BT = 1;
    /**
     * When a result arrives with this request code, connect() runs again from the start.
     */
    private static final int REQUEST_PERMISSION_SETTING = 1001;


    /**
     * Used only as the BLE advertising callback. Both outcomes are only logged, so a failed
     * advertise does not change state and the other channels keep running.
     */
    static class MyAdvertiseCallback extends AdvertiseCallback {

        public MyAdvertiseCallback() {
            super();
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            NBFLog.d(TAG, "onStartSuccess");
        }

        @Override
        public void onStartFailure(int errorCode) {
            NBFLog.d(TAG, "onStartFailure errorCode=" + errorCode);
        }
    }

    /**
     * UI states read by setState, onClick, handleBackKey and the header back handler.
     */
    public static final int STATE_NO_CONNECT = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAIL = 4;
    /**
     * Sent as the result of reportWifiConfigResult, and CONNECT_RESULT_CANCEL is also sent as
     * msg.arg1. CONNECT_RESULT_SUCCESS (0) is also what ElianNative's init and start calls are
     * compared against.
     */
    private static final int CONNECT_RESULT_CANCEL = 1;
    private static final int CONNECT_RESULT_FAILED = -1;
    private static final int CONNECT_RESULT_SUCCESS = 0;

    /**
     * Failure codes passed on to reportWifiConfigResult. -1000 is used for missing user info;
     * -1001 is the value passed literally when starting smart-link fails.
     */
    private static final int FAIL_CODE_USER_INFO_INVALID = -1000;
    private static final int FAIL_CODE_OPEN_SMART_LINK_FAIL = -1001;
    public static final int FAIL_CODE_OPEN_SONIC_FAIL = -1002;
    /**
     * 用于检测wifi连接变化的disposable
     */
    private Disposable wifiStateDisposable;
    /**
     * Set in the observer's onSubscribe. Disposing it cancels the code request and any status
     * queries still waiting on their delay.
     */
    private Disposable easyLinkDisposable;
    /**
     * 用于声波配网
     */
    private SonicSender mSonicSendHandler;
    private VolumeController volumeController;
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mBtnConnect;
    private TextView mTvConnectLog;
    private LottieAnimationView mLAVConnecting;
    private ImageView mIvPhoto;
    private ImageView mIvFailed;
    private String wifiName;
    private String wifiPassword;
    private ElianNative elianNative;
    /**
     * Starts as the intent's "code" extra and is sent with the device-code request. It is then
     * replaced by the code the server returns, which onWifiConnected compares against.
     */
    private String wifiCode = "";
    private BizUserInfo mUserInfo;
    /**
     * Created with the activity on the main thread, so the delayed volume start runs there.
     */
    private Handler mHandler = new Handler();
    private int state = STATE_NO_CONNECT;
    private int mBotId = -1;
    /**
     * 用于检测wifi连接变化
     */
    private WifiScanner rxWifi;
    private UdpServer mUDPSocket;
    private DialogPlus mOpenBtDlg;
    private BluetoothHelper rxBluetoothMgr;

    /**
     * Static so that the static reportWifiConfigResult can compute stayInterval. It is set each
     * time connect() runs.
     */
    private static long mStartTime;
    /**
     * Set only in startSmartLink, so failures reported before a device code arrives carry a null
     * code.
     */
    private String mCode;
    /**
     * Failure step and code that setState(STATE_FAIL) reports, so they must be assigned before
     * each onSimpleWifiConfigFail call.
     */
    private int mFailStep = 1;
    private int mFailCode = 0;
    /**
     * Read from the "intent_type" extra. It only chooses between the two waiting texts shown in
     * STATE_CONNECTING.
     */
    private boolean mIsVersion2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_connect);
        // Records the page entry before init(), and init() starts provisioning straight away with
        // no user tap.
        NBFSTInfo.reportAction(getPrePageId(), "300004", "",
                "01", "", "", 100);
        init();

    }

    @Override
    public String getPageId() {
        return "300004";
    }

    /**
     * Binds the views and reads the Wi-Fi credentials from the intent. It fills in the user
     * header, creates the sound, volume and Bluetooth helpers, then calls connect().
     */
    private void init() {
        mBtnConnect = ((TextView) findViewById(R.id.mBtnConnect));
        mLAVConnecting = ((LottieAnimationView) findViewById(R.id.mLAVConnecting));
        mLAVConnecting.setScale(0.5f);
        mLAVConnecting.setImageAssetsFolder(CONNECT_ANIM_IMAGE);
        mLAVConnecting.setAnimation(CONNECT_ANIM);
        // The animation loops until onSimpleWifiConfigSucc or onSimpleWifiConfigFail cancels it.
        mLAVConnecting.loop(true);
        mLAVConnecting.playAnimation();
        mTvConnectLog = ((TextView) findViewById(R.id.mTvConnectLog));
        mTvTitle = ((TextView) findViewById(R.id.mTvTitle));
        mTvName = ((TextView) findViewById(R.id.mTvName));
        mIvFailed = ((ImageView) findViewById(R.id.mIvFailed));
        mIvPhoto = ((ImageView) findViewById(R.id.mIvPhoto));
        mBtnConnect.setOnClickListener(this);

        HeaderView mHeader = (HeaderView) findViewById(R.id.mHeader);
        mHeader.setLeftRes(R.drawable.ic_back);
        mHeader.setBackgroundIvColor(R.color.transparent);
        mHeader.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            public void onLeftClick(View view) {
                // Message.obtain leaves arg1 at 0, so the connecting and not-connected cases send
                // 0. Those two cases also report a cancel with step -2 and code -2. finish() only
                // schedules the close, so the code after it still runs.
                Message msg = Message.obtain();
                msg.what = 100002;
                finish();
                NBFLog.e(TAG, "mIvBack >>> " + state);
                if (state == STATE_SUCCESS) {
                    msg.arg1 = CONNECT_RESULT_CANCEL;
                    NBFSTInfo.reportAction(getPageId(), "300004", "",
                            "01", "", "", 200);
                } else if (state == STATE_FAIL) {
                    msg.arg1 = 0;
                    NBFSTInfo.reportAction(getPageId(), "300004", "",
                            "01", "", "", 200);
                } else if (state == STATE_CONNECTING || state == STATE_NO_CONNECT) {
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                            "01", "", "", 200);
                    reportWifiConfigResult(mCode, CONNECT_RESULT_CANCEL, -2, -2);
                }
                NBFEventDispatcher.getInstance().sendMessage(msg);
            }

            public void onRightClick(View view) {
            }
        });
        Intent intent = getIntent();
        wifiName = intent.getStringExtra("wifiName");
        wifiPassword = intent.getStringExtra("wifiPassword");
        wifiCode = intent.getStringExtra("code");
        mIsVersion2 = intent.getBooleanExtra("intent_type", false);
        // The password is logged only as "***" or an empty string.
        NBFLog.i(TAG, "wifiName:" + wifiName + ", wifiPassword=" + (TextUtils.isEmpty(wifiPassword) ? "" : "***")
                + ", wifiCode:" + wifiCode);
        mBtnConnect.setOnLongClickListener(this);

        rxWifi = new WifiScanner(AppContextHolder.getAppContext());
        // May be null; startEasyLink turns a null user or empty uid into a failure with step -1.
        mUserInfo = NBFUserInfoUtil.getUserInfo(false);
        if (mUserInfo != null) {
            Drawable drawable = getApplicationContext().getResources()
                    .getDrawable(R.drawable.ic_photo_holder);
            NBFImageLoader.load(mUserInfo.url, drawable, drawable, null, mIvPhoto, null, true);
            // userType 2 and 3 select two login labels, and any other value a fallback label. An
            // empty name is replaced by a fallback text.
            mTvName.setText((mUserInfo.userType == 2 ? "微信登录" : mUserInfo.userType
                    == 3 ? "QQ登录" : "未知用户") + ": " + (TextUtils.isEmpty(mUserInfo.name)
                    ? "未知" : mUserInfo.name));
        }


        // A failed load is only logged, and the ElianNative instance is then not created.
        if (!ElianNative.LoadLib()) {
            NBFLog.e("SmartConnection", "Error: can't load elianjni lib");
        } else {
            this.elianNative = new ElianNative();
        }
        this.mSonicSendHandler = new SonicSender(this);
        volumeController = new VolumeController(this);
        // The helper is later asked to restore the Bluetooth enabled state once provisioning
        // succeeds or fails.
        rxBluetoothMgr = new BluetoothHelper(getOutActivity());

        connect();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys pause volumeController and still reach super, so the system volume changes.
        // Back is consumed by returning true, so only handleBackKey handles it.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeController.setPaused(true);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the bound botId in the auth user info and pushes the update. The callback only logs
     * and stops the loading dialog, and nothing happens when there is no user info.
     */
    public void sync(final int botId) {
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            userInfo.botId = botId;
            NBFAuth.updateBizUserInfo(userInfo, new INBFCallback() {
                @Override
                public void onResult(int errorCode, int i1, String msg) {
                    NBFLog.d(TAG, "errorCode : " + errorCode);
                    DialogUtils.stopLoadingDialog();
                }
            });
        }
    }

    public void onClick(View view) {
        // Message 100002 is sent for every click, including in STATE_NO_CONNECT, where arg1 stays
        // 0 and the activity is not finished.
        Message msg = Message.obtain();
        msg.what = 100002;
        switch (view.getId()) {
            case R.id.mBtnConnect:
                if (state == STATE_SUCCESS) {
                    msg.arg1 = CONNECT_RESULT_CANCEL;
                    finish();
                    NBFSTInfo.reportAction(getPageId(), "300011", "",
                            "01", "", "", 200);
                } else if (state == STATE_FAIL) {
                    finish();
                    msg.arg1 = 0;
                    NBFSTInfo.reportAction(getPageId(), "300005", "",
                            "01", "", "", 200);
                } else if (state == STATE_CONNECTING) {
                    reportWifiConfigResult(mCode, CONNECT_RESULT_CANCEL, -2, -2);
                    finish();
                    msg.arg1 = 0;
                } else if (state == STATE_NO_CONNECT) {

                }
                break;
        }
        NBFEventDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Starts timing for the reports and proceeds only if the phone has a current SSID or its
     * hotspot is on. Otherwise it fails straight away with step and code -4.
     */
    private void connect() {
        mStartTime = SystemClock.elapsedRealtime();

        if (rxWifi.getCurrentSsid() != null || ApUtils.isApEnable(this)) {
            setState(STATE_CONNECTING);
            startEasyLink();

            // The disconnect watch is attached only when the hotspot is off, so in hotspot mode a
            // Wi-Fi drop does not end the flow.
            if (!ApUtils.isApEnable(this)) {
                wifiStateDisposable = rxWifi.watchDisconnect()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                NBFLog.i(TAG, "[zany] accept wifi disconnected.");
                                // Only a true emission counts as a disconnect; it stops the
                                // senders and fails with step and code -4.
                                if (aBoolean) {
                                    stopSmartLink();
                                    stopSonicLink();
                                    stopBleLink();
                                    mFailStep = -4;
                                    mFailCode = -4;
                                    onSimpleWifiConfigFail();
                                }
                            }
                        });
            }
        } else {
            mFailStep = -4;
            mFailCode = -4;
            onSimpleWifiConfigFail();
        }
    }

    /**
     * Shows the views for the given state and stores it. STATE_SUCCESS and STATE_FAIL also emit
     * the beacon with the time since connect() and call reportWifiConfigResult, so each call with
     * those states reports once.
     */
    private void setState(int state) {
        NBFLog.e(TAG, "setState >>> " + state);
        switch (state) {
            case STATE_NO_CONNECT:
                mTvTitle.setText("灯光闪烁后点击连接");
                mTvConnectLog.setText("长按机器人按钮");
                mBtnConnect.setVisibility(View.GONE);
                mBtnConnect.setEnabled(true);
                mBtnConnect.setVisibility(View.VISIBLE);
                mIvFailed.setVisibility(View.GONE);
                break;
            case STATE_CONNECTING:
                // mIsVersion2 only changes which device the waiting title tells the user to stand
                // near.
                if (mIsVersion2) {
                    mTvTitle.setText("请耐心等待1-2分钟\n" + "增大手机音量并靠近智能云台，配网会更快");
                } else {
                    mTvTitle.setText("请耐心等待1-2分钟\n" + "增大手机音量并靠近底座，配网会更快");
                }
                mTvConnectLog.setText("连接中...");
                mBtnConnect.setText("完成");
                mBtnConnect.setEnabled(false);
                mBtnConnect.setVisibility(View.GONE);
                mIvFailed.setVisibility(View.GONE);
                mTvName.setVisibility(View.VISIBLE);
                mIvPhoto.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                // The elapsed value is in milliseconds since connect() stored mStartTime.
                NBFBeacon.report("WifiConnectResult",
                        true,
                        SystemClock.elapsedRealtime() - mStartTime);
                NBFSTInfo.reportAction("", "400001", "",
                        "04", mCode, "", 0);
                NBFSTInfo.reportAction(getPageId(), "300011", "",
                        "01", "", "", 100);
                NBFSTInfo.reportAction(getPageId(), "300011", "",
                        "-1", "", "", 100);
                mTvTitle.setText("机器人已成功连接网络\n" + "成功绑定登录账号，所有功能与该账号关联");
                mTvConnectLog.setText("激活成功");
                mBtnConnect.setText("完成");
                mBtnConnect.setEnabled(true);
                mBtnConnect.setVisibility(View.VISIBLE);
                mIvFailed.setVisibility(View.GONE);
                mTvName.setVisibility(View.VISIBLE);
                mIvPhoto.setVisibility(View.VISIBLE);
                reportWifiConfigResult(mCode, CONNECT_RESULT_SUCCESS, 0, 0);
                break;
            case STATE_FAIL:
                NBFBeacon.report("WifiConnectResult",
                        false,
                        SystemClock.elapsedRealtime() - mStartTime);
                NBFSTInfo.reportAction("", "400001", "",
                        "04", mCode, "", -1);
                NBFSTInfo.reportAction(getPageId(), "300005", "",
                        "-1", "", "", 100);
                NBFSTInfo.reportAction(getPageId(), "300005", "",
                        "01", "", "", 100);
                mTvTitle.setText(getString(R.string.net_connect_failed));
                mTvConnectLog.setText("激活失败");
                mBtnConnect.setText("重新激活");
                mBtnConnect.setEnabled(true);
                mBtnConnect.setVisibility(View.VISIBLE);
                mIvFailed.setVisibility(View.VISIBLE);
                mBtnConnect.setVisibility(View.VISIBLE);
                mTvName.setVisibility(View.GONE);
                mIvPhoto.setVisibility(View.GONE);
                // Reads mFailStep and mFailCode, so callers must set them before moving to
                // STATE_FAIL.
                reportWifiConfigResult(mCode, CONNECT_RESULT_FAILED, mFailStep, mFailCode);
                break;
        }
        this.state = state;
    }

    /**
     * 配网结果信息上报
     *
     * @param code       配网code
     * @param result     -1为配网失败，1为用户主动退出，0为配网成功。
     * @param failedStep 失败步骤 -4：中途断开wifi -3：查询后台超时 -2：取消配网或SmartLink启动失败 -1：用户信息、uid或code为空，或查询出错
     * @param errCode    错误code
     */
    public static void reportWifiConfigResult(String code, int result, int failedStep, int errCode) {
        // Builds a TaiqBindDeviceInfo from the arguments and the phone's current Wi-Fi, then sends
        // it twice: as an ST log item and as a beacon event. A missing user is reported with uid
        // "null".
        STLogItem stLogItem = new STLogItem();
        stLogItem.logSubType = 4000;
        TaiqBindDeviceInfo taiqBindDeviceInfo = new TaiqBindDeviceInfo();
        taiqBindDeviceInfo.code = code;
        taiqBindDeviceInfo.errCode = errCode;
        taiqBindDeviceInfo.failedStep = failedStep;
        taiqBindDeviceInfo.result = result;
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        taiqBindDeviceInfo.uid = userInfo != null ? userInfo.uid : "null";
        taiqBindDeviceInfo.extraInfo = new HashMap<>();
        // Seconds since connect(), kept as a fraction; 12345 ms becomes "12.345".
        taiqBindDeviceInfo.extraInfo.put("stayInterval", String.valueOf(
                (SystemClock.elapsedRealtime() - mStartTime) / 1000.0
        ));
        WifiManager wifiManager = (WifiManager) AppContextHolder.getAppContext().getSystemService(Context
                .WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The SSID is recorded only once the supplicant has completed association, exactly as
        // WifiInfo returns it.
        if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            taiqBindDeviceInfo.wifiName = wifiInfo.getSSID();
        }
        int type = WIFI_TYPE_2_4GHZ;
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            String gateWay = int2IPString(dhcpInfo.gateway);
            if (gateWay != null && gateWay.startsWith(DEFAULT_HOTSPOT_GATEWAY_PREFIX)) {
                type = WIFI_TYPE_HOTSPOT;
            }
        }
        // Frequency is checked only if no hotspot was detected, and only on Lollipop or later with
        // a completed connection. Otherwise the type stays 2.4 GHz.
        if (type == WIFI_TYPE_2_4GHZ) {
            //5.0Ghz只用在L及以上
            if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && Build.VERSION
                    .SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int frequency = wifiInfo.getFrequency();
                if (frequency <= FREQUENCY_2_4_GHZ) {
                    type = WIFI_TYPE_2_4GHZ;
                } else if (frequency >= FREQUENCY_5_0_GHZ) {
                    type = WIFI_TYPE_5_0_GHZ;
                }
            }
        }
        taiqBindDeviceInfo.wifiType = type;
        NBFLog.i(TAG, "reportWifiConfigResult >> " + taiqBindDeviceInfo);
        stLogItem.logLevel = 100;
        stLogItem.logData = taiqBindDeviceInfo;
        NBFStatLog.reportST(stLogItem);
        // The beacon counts only CONNECT_RESULT_SUCCESS as success, so cancels (1) are reported as
        // not successful.
        NBFBeacon.report("WifiConfigResultNew", taiqBindDeviceInfo.result == CONNECT_RESULT_SUCCESS,
                taiqBindDeviceInfo.code, taiqBindDeviceInfo.uid,
                String.valueOf(taiqBindDeviceInfo.failedStep), String.valueOf(taiqBindDeviceInfo.errCode),
                taiqBindDeviceInfo.wifiName, String.valueOf(taiqBindDeviceInfo.wifiType));
    }

    public static String int2IPString(int ip) {
        StringBuilder result = new StringBuilder();
        result.append(ip & 0xff).append(".");
        result.append((ip >> 8) & 0xff).append(".");
        result.append((ip >> 16) & 0xff).append(".");
        result.append((ip >> 24) & 0xff);
        return result.toString();
    }

    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so the view's own click handling can
        // still follow it.
        mSonicSendHandler.shouldUseFreqTable();
        return false;
    }

    private void startSmartLink(String code) {
        // Stored first so that every later report carries this device code, even if smart-link
        // cannot start.
        this.mCode = code;

        // A missing ElianNative is treated as a failed init. An init failure is only reported and
        // does not end the flow; the sound, BLE and UDP channels keep running.
        int init = this.elianNative != null
                ? this.elianNative.initSmartConnectionFromNative("0", null, 0, 1, 1) : CONNECT_RESULT_FAILED;
        if (init != CONNECT_RESULT_SUCCESS) {
            NBFBeacon.report("WifiConnectStartSmartLink", false, 0L, -2);
            NBFSTInfo.reportAction("", "400001", "",
                    "03", code, "", -2);
            NBFLog.d(TAG, "smart-link init fail!");
        } else {
            NBFLog.d(TAG, "smart-link init success!");

            // The same 20.0 value is passed for both interval arguments.
            float period = 20.0F;
            this.elianNative.setSendIntervalFromNative(period, period);
            NBFLog.d(TAG, "smart-link set send interval:" + period + "(ms)");

            int startStatus = this.elianNative.startSmartConnectionFromNative(wifiName, wifiPassword, code);
            // A failed start is reported as a failed config result with step -2 and code -1001,
            // but the state is not changed and polling continues.
            if (startStatus != CONNECT_RESULT_SUCCESS) {
                NBFBeacon.report("WifiConnectStartSmartLink", false, 0L, 8001);
                NBFSTInfo.reportAction("", "400001", "",
                        "03", code, "", -1);
                NBFLog.e(TAG, "smart-link start smart connection failed : " + startStatus);
                reportWifiConfigResult(mCode, CONNECT_RESULT_FAILED, -2, -1001);
            } else {
                NBFBeacon.report("WifiConnectStartSmartLink", true, 0L, 0);
                NBFSTInfo.reportAction("", "400001", "",
                        "03", code, "", 0);
                NBFLog.e(TAG, "smart-link start smart connection success!");
            }

        }
    }

    /**
     * 停止SmartLink
     */
    private void stopSmartLink() {
        // Does nothing when the native library could not be loaded.
        if (this.elianNative != null) {
            NBFLog.d(TAG, "stop Smart Link success!");
            this.elianNative.stopSmartConnectionFromNative();
        }
    }

    /**
     * 启动声波配网
     */
    private void startSonicLink(String code) {
        // The volume ramp starts 50 ms later on the main thread, while the sound message starts
        // sending straight away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                volumeController.startSetVolume();
            }
        }, 50);

        mSonicSendHandler.sendMessage(wifiName, wifiPassword, code);
    }

    /**
     * 停止声波配网
     */
    private void stopSonicLink() {
        // The volume is restored before sending is cancelled.
        volumeController.resetVolume();
        mSonicSendHandler.cancelSending();
    }

    /**
     * 启动蓝牙
     */
    private void startBleLink(String code) {
        WifiConfigBleManager.INSTANCE.startAdvertise(wifiName, wifiPassword, code,
                new MyAdvertiseCallback());
    }

    /**
     * 停止蓝牙
     */
    private void stopBleLink() {
        WifiConfigBleManager.INSTANCE.stopAdvertise();
    }

    private void startUdpServer() {
        // Keeps one server at a time. Replies arrive through onWifiConnected, since this activity
        // is its listener.
        if (mUDPSocket == null) {
            mUDPSocket = new UdpServer(this);
            mUDPSocket.start();
        }
    }

    private void stopUdpServer() {
        if (mUDPSocket != null) {
            mUDPSocket.stop();
            // Cleared so that a later startUdpServer creates a fresh server.
            mUDPSocket = null;
        }
    }

    /**
     * 启动配网
     */
    private void startEasyLink() {

        // Both the user check and the uid check fail with step -1 and code -1000 before any
        // network request is made.
        if (mUserInfo == null) {
            NBFLog.e(TAG, "userInfo is null--->code：");
            mFailStep = -1;
            mFailCode = FAIL_CODE_USER_INFO_INVALID;
            onSimpleWifiConfigFail();
            return;
        }
        if (TextUtils.isEmpty(mUserInfo.uid)) {
            NBFLog.e(TAG, "uid is null--->code：");
            mFailStep = -1;
            mFailCode = FAIL_CODE_USER_INFO_INVALID;
            onSimpleWifiConfigFail();
            return;
        }

        NBFLog.e(TAG, "Code获取中...>>>>" + mUserInfo.uid);
        SystemClock.elapsedRealtime();
        // The code request runs on io, and its result is observed on the main thread, so the
        // flatMap that starts the senders runs there.
        NetworkRequester.requestDeviceCode(new GetDeviceCodeRequest(mUserInfo.uid), wifiCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<JceStruct>>() {
                    @Override
                    public ObservableSource<JceStruct> apply(String code) {
                        // An empty code fails with step -1 and code -1. It returns an empty
                        // stream, so onComplete, which does nothing, ends the subscription.
                        if (!TextUtils.isEmpty(code)) {
                            return Observable.just(code)
                                    .flatMap(new Function<String, ObservableSource<JceStruct>>() {
                                        @Override
                                        public ObservableSource<JceStruct> apply(String code) {
                                            NBFLog.d(TAG, "apply() called with: code = [" + code + "]");
                                            // Overwritten before the UDP server starts, so
                                            // onWifiConnected compares against this new code.
                                            wifiCode = code;
                                            startSmartLink(code);
                                            startSonicLink(code);
                                            startBleLink(code);
                                            startUdpServer();
                                            // 每隔5秒查询一次后台配网状态
                                            List<Observable<JceStruct>> loop = new ArrayList<>();
                                            // Builds all 24 queries up front, each delayed by 5000
                                            // * i ms. Integer.valueOf needs a numeric code; a
                                            // non-numeric one throws inside the flatMap, which
                                            // goes through retry and then onError.
                                            for (int i = 0; i < GET_STATUS_REPEAT_COUNT; i++) {
                                                loop.add(DeviceStatusRequester.query(
                                                        new QueryDeviceCodeStatusRequest(Integer.valueOf(code))
                                                ).delaySubscription(5000 * i, TimeUnit.MILLISECONDS)
                                                        .onErrorReturnItem(new QueryDeviceCodeStatusResponse(-1, -1, -1)));
                                            }
                                            // merge subscribes to all queries at once, and each
                                            // waits its own delay, so replies arrive roughly 5 s
                                            // apart.
                                            return Observable.merge(loop)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeOn(Schedulers.io());
                                        }

                                    });
                        } else {
                            mFailStep = -1;
                            mFailCode = -1;
                            onSimpleWifiConfigFail();
                            return Observable.empty();
                        }

                    }
                })
                .retry(GET_CODE_REPEAT_COUNT)
                .subscribe(new Observer<JceStruct>() {

                    // Counts non-success replies across the merged queries. Since exactly 24
                    // queries are made, reaching 24 means the last one has answered.
                    private int repeatCount = 0;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so that a success, a failure or onDestroy can cancel the queries
                        // still pending.
                        easyLinkDisposable = disposable;
                    }

                    @Override
                    public void onNext(JceStruct jceStruct) {
                        QueryDeviceCodeStatusResponse codeStatusResponse = (QueryDeviceCodeStatusResponse)
                                jceStruct;
                        NBFLog.d(TAG, "查询后台，code返回值为：" + codeStatusResponse.status + "]" + repeatCount +
                                ",botId: "
                                + codeStatusResponse
                                .botId);
                        // Success needs ret 0 and status 1. Disposing first stops the remaining
                        // delayed queries; then the UI switches to success, and the returned botId
                        // is saved and synced to the user info.
                        if (codeStatusResponse.ret == 0 && codeStatusResponse.status == 1) {
                            easyLinkDisposable.dispose();
                            onSimpleWifiConfigSucc();
                            mBotId = codeStatusResponse.botId;
                            sync(mBotId);
                        } else {
                            repeatCount++;
                            // The 24th non-success reply fails with step and code -3. If Bluetooth
                            // is off, a dialog offering to enable it is shown first; onDestroy
                            // dismisses it if it is still open.
                            if (repeatCount >= GET_STATUS_REPEAT_COUNT) {
                                mFailStep = -3;
                                mFailCode = -3;
                                if (!WifiConfigBleManager.INSTANCE.isBluetoothEnabled()) {
                                    mOpenBtDlg = DialogUtils.showTwoButtonDlgV2(SimpleConnectActivity.this,
                                            getString(R.string.open_ble_tip),
                                            getString(R.string.to_open),
                                            getString(R.string.no_open),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    WifiConfigBleManager.INSTANCE.enableBluetooth();
                                                    mOpenBtDlg.dismiss();
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mOpenBtDlg.dismiss();
                                                }
                                            }
                                    );
                                }
                                onSimpleWifiConfigFail();


                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the code request fails after its single retry, or when the
                        // code cannot be parsed as a number.
                        mFailStep = -1;
                        mFailCode = -1;
                        onSimpleWifiConfigFail();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * 简单配网失败
     */
    private void onSimpleWifiConfigFail() {
        // Ends provisioning as a failure. It stops all four channels, shows STATE_FAIL (which
        // reports with mFailStep and mFailCode), disposes both subscriptions and restores the
        // Bluetooth state.
        Log.d(TAG, "-----------onSimpleWifiConfigFail---------");
        if (mUserInfo != null) {
            NBFStatLog.DyeLog.d(TAG, "get code >>>> code is  : " + mCode + ">>> uid is "
                    + mUserInfo.uid);
        } else {
            NBFStatLog.DyeLog.d(TAG, "get code >>>> code is  : " + mCode + ">>> userInfo is null ");
        }

        stopSmartLink();
        stopSonicLink();
        stopBleLink();
        stopUdpServer();
        // setState also stores the state after its switch, so this earlier assignment only covers
        // the code that runs inside setState.
        state = STATE_FAIL;
        setState(STATE_FAIL);
        mLAVConnecting.cancelAnimation();
        if (wifiStateDisposable != null) {
            wifiStateDisposable.dispose();
            wifiStateDisposable = null;
        }
        if (easyLinkDisposable != null) {
            easyLinkDisposable.dispose();
            easyLinkDisposable = null;
        }

        rxBluetoothMgr.restoreEnabledState();
    }

    /**
     * Mirrors the failure path with STATE_SUCCESS. It also broadcasts a device-list refresh before
     * restoring the Bluetooth state.
     */
    private void onSimpleWifiConfigSucc() {
        stopSmartLink();
        stopSonicLink();
        stopBleLink();
        stopUdpServer();
        mLAVConnecting.cancelAnimation();
        state = STATE_SUCCESS;
        setState(STATE_SUCCESS);
        if (wifiStateDisposable != null) {
            wifiStateDisposable.dispose();
            wifiStateDisposable = null;
        }
        if (easyLinkDisposable != null) {
            easyLinkDisposable.dispose();
            easyLinkDisposable = null;
        }
        notifyUpdateDevList();
        rxBluetoothMgr.restoreEnabledState();
    }

    /**
     * Cancels pending work and the Bluetooth dialog, and stops every channel. It also finishes the
     * sound sender and deletes its temporary files before super.onDestroy.
     */
    protected void onDestroy() {
        if (wifiStateDisposable != null) {
            wifiStateDisposable.dispose();
            wifiStateDisposable = null;
        }
        if (easyLinkDisposable != null) {
            easyLinkDisposable.dispose();
            easyLinkDisposable = null;
        }
        if (mOpenBtDlg != null && mOpenBtDlg.isShowing()) {
            mOpenBtDlg.dismiss();
        }
        stopSmartLink();
        stopSonicLink();
        stopBleLink();
        stopUdpServer();

        mSonicSendHandler.onFinish();
        mSonicSendHandler.clearTempFiles();
        super.onDestroy();
    }

    @Override
    public void startedSending() {
    }

    @Override
    public void sendError() {
        stopSonicLink();
    }

    @Override
    public void messageSent() {
    }

    private void notifyUpdateDevList() {
        // Broadcasts UI_EVENT_PLUGIN_UPDATE_DEV_LIST through the event dispatcher once a device
        // has been bound.
        NBFLog.i(TAG, "notifyUpdateDevList: UI_EVENT_PLUGIN_UPDATE_DEV_LIST!");

        Message updateMsg = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_DEV_LIST);
        NBFEventDispatcher.getInstance().dispatchMessage(updateMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NBFLog.e(TAG, "onActivityResult >>> requestCode : " + requestCode);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            onPermissionSettingsFinish();
        }
    }

    protected void onPermissionSettingsFinish() {
        connect();
    }

    private void handleBackKey() {
        // Success sends arg1 1, and failure and connecting send 0. Only the connecting state also
        // reports a cancel with step -2 and code -2. In STATE_NO_CONNECT arg1 stays at
        // Message.obtain's 0 and nothing is reported.
        Message msg = Message.obtain();
        msg.what = 100002;
        if (state == STATE_SUCCESS) {
            msg.arg1 = CONNECT_RESULT_CANCEL;
        } else if (state == STATE_FAIL) {
            msg.arg1 = 0;
        } else if (state == STATE_CONNECTING) {
            msg.arg1 = 0;
            reportWifiConfigResult(mCode, CONNECT_RESULT_CANCEL, -2, -2);
        }
        finish();
        NBFEventDispatcher.getInstance().sendMessage(msg);
    }

    @Override
    public void onWifiConnected(String code) {
        NBFLog.i(TAG, "onWifiConnected, code : " + code);
        if (!TextUtils.isEmpty(code)) {
            if (code.equals(wifiCode)) {
                stopSmartLink();
            }
        }
    }
}
