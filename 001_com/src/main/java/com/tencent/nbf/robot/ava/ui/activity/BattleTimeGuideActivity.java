/*
 * Shows a screen where the user turns an in-battle companion guide on or off through a server
 * switch request, in one of three modes held in guideMode (0, 1 or 2) and read from the launching
 * intent. onCreate builds the views and listeners, fetches the bound devices (which can move mode
 * 0 to mode 1), lays out the screen for the mode, and loads the user's name and avatar. In modes 1
 * and 2 the layout step starts an RxJava chain that asks for coarse location, then enables
 * Bluetooth and connects it. The button state comes from the isNetOnline and isBlueOnline flags,
 * and while it shows playing a 10-second poll of the server switch keeps running. Pushes of type
 * 10100 play their TTS URLs only when both flags are true, and onDestroy sends a disable request
 * in modes 1 and 2 and unregisters every listener.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.api.tts.NBFTTSPlayer;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.AnnoConstant;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.PushAnnouncement;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.PluginPushReceiver;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.ble.BluetoothHelper;
import com.tencent.nbf.robot.ava.comment.BattleGuideDialog;
import com.tencent.nbf.robot.ava.comment.DeviceHelper;
import com.tencent.nbf.robot.ava.comment.NetworkUtil2;
import com.tencent.nbf.robot.ava.comment.UserInfoUtil;
import com.tencent.nbf.robot.ava.common.log.LogUtils;
import com.tencent.nbf.robot.ava.network.NetworkStateManager;
import com.tencent.nbf.robot.ava.permission.PermissionRequester;
import com.tencent.nbf.robot.ava.permission.PermissionResult;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryGameGuideSwitchRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryGameGuideSwitchResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SetWzryGameGuideSwitchRequest;
import com.tencent.nbf.robot.ava.protocol.jce.SetWzryGameGuideSwitchResponse;
import com.tencent.nbf.robot.ava.view.AnnoView;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.unitycore.CUnitySurface;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.VoicePlayItem;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 战中陪伴 主页面
 * 用于控制是否开启王者荣耀战中陪伴
 */
public class BattleTimeGuideActivity extends BasePluginActivity implements View.OnClickListener, IObserver, INBFEventListener, PluginPushReceiver.PushCallback {
    private static final String TAG = "BattleTimeGuideAct";
    /**
     * Status codes shared by server requests, server responses and the button: 0 disabled, 1
     * playing, 2 stopped. getBattleGuideBtnState turns any value other than STAT_PLAY into
     * STAT_STOP while both links are up.
     */
    private static final int STAT_DISABLE = 0, STAT_PLAY = 1, STAT_STOP = 2;
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, and the two
     * settings codes both restart the permission chain on return.
     */
    private static final int REQUEST_PERMISSION_SETTING = 1001;
    private static final int REQUEST_GPS_SETTING = 1002;
    /**
     * Only checked in onActivityResult, where a non-empty connected Bluetooth name decides between
     * the stopped and disabled button.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1003;

    /**
     * The default of 1 is overwritten in init by the "key_guide_mode" extra, which falls back to 0
     * when absent. The value picks the layout, the page id, the report codes and which dialogs
     * appear.
     */
    private int guideMode = 1;

    private ImageView openBtn;
    private TextView switchBtn;
    private BattleGuideDialog battleGuideDialog;
    private CUnitySurface cUnitySurface;
    /**
     * Set true only after the server reports or accepts STAT_PLAY. It decides the toggle direction
     * in openBattleTimeGuideMode, whether back asks for confirmation, and whether a failed poll is
     * retried.
     */
    private boolean inBattlTimeGuideMode = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * the poll task runs there.
     */
    private Handler mHandler = new Handler();
    private DeviceHelper deviceHelper;
    private PermissionRequester rxPermissions;
    /**
     * Holds the permission chain's subscription, replaced on each requestLocationPermission call
     * and disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable subscribe;
    private AnnoView mAnno;
    /**
     * The pending task that hides the announcement. checkAnno removes the old one before posting a
     * new one, so only the latest deadline applies.
     */
    private Runnable mHideAnno;
    private BluetoothHelper rxBluetoothMgr;
    private NetworkStateManager netWorkManager;
    /**
     * elapsedRealtime at the last open attempt. Every StartBattle beacon reports its duration as
     * the time elapsed since this value.
     */
    private long mStartTime;

    /**
     * Network and Bluetooth flags, both required before push audio plays and before the button
     * leaves the disabled state.
     */
    private boolean isNetOnline = false;
    private boolean isBlueOnline = false;
    /**
     * Set first in onDestroy so that switch responses arriving later return before touching the
     * UI.
     */
    private boolean isFinished = false;

    /**
     * Chosen per mode by UserInfoUtil in init, and sent with the device-list call and with every
     * switch request.
     */
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_time_guide);
        init();
        getDeviceList();
        updateRobotUI();
        getUserInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The Unity surface only receives focus changes in mode 2.
        if (guideMode == 2) {
            cUnitySurface.USWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onDestroy() {
        isFinished = true;
        netWorkManager.release();

        // 停止战中陪伴指导功能
        if (guideMode == 1 || guideMode == 2) {
            // Sent with isUserAction false, so no toast appears and no click report is sent. For
            // device type 2 this returns without a request.
            setWzryGameGuideSwitch(STAT_DISABLE, false);
            stopCheckDeviceOnlineStatus();
        }

        if (subscribe != null) {
            subscribe.dispose();
        }
        // Same push type and receiver that updateRobotUI registers in modes 1 and 2.
        PluginPushReceiver.getInstance().unRegisterPushReceiver(10100, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_DEV_LIST, this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        NBFLog.i(TAG, "[zany] onKeyDown: " + keyCode);
        // Back is handled on key-up only while no guide dialog is showing. With a dialog open, the
        // key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !battleGuideDialog.isDialogShowing()) {
            handleOnBackKeyPress();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBFLog.i(TAG, "[zany] onKeyDown: " + keyCode);
        // Consuming the down event keeps the default back handling from finishing the activity
        // before handleOnBackKeyPress decides whether to confirm.
        if (keyCode == KeyEvent.KEYCODE_BACK && !battleGuideDialog.isDialogShowing()) {
            // 返回键在onKeyUp中处理
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void init() {
        // Read before anything else because uid, the page id and the dialogs all depend on the
        // mode.
        guideMode = getIntent().getExtras().getInt("key_guide_mode", 0);
        // A placeholder until getDeviceList's success callback replaces it with the fetched device
        // info.
        deviceHelper = new DeviceHelper(null);
        uid = UserInfoUtil.getUid(guideMode);
        LogUtils.debug(TAG, "guideMode = " + guideMode + ", uid = " + uid);

        battleGuideDialog = new BattleGuideDialog(this, getOutActivity());
        mAnno = (AnnoView) findViewById(R.id.mLlAnno);

        HeaderView header = (HeaderView) findViewById(R.id.mHeader);
        header.setTitle("战中陪伴", getResources().getColor(R.color.white), 20.0F);
        header.setLeftRes(R.drawable.ic_back);
        header.setRightRes(R.drawable.icon_setting);
        header.setBackgroundIvRes(R.drawable.bg_common_header);
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                handleOnBackKeyPress();
            }

            @Override
            public void onRightClick(View view) {
                // Reports "01" for mode 1, "03" for mode 0, and "01" again for mode 2.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                        guideMode == 1 ? "01" :
                                guideMode == 0 ? "03" : "01", "", "", 200);
                startWZRYSettings();
            }
        });

        // click listener
        findViewById(R.id.no_answer_txt).setOnClickListener(this);
        findViewById(R.id.switch_robot_mode_btn).setOnClickListener(this);

        // add click listener
        TextView txt = (TextView) findViewById(R.id.guide_tip_txt);
        // Only the last seven characters of this text become a link: the span runs from length-7
        // to length. Editing the text means keeping those offsets in step with it.
        SpannableString spannableString = new SpannableString("“战中指导”与“游戏”无法在同一设备进行，\n建议使用备用机启用方案");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // Opens the standby guide screen without the previous-page extra, unlike
                // startShowQRCode.
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.StandbyGuideActivity"));
                BattleTimeGuideActivity.this.startActivity(intent);
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 200);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.yellow_ffbf84));
                ds.setUnderlineText(false);      //去除超链接的下划线
            }
        }, "“战中指导”与“游戏”无法在同一设备进行，\n建议使用备用机启用方案".length() - 7,
                "“战中指导”与“游戏”无法在同一设备进行，\n建议使用备用机启用方案".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        txt.setMovementMethod(LinkMovementMethod.getInstance());

        // switch status btn
        switchBtn = (TextView) findViewById(R.id.switch_robot_mode_btn);
        openBtn = (ImageView) findViewById(R.id.guide_status_btn);
        openBtn.setOnClickListener(this);

        ViewGroup containerView = (ViewGroup) findViewById(R.id.MainRoot);
        cUnitySurface = new CUnitySurface(this);
        // Inserted as the first child at 1×1 pixels so it sits beneath the other views of the
        // root.
        containerView.addView(cUnitySurface, 0, new ViewGroup.LayoutParams(1,1));

        this.rxPermissions = new PermissionRequester(getOutActivity());
        this.rxBluetoothMgr = new BluetoothHelper(getOutActivity());

        // Initial network flag. isBlueOnline is first filled in by getBattleGuideBtnState below.
        isNetOnline = NetworkUtil2.isNetworkAvailable(this);

        // 注册网络监听
        netWorkManager = new NetworkStateManager(getOutActivity());
        netWorkManager.setOnStateChangedListener(new NetworkStateManager.OnStateChangedListener() {
            @Override
            public void onBluetoothStateChanged(boolean disconnected) {
                // On losing Bluetooth, a disable request goes to the server and the button shows
                // disabled. The bind dialog appears only if the guide was on. On reconnect the
                // button returns to stopped, or stays disabled if the network is down.
                isBlueOnline = !disconnected;
                if (disconnected) {
                    setWzryGameGuideSwitch(STAT_DISABLE, false);
                    updateBattleGuideBtnStatus(STAT_DISABLE);
                    if (inBattlTimeGuideMode) {
                        battleGuideDialog.showBluetoothBindDialog("手机与音箱未连接\n请到手机设置页面连接音箱", "去设置", getPrePageId(), getPageId(), guideMode, false);
                    }
                } else {
                    updateBattleGuideBtnStatus(getBattleGuideBtnState(STAT_STOP));
                }
            }

            @Override
            public void onNetworkStateChanged(boolean disconnected) {
                // On losing the network the guide flag is cleared locally without a request and
                // the banner shows the offline text. On recovery the banner is hidden, then the
                // cached announcement is checked again and may show it.
                isNetOnline = !disconnected;
                if (disconnected) {
                    inBattlTimeGuideMode = false;
                    updateBattleGuideBtnStatus(STAT_DISABLE);
                    if (mAnno.getVisibility() != View.VISIBLE) {
                        mAnno.setVisibility(View.VISIBLE);
                    }
                    mAnno.setText("无法连上网络");
                } else {
                    updateBattleGuideBtnStatus(getBattleGuideBtnState(STAT_STOP));

                    mAnno.setVisibility(View.GONE);
                    PushAnnouncement preAnno = (PushAnnouncement) NBFJceCache.getInstance().readJceFromCache(AnnoConstant.ANNO_CACHE, PushAnnouncement.class);
                    checkAnno(preAnno);
                }
            }
        });

        // Initial button state before any server query. It is a no-op in mode 0.
        updateBattleGuideBtnStatus(getBattleGuideBtnState(STAT_STOP));

        // Shows the cached announcement at startup. Later announcements arrive through
        // UI_EVENT_GET_ANNO in handleUIEvent.
        PushAnnouncement preAnno = (PushAnnouncement) NBFJceCache.getInstance().readJceFromCache(AnnoConstant.ANNO_CACHE, PushAnnouncement.class);
        checkAnno(preAnno);

        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_DEV_LIST, this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the no-answer text opens the robot guide, the status image
        // toggles the guide, and the switch text changes mode.
        switch (v.getId()) {
            case R.id.no_answer_txt:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200);
                startRobotGuideAct();
                break;

            case R.id.guide_status_btn:
                openBattleTimeGuideMode();
                break;

            case R.id.switch_robot_mode_btn:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                        guideMode == 1 ? "03" : "02", "", "", 200);
                switchRobotType();
                break;
        }
    }

    private void requestLocationPermission() {
        // A three-stage chain. The location permission result feeds Bluetooth enabling, which
        // emits an Integer. That value feeds the connection to a bound device, which emits a
        // Boolean. observeOn the main thread comes before the first flatMap because that stage
        // builds dialogs.
        subscribe = rxPermissions.request(new String[]{"android.permission.ACCESS_COARSE_LOCATION"})
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<PermissionResult, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(PermissionResult permissionResult) {
                        // Bluetooth enabling starts only when the permission is granted and a
                        // location provider is on. Every other path shows a dialog or finishes and
                        // returns empty.
                        if (permissionResult.granted) {
                            // All requested permissions are granted
                            if (gpsIsOpen()) {
                                // 第二阶段：开启蓝牙
                                return rxBluetoothMgr.observeEnable()
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                            } else {
                                // With location off, "去设置" opens location settings under
                                // REQUEST_GPS_SETTING, so returning from them runs this chain
                                // again. Cancel closes the screen.
                                new AlertDialog.Builder(getOutActivity())
                                        .setTitle("位置开关未打开")
                                        .setMessage("为了正常为机器人连接蓝牙，请前往系统设置中打开位置开关")
                                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                openGps();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                                finish();
                                            }
                                        })
                                        .show();

                            }
                        } else {
                            // A denial that can still be explained closes the screen at once. A
                            // permanent denial offers the app settings page under
                            // REQUEST_PERMISSION_SETTING, whose return restarts the chain.
                            if (permissionResult.shouldShowRationale) {
                                finish();
                            } else {
                                // 权限被永久拒绝，需要去系统设置中开启
                                new AlertDialog.Builder(getOutActivity())
                                        .setTitle("位置权限申请")
                                        .setMessage("为了正常为机器人连接蓝牙，请前往系统设置中开启位置权限")
                                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                openPermissionSettings();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .show();

                            }

                        }
                        // The empty observable completes without emitting, so the later stages and
                        // the consumer never run and the button keeps its state.
                        return Observable.empty();// 这里返回一个空
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer i) {
                        // The value 1 from observeEnable goes on to connect a bound device. Any
                        // other value becomes false, so the page shows disabled.
                        if (i == 1) {
                            // 蓝牙开启第三阶段：连接已绑定的蓝牙
                            return rxBluetoothMgr.prepareConnectedDevice()
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                        } else {
                            // 失败,返回false,告诉页面进入关闭状态
                            return Observable.just(false);
                        }
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean connect) {
                        // 更新页面对应状态
                        updateBattleGuideBtnStatus(
                                getBattleGuideBtnState(connect?STAT_STOP:STAT_DISABLE));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            requestLocationPermission();// 从授权页面回来，继续授权
        } else if (requestCode == REQUEST_GPS_SETTING) {
            requestLocationPermission();// gps页面回来
        } else if (requestCode == REQUEST_CONNECT_DEVICE) {
            if (!TextUtils.isEmpty(BluetoothHelper.getConnectedDeviceName())) {
                // Sets stopped directly, without consulting the network flag as
                // getBattleGuideBtnState would.
                updateBattleGuideBtnStatus(STAT_STOP);
            } else {
                updateBattleGuideBtnStatus(STAT_DISABLE);
                battleGuideDialog.showBluetoothBindDialog("无法启动战中陪伴功能\n尚未蓝牙连接王者音箱", "开启蓝牙连接", getPrePageId(), getPageId(), guideMode, true);
            }
        }
    }

    /**
     * 判断Gps是否可用
     */
    public final boolean gpsIsOpen() {

        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as on when either the GPS or the network provider is enabled.
        return gps || network;
    }

    /**
     * 打开系统位置设置页面
     */
    public final void openGps() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_GPS_SETTING);
    }

    /**
     * 打开权限设置界面
     */
    protected void openPermissionSettings() {
        Intent permissionsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this package's app details screen, where the user can grant the permission by
        // hand.
        permissionsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(permissionsIntent, REQUEST_PERMISSION_SETTING);
    }

    /**
     * 获取游戏指导开关状态
     */
    private void getWzryGameGuideSwitch() {
        // Issued by checkDevOnlineStatusTask. A PLAY status with both links up sets the button to
        // playing, which reschedules the poll, forming a 10-second loop. Any other status, an
        // offline link, or a non-zero ret ends the loop.
        GetWzryGameGuideSwitchRequest req = new GetWzryGameGuideSwitchRequest();
        req.setBotRole(getRoleInfo());
        req.setType( deviceHelper.getDeviceType(guideMode));
        req.setUid(uid);
        INBFNetworkCallback callback = new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
                if (list != null && list.size() > 0) {
                    GetWzryGameGuideSwitchResponse response = (GetWzryGameGuideSwitchResponse) list.get(0).second;
                    if (response != null && response.getRet() == 0) {
                        inBattlTimeGuideMode = response.getStatus() == STAT_PLAY;
                        updateBattleGuideBtnStatus(getBattleGuideBtnState(response.getStatus()));
                    }
                }

            }

            @Override
            public void onRequestFailed(int i, int i1, List<Pair<JceStruct, JceStruct>> list) {
                // A failed query is retried in 10 seconds only while the guide is on and the
                // screen is alive.
                if (!isFinished && inBattlTimeGuideMode) {
                    startCheckDeviceOnlineStatus();
                }
            }
        };
        NBFNetwork.sendAsyncRequest(req, callback);
    }

    /**
     * 设置游戏指导状态
     *
     * @param status 状态值
     */
    private void setWzryGameGuideSwitch(final int status, final boolean isUserAction) {
        // Device type 2 skips the request entirely: no toast, no beacon, no state change.
        if (deviceHelper.getDeviceType(guideMode) == 2) {
            return;
        }

        if (isUserAction) {
            NBFToast.makeText(this, "设置中，请稍等！", Toast.LENGTH_SHORT).show();
        }
        // Wraps the callback request in an observable that emits one code: the response ret on
        // success, the callback's first argument when the list is empty, or the error code on
        // failure. The consumer treats only 0 as success.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<Integer> emitter) {
                SetWzryGameGuideSwitchRequest req = new SetWzryGameGuideSwitchRequest();
                req.setStatus(status);
                req.setBotRole(getRoleInfo());
                req.setType( deviceHelper.getDeviceType(guideMode));
                req.setUid(uid);
                INBFNetworkCallback callback = new INBFNetworkCallback() {
                    @Override
                    public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
                        if (list != null && list.size() > 0) {
                            SetWzryGameGuideSwitchResponse response = (SetWzryGameGuideSwitchResponse) list.get(0).second;
                            emitter.onNext(response.getRet());
                            NBFStatLog.DyeLog.d(TAG, "battle guide >>>> onRequestSuccess >>> ret : " + response.ret);
                            // The beacon marks success when ret is 0 and carries the time since
                            // mStartTime, the code and the mode. 8001 marks an empty response
                            // list, and the error code marks a failed request.
                            NBFBeacon.report("StartBattle", response.ret == 0, SystemClock.elapsedRealtime() - mStartTime, response.ret, new String[]{"" + guideMode});
                        } else {
                            NBFStatLog.DyeLog.d(TAG, "battle guide >>>> onRequestSuccess >>> response is null");
                            emitter.onNext(i);
                            NBFBeacon.report("StartBattle", false, SystemClock.elapsedRealtime() - mStartTime, 8001, new String[]{"" + guideMode});
                        }
                    }

                    @Override
                    public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                        NBFStatLog.DyeLog.d(TAG, "battle guide >>>> onRequestFailed >>> errorCode : " + errorCode);
                        NBFBeacon.report("StartBattle", false, SystemClock.elapsedRealtime() - mStartTime, errorCode, new String[]{"" + guideMode});
                        emitter.onNext(errorCode);
                    }
                };
                NBFNetwork.sendAsyncRequest(req, callback);
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer ret) {
                if (isFinished) {
                    return;
                }
                // On success the guide flag becomes true only for STAT_PLAY. For example, sending
                // STAT_DISABLE clears it and shows stopped, or disabled when a link is down. A
                // non-zero code only shows a toast with that code.
                if (ret == 0) {
                    inBattlTimeGuideMode = status == STAT_PLAY;
                    updateBattleGuideBtnStatus(getBattleGuideBtnState(status));
                    // Only user-started switches are reported: "05"/"06" for on/off in mode 1, and
                    // "02"/"03" in mode 2.
                    if (guideMode == 1 && isUserAction) {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", inBattlTimeGuideMode ? "05" : "06", "", "", 200);
                    } else if (guideMode == 2 && isUserAction) {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", inBattlTimeGuideMode ? "02" : "03", "", "", 200);
                    }
                } else {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "连接失败，请检查网络状态[" + ret + "]", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取设备列表
     */
    private void getDeviceList() {
        // Fetches the bound devices for uid and replaces deviceHelper on success. The same call
        // runs again on UI_EVENT_PLUGIN_UPDATE_DEV_LIST.
        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
            @Override
            public void onSucceed(int i, UserDeviceInfo userDeviceInfo) {
                if (userDeviceInfo != null) {
                    deviceHelper = new DeviceHelper(userDeviceInfo);
                    // Mode 0 falls back to mode 1 (and shows it) only when a phone device is bound and
                    // no robot is. showBattleDialogFirstTime below already sees the new mode.
                    if (guideMode == 0) {
                        if (deviceHelper.hasPhoneDevice() && !deviceHelper.hasRobotDevice()) {
                            //如果绑定了手机，但未绑定音箱，默认选择为手机模式
                            guideMode = 1;
                            updateRobotUI();
                        }
                        NBFLog.i(TAG, "getGuideMode: " + guideMode);
                    }
                    showBattleDialogFirstTime();
                } else {
                    // No device info at all is treated as having nothing bound.
                    battleGuideDialog.showBuyOrBindDialog("尚未绑定王者机器人\n无法启动战中陪伴", guideMode, getPrePageId());
                }
                // Logs the number of boxes, or whether the info or its box list is null.
                NBFLog.d(TAG, "allDevice >>> " + ((userDeviceInfo == null ? " null " : userDeviceInfo.boxs != null ? userDeviceInfo.boxs.size() : "box null")));
            }

            @Override
            public void onFailed(int i, int i1) {
                // On failure deviceHelper keeps its previous value, the placeholder on first load.
                NBFToast.makeText(BattleTimeGuideActivity.this, "获取设备列表失败！", Toast.LENGTH_SHORT).show();
            }
        }, uid);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // With no user info, the name and avatar keep their layout defaults.
        BizUserInfo userInfo = UserInfoUtil.getUserInfo(guideMode);
        if (userInfo != null) {
            TextView name = (TextView) findViewById(R.id.name_txt);
            ImageView icon = (ImageView) findViewById(R.id.header_icon);
            name.setText(userInfo.name);
            NBFImageLoader.load(userInfo.url, null, null, null, icon, null, true);
        }
    }

    /**
     * 开启战中陪伴
     */
    private void openBattleTimeGuideMode() {
        // Checks run in order: a connected Bluetooth device name (beacon -2 if empty), that device
        // bound to the account (beacon -3), then the network (toast only, no beacon). Only when
        // all pass is the switch flipped.
        mStartTime = SystemClock.elapsedRealtime();
        NBFLog.i(TAG, "openBattleTimeGuideMode ---------> start <-------- ");
        // 当前蓝牙连接的设备名
        String devName = BluetoothHelper.getConnectedDeviceName();
        if (TextUtils.isEmpty(devName)) {
            // 没有蓝牙连接好的设备
            NBFLog.i(TAG, "openBattleTimeGuideMode ---------> open failed: devName" + devName + ", isBinded :" + deviceHelper.isDeviceBound(devName) + " <-------- ");
            battleGuideDialog.showBluetoothBindDialog("无法启动战中陪伴功能\n尚未蓝牙连接王者音箱", "开启蓝牙连接", getPrePageId(), getPageId(), guideMode, true);
            NBFBeacon.report("StartBattle", false, SystemClock.elapsedRealtime() - mStartTime, -2, new String[]{"" + guideMode});
        } else if (!deviceHelper.isDeviceBound(devName)) {
            // 有蓝牙连接好的设备，但是未绑定
            NBFLog.i(TAG, "openBattleTimeGuideMode ---------> open failed: devName" + devName + ", isBinded :" + deviceHelper.isDeviceBound(devName) + " <-------- ");
            battleGuideDialog.showBuyOrBindDialog("尚未绑定王者机器人\n无法启动战中陪伴", guideMode, getPrePageId());
            NBFBeacon.report("StartBattle", false, SystemClock.elapsedRealtime() - mStartTime, -3, new String[]{"" + guideMode});
        } else if (!NetworkUtil2.isNetworkAvailable(this)) {
            // 没有网络连接
            NBFToast.makeText(AppContextHolder.getAppContext(), "网络未连接，请连网后再试！", Toast.LENGTH_SHORT).show();
        } else {
            // 在指定的蓝牙连接下，开启或者关闭战中陪伴功能
            setWzryGameGuideSwitch(inBattlTimeGuideMode ? STAT_DISABLE : STAT_PLAY, true);
        }
    }

    /**
     * 切换蓝牙连接或者用手机连接音箱
     */
    private void switchRobotType() {
        // Toggles between 0 and 1: mode 1 goes to 0, and any other mode goes to 1. Entering mode 1
        // needs a bound phone device and shows the tip dialog. Entering mode 0 needs a bound robot
        // device. A failed check leaves the mode unchanged.
        int mode = guideMode == 1 ? 0 : 1;
        if (mode == 1) {
            if (!deviceHelper.hasPhoneDevice()) {
                battleGuideDialog.showBuyOrBindDialog("尚未绑定王者机器人\n无法启动战中陪伴", guideMode, getPrePageId());
                return;
            }
            battleGuideDialog.showBattleTimeGuideTipDialog(1, getPageId(), battleGuideDialog.getPageIdForLevel(mode));
        } else if (mode == 0) {
            if (!deviceHelper.hasRobotDevice()) {
                battleGuideDialog.showBuyOrBindDialog("尚未绑定王者机器人\n无法切换机器人模式", guideMode, getPrePageId());
                return;
            }
        }
        // The old page id is saved as the previous page before the mode changes, so getPageId
        // afterwards reports the new page.
        mPrePageId = getPageId();
        guideMode = mode;
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", "", 100);
        updateRobotUI();
    }

    /**
     * 更新UI界面
     */
    private void updateRobotUI() {
        // Mode 0 shows the robot layout and starts no permission chain. Modes 1 and 2 show the
        // guide layout, register for type-10100 pushes and start the permission chain on every
        // call, including the second call when getDeviceList falls back to mode 1. These report
        // calls pass 100 as the last argument, where click reports pass 200.
        if (guideMode == 0) {
            switchBtn.setText("切换手机模式");
            findViewById(R.id.no_answer_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.qipao_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_layout).setVisibility(View.GONE);
            findViewById(R.id.guide_tip_txt).setVisibility(View.GONE);
            findViewById(R.id.switch_robot_mode_btn).setVisibility(View.VISIBLE);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);
        } else if (guideMode == 1) {
            switchBtn.setText("切换机器人模式");
            findViewById(R.id.no_answer_txt).setVisibility(View.GONE);
            findViewById(R.id.qipao_layout).setVisibility(View.GONE);
            findViewById(R.id.guide_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_tip_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.switch_robot_mode_btn).setVisibility(View.VISIBLE);
            updateBattleGuideBtnStatus(getBattleGuideBtnState(STAT_STOP));
            PluginPushReceiver.getInstance().registerPushReceiver(10100, this);
            requestLocationPermission();  // 申请位置权限并连接蓝牙
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 100);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "06", "", "", 100);
        } else if (guideMode == 2) {
            findViewById(R.id.no_answer_txt).setVisibility(View.GONE);
            findViewById(R.id.qipao_layout).setVisibility(View.GONE);
            findViewById(R.id.guide_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_tip_txt).setVisibility(View.GONE);
            findViewById(R.id.switch_robot_mode_btn).setVisibility(View.GONE);
            updateBattleGuideBtnStatus(getBattleGuideBtnState(STAT_STOP));
            PluginPushReceiver.getInstance().registerPushReceiver(10100, this);// 连接注册处理函数onReceiverPush
            requestLocationPermission();
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);
        }
    }

    /**
     * Device operation events need no handling on this screen.
     */
    @Override
    public void onDeviceOptEvent(DeviceOptRet ret) {

    }

    @Override
    public void onReceiverPush(WSPushMsgReq push) {
        // Only type 10100 is handled. Each voice item's TTS URL is played in list order, and the
        // whole list is dropped while either the network or Bluetooth flag is false.
        if (push != null && (push.pushType == 10100)) {
            LogUtils.debug(TAG, "收到了框架层的推送消息");
            ArrayList<VoicePlayItem> voicePlayList = push.actionTask.voicePlayList;
            LogUtils.debug(TAG, "收到了框架层的推送消息-----voicePlayList：" + ((voicePlayList != null) ? voicePlayList.size() : "null"));
            if (voicePlayList != null && isNetOnline && isBlueOnline) {
                for (VoicePlayItem item : voicePlayList) {
                    LogUtils.debug(TAG, "收到了框架层的推送消息-----url：" + item.voiceTTS.url);
                    NBFTTSPlayer.playUrl(item.voiceTTS.url);
                }
            }
        }
    }

    @Override
    public void onReceiverPushNotify(PushNotifyDetail detail) {

    }

    private void startWZRYSettings() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BattleTimeGuideSettingsActivity"));
        // The settings screen receives the current mode and this page id as its previous page.
        intent.putExtra("key_guide_mode", guideMode);
        intent.putExtra("key_pre_page_id", getPageId());
        startActivity(intent);
    }

    private void startRobotGuideAct() {
        startActivity("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.RobotGuideActivity");
    }

    private void startShowQRCode() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.StandbyGuideActivity"));
        intent.putExtra("key_pre_page_id", getPageId());
        // Opens the standby guide with ENTER_TYPE 1 and this page id as the previous page.
        intent.putExtra("ENTER_TYPE", 1);
        startActivity(intent);
    }

    private void startActivity(String pkg, String clazz) {
        // Launches an explicit component and always passes this page id as the previous page.
        Intent intent = new Intent();
        ComponentName component = new ComponentName(pkg, clazz);
        intent.putExtra("key_pre_page_id", getPageId());
        intent.setComponent(component);
        startActivity(intent);
    }

    private void handleOnBackKeyPress() {
        String tip;
        // Mode 2 always asks before logging out. Mode 1 asks only while the guide is on. Every
        // other case finishes at once.
        if (guideMode == 2) {
            tip = "是否要登出战中陪伴";
        } else if (guideMode != 1 || !inBattlTimeGuideMode) {
            finish();
            return;
        } else {
            tip = "是否要退出战中陪伴";
        }
        // The second argument is true only in mode 2, matching the logout wording.
        battleGuideDialog.showBattleExitDialog(tip, guideMode == 2);
    }

    /**
     * 开启王者设备在线检测
     * 10秒后查询一次战中陪伴开关状态
     */
    private void startCheckDeviceOnlineStatus() {
        // Removing any pending run first keeps at most one poll queued. The delay is 10 × 1000 =
        // 10000 ms.
        stopCheckDeviceOnlineStatus();
        mHandler.postDelayed(checkDevOnlineStatusTask, 10 * 1000);
    }

    private void stopCheckDeviceOnlineStatus() {
        mHandler.removeCallbacks(checkDevOnlineStatusTask);
        mHandler.removeCallbacks(null);
    }


    private void updateBattleGuideBtnStatus(int mode) {
        // Mode 0 has no guide button, so every state change is ignored there.
        if (guideMode == 0) {
            return;
        }
        // DISABLE and STOP look the same, a pause icon and no polling. PLAY shows the play icon
        // and starts polling. Only mode 1 also hides the tip and the mode switch while playing.
        switch (mode) {
            case STAT_DISABLE:
                if (guideMode == 1) {
                    findViewById(R.id.guide_tip_txt).setVisibility(View.VISIBLE);
                    findViewById(R.id.switch_robot_mode_btn).setVisibility(View.VISIBLE);
                }
                openBtn.setImageResource(R.drawable.ic_battle_pause);
                stopCheckDeviceOnlineStatus();
                break;

            case STAT_PLAY:
                if (guideMode == 1) {
                    findViewById(R.id.guide_tip_txt).setVisibility(View.GONE);
                    findViewById(R.id.switch_robot_mode_btn).setVisibility(View.GONE);
                }
                openBtn.setImageResource(R.drawable.ic_battle_play);
                startCheckDeviceOnlineStatus();
                break;

            case STAT_STOP:
                if (guideMode == 1) {
                    findViewById(R.id.guide_tip_txt).setVisibility(View.VISIBLE);
                    findViewById(R.id.switch_robot_mode_btn).setVisibility(View.VISIBLE);
                }
                openBtn.setImageResource(R.drawable.ic_battle_pause);
                stopCheckDeviceOnlineStatus();
                break;
        }
    }

    /**
     * 检查设备在线状态
     */
    Runnable checkDevOnlineStatusTask = new Runnable() {
        @Override
        public void run() {
            getWzryGameGuideSwitch();
        }
    };


    private int getBattleGuideBtnState(int mode) {
        // Refreshes the Bluetooth flag from the current connected device name as a side effect.
        // For example, with both links up, STAT_PLAY stays 1 and 0 or 2 become 2. With either link
        // down, every input gives 0.
        isBlueOnline = !TextUtils.isEmpty(BluetoothHelper.getConnectedDeviceName());
        // 网络或蓝牙不通时禁用
        return isNetOnline && isBlueOnline ? (mode == STAT_PLAY ? STAT_PLAY : STAT_STOP) : STAT_DISABLE;
    }

    private void showBattleDialogFirstTime() {
        // In modes 1 and 2 without a bound phone device, the buy-or-bind dialog appears. Mode 1
        // with a phone device shows the tip dialog. Mode 0 complains only when neither a robot nor
        // a phone device is bound.
        if (guideMode == 1 || guideMode == 2) {
            if (!deviceHelper.hasPhoneDevice()) {
                battleGuideDialog.showBuyOrBindDialog("尚未绑定王者机器人\n无法启动战中陪伴", guideMode, getPrePageId());
            } else if (guideMode == 1) {
                battleGuideDialog.showBattleTimeGuideTipDialog(1, getPrePageId(), getPageId());
            }
        } else if (guideMode == 0) {
            if (!deviceHelper.hasRobotDevice() && !deviceHelper.hasPhoneDevice()) {
                battleGuideDialog.showBuyOrBindDialog("尚未绑定王者机器人\n无法切换机器人模式", guideMode, getPrePageId());
            }
        }
    }

    @Override
    public String getPageId() {
        // Mode 1 maps to "300400", mode 0 to "300401", and any other mode to "300403".
        return guideMode == 1 ? "300400" : guideMode == 0 ? "300401" : "300403";
    }

    private void checkAnno(PushAnnouncement anno) {
        // Acts only on announcements whose bot ids include "2" and whose page ids include "2001".
        // Any other announcement, or a type other than 0 or 1, leaves the banner as it is.
        if (anno != null && anno.botId != null && anno.botId.size() > 0 && anno.pageId != null && anno.pageId.size() > 0) {
            if (anno.botId.contains("2") && anno.pageId.contains("2001")) {
                if (anno.type == 0) {
                    final long curTime = System.currentTimeMillis() / 1000;
                    long showTime = 0;
                    try {
                        // showTime is epoch seconds. A parse failure leaves it at 0, which hides
                        // the banner, and so does a value past the int range.
                        showTime = Integer.parseInt(anno.showTime);
                    } catch (Exception e) {
                        NBFLog.e(TAG, e);
                    }
                    // For example, with curTime 1000 and showTime 1060 the banner shows and hides
                    // after 60 × 1000 = 60000 ms. With showTime equal to curTime it shows and is
                    // hidden at once.
                    if (showTime < curTime) {
                        mAnno.setVisibility(View.GONE);
                    } else {
                        mAnno.setText(anno.content);
                        mAnno.setVisibility(View.VISIBLE);
                        final long finalShowTime = showTime;
                        mAnno.removeCallbacks(mHideAnno);
                        mHideAnno = new Runnable() {
                            @Override
                            public void run() {
                                mAnno.setVisibility(View.GONE);
                            }
                        };
                        mAnno.postDelayed(mHideAnno, (finalShowTime - curTime) * 1000);
                    }
                } else if (anno.type == 1) {
                    // Type 1 hides the banner without cancelling a pending hide task.
                    mAnno.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        // Handles the two events registered in init and removed in onDestroy. A new announcement
        // is re-checked and a device-list change triggers a refetch.
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_GET_ANNO: {
                if (msg.obj instanceof PushAnnouncement) {
                    checkAnno((PushAnnouncement) msg.obj);
                }
            }
            break;

            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_DEV_LIST: {
                // update dev list
                NBFLog.i(TAG, "doUpdateDevList: UI_EVENT_PLUGIN_UPDATE_DEV_LIST!");
                getDeviceList();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 根据当前蓝牙连接的设备名获取机器人角色
     */
    private int getRoleInfo() {
        // The role comes from whichever device Bluetooth reports as connected at the time of the
        // request, and it is sent with every get and set switch request.
        String devName;
        devName = BluetoothHelper.getConnectedDeviceName();
        return deviceHelper.getBotRole(devName);
    }
}
