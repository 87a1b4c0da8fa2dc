/*
 * Lets a user sign in again through one of two login rows, then moves the robot devices over to
 * the resulting account. onCreate stores the current uid in mOldUserId before any login starts. A
 * click starts NBFAuth.login with a GetUserInfoCallback. On success the callback rebinds directly
 * only when the old uid is non-empty and equal to the new one; otherwise it first sends
 * ChangeDeviceUserRequest, trying up to three times. Both paths end in refreshDevice, which
 * broadcasts EVENT_LOGIN_SUCCESS, opens device adding when no box is bound, and finishes. If the
 * switch keeps failing, logout unbinds the account and opens the login screen.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.INBGetUserCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.networkpush.NBFNetworkPush;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.ChangeDeviceUserRequest;
import com.tencent.nbf.unitycore.UniUniBridgeProxy;
import com.tencent.ngg.wupdata.jce.BindAccountRequest;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwitchLoginActivity extends BasePluginActivity {

    private static final String TAG = "SwitchLoginActivity";

    private static final String KEY_HAS_LOGIN_OFF_USER = "has_login_off_user";

    /**
     * Uid of the account signed in when this screen was created. It stays empty when no user info
     * exists, and an empty value sends every later login through the switch-request path instead
     * of the direct rebind.
     */
    private String mOldUserId = "";

    protected View mQQLoginView, mWechatLoginView;

    /**
     * Elapsed-realtime stamp set on each button click and subtracted in the callback to get the
     * login duration. For example, a click at 10000 ms and a result at 12500 ms reports 2500. It
     * stays zero until a button is clicked.
     */
    private long mStartTime = 0;
    /**
     * Channel name handed to NBFAuth.setChannel and attached to every DoLogin beacon report; the
     * last clicked row decides it.
     */
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_login);
        initViews();
        // Read before any login starts, so mOldUserId still holds the previous account after
        // NBFAuth has switched users.
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            mOldUserId = userInfo.uid;
            NBFLog.i(TAG, "old user id " + mOldUserId);
        }
    }

    @Override
    protected void initImmersionBar() {
        // Keeps the soft keyboard hidden and uses dark status-bar text; the 0.2f value is passed
        // straight to ImmersionBar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so the row reflects installs or removals made while the
        // screen was in the background. Only mWechatLoginView's visibility follows a check; the
        // other package's result is only logged.
        if (!isAppInstalled("com.tencent.mm")) {
            NBFLog.d(TAG, "WeChat not installed.");
            // 判断系统中是否有微信，没有隐藏微信登录按钮
            mWechatLoginView.setVisibility(View.GONE);
        } else {
            NBFLog.d(TAG, "WeChat is installed.");
            mWechatLoginView.setVisibility(View.VISIBLE);
        }

        if (!isAppInstalled("com.tencent.mobileqq")) {
            NBFLog.d(TAG, "QQ not installed.");
        }

        // Hides any soft keyboard left open, using this row's window token. The null checks skip
        // the step when the layout lacks the row or the service is unavailable.
        View rl_qq_login = findViewById(R.id.rl_qq_login);
        if (rl_qq_login != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(rl_qq_login.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the back arrow and both login rows and sends the page exposure reports. It must run
     * after setContentView, because every lookup goes through findViewById.
     */
    private void initViews() {
        ImageView mTitleBack = (ImageView) findViewById(R.id.iv_back);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mQQLoginView = findViewById(R.id.rl_qq_login);
        mWechatLoginView = findViewById(R.id.rl_wx_login);

        mQQLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active network only a toast appears and no login starts, but the
                // click report below is sent in both cases.
                if (NetworkUtils.isNetworkActive()) {
                    DialogUtils.showLoadingDialog(SwitchLoginActivity.this,
                            getResources().getString(R.string.login_loading));
                    // The stamp and channel are set before login because the callback reads both
                    // to build its DoLogin report.
                    mStartTime = SystemClock.elapsedRealtime();
                    mType = "QQ";
                    NBFAuth.setChannel(mType);
                    // A fresh callback is made per click. Results arrive in
                    // GetUserInfoCallback.onGetUserInfo, whose paths are the ones that close the
                    // loading dialog opened above.
                    NBFAuth.login(SwitchLoginActivity.this,
                            new SwitchLoginActivity.GetUserInfoCallback());
                } else {
                    NBFToast.makeText(SwitchLoginActivity.this, getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).showBottom();
                }
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200);
            }
        });

        mWechatLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the other row; only the channel name and the reported action code
                // differ.
                if (NetworkUtils.isNetworkActive()) {
                    DialogUtils.showLoadingDialog(SwitchLoginActivity.this,
                            getResources().getString(R.string.login_loading));
                    mStartTime = SystemClock.elapsedRealtime();
                    mType = "WeChat";
                    NBFAuth.setChannel(mType);
                    NBFAuth.login(SwitchLoginActivity.this,
                            new SwitchLoginActivity.GetUserInfoCallback());
                } else {
                    NBFToast.makeText(SwitchLoginActivity.this, getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).showBottom();
                }
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200);
            }
        });

        // Exposure reports are sent once per creation. The action for mWechatLoginView is reported
        // only when its package is installed, which matches the visibility rule in onResume.
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
        if (isAppInstalled("com.tencent.mm")) {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
        }
    }

    /**
     * Opens the device-adding flow with intent_type set to intent_skip; both callers finish this
     * activity right afterwards.
     */
    private void connectToDevice() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_type", "intent_skip");
        LinkUtils.linkToDeviceAdd(this, bundle);
    }

    /**
     * Total attempts, counting the first send. Failures 1 and 2 trigger a resend; the third gives
     * up and logs out.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * 当账号更新后，调用该方法，通知服务更新到对应账号的deviceId
     */
    private void switchDeviceToNewUserId() {
        ChangeDeviceUserRequest request = new ChangeDeviceUserRequest();
        request.oldUserId = mOldUserId;

        // A single-element array lets the anonymous callback change the counter. The count carries
        // across resends because each retry reuses this same callback instance.
        final int[] retryCount = {0};
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int reqId, List<Pair<JceStruct,JceStruct>> list) {
                NBFLog.i(TAG, "switchDeviceToNewUserId Success oldUserId " + mOldUserId);
                sendBindRequest();
                refreshDevice();

                // The reported value is the number of failures before success, so it is 0 when the
                // first attempt worked.
                NBFBeacon.report("SwitchLogin", true, new String[]{"" + retryCount[0]});
            }

            @Override
            public void onRequestFailed(int reqId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.e(TAG, "switchDeviceToNewUserId Failed ErrorCode " + errorCode + " retryCount " + retryCount[0]);
                // Trace: successive failures raise the count to 1, 2 and then 3; at 3 the limit is
                // reached, so at most three requests go out.
                retryCount[0]++;
                if (retryCount[0] >= MAX_RETRY_COUNT) {
                    DialogUtils.stopLoadingDialog();
                    // 重试后仍然失败，直接退出登录
                    NBFToast.makeText(SwitchLoginActivity.this, R.string.switch_error_please_re_login,
                            Toast.LENGTH_LONG).show();
                    // The logout callback unbinds the account, broadcasts EVENT_LOGIN_OUT and
                    // opens the login screen.
                    logout();
                    NBFBeacon.report("SwitchLogin", false, new String[]{"" + retryCount[0]});
                } else {
                    // Resends the same request object with this callback, so the shared counter
                    // keeps counting.
                    NBFNetwork.sendAsyncRequest(request, this);
                }
            }
        });
    }

    /**
     * Last step of every successful sign-in path: fetches the user's devices, announces the login
     * and finishes. An empty or failed fetch sends the user to add a device first.
     */
    private void refreshDevice() {
        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
            @Override
            public void onSucceed(int reqId, UserDeviceInfo userDeviceInfo) {
                DialogUtils.stopLoadingDialog();
                // Broadcast before the device check, so listeners receive EVENT_LOGIN_SUCCESS
                // whether or not any box is bound.
                Message message = NBFEventDispatcher.getInstance().obtainMessage();
                message.what = NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS;
                NBFEventDispatcher.getInstance().sendMessage(message);

                NBFLog.d(TAG, "NBFDeviceService >>>  onSucceed >>>  : " +
                        (userDeviceInfo != null && userDeviceInfo.boxs.size() > 0));
                // Null info or an empty boxs map both count as having no device.
                if (userDeviceInfo != null && userDeviceInfo.boxs.size() > 0) {
                    // Only builds a log line from each key and its sn; nothing else is read from
                    // the map.
                    Iterator<Map.Entry<String, BoxBasicInfo>> iterator = userDeviceInfo.boxs.entrySet().iterator();
                    StringBuilder builder = new StringBuilder();
                    builder.append("refreshDevice ");
                    while (iterator.hasNext()) {
                        Map.Entry<String, BoxBasicInfo> entry = iterator.next();
                        builder.append(entry.getKey());
                        builder.append(" sn: ");
                        BoxBasicInfo boxBasicInfo = entry.getValue();
                        builder.append(boxBasicInfo.sn);
                    }
                    NBFLog.i(TAG, builder.toString());
                } else {
                    NBFLog.e(TAG, "no devices jump to connect to new device");
                    // 没有绑定到任何设备, 跳转去绑定新设备
                    connectToDevice();
                }
                DialogUtils.stopLoadingDialog();
                // Finishing after connectToDevice leaves the device-adding screen on top.
                finish();
            }

            @Override
            public void onFailed(int reqId, int errorCode) {
                NBFLog.d(TAG, "NBFDeviceService >>>  onFailed >>> errorCode  : " + errorCode);
                DialogUtils.stopLoadingDialog();
                NBFLog.e(TAG, "onFailed no devices jump to connect to new device, errorCode " + errorCode);
                // 没有绑定到任何设备，跳转去绑定新设备
                connectToDevice();
                finish();
            }
        });
    }

    /**
     * Receives the outcome of NBFAuth.login. onLoginFinish only logs; the flow continues from
     * onGetUserInfo.
     */
    class GetUserInfoCallback implements INBGetUserCallback {
        @Override
        public void onLoginFinish(int ret) {
            NBFLog.e(TAG, "onLoginFinish ret " + ret);
        }
        @Override
        public void onGetUserInfo(int errorCode, BizUserInfo bizUserInfo) {
            // Success needs both errorCode 0 and non-null user info. Code 0 with null info falls
            // through to the generic error branch.
            if (errorCode == 0 && bizUserInfo != null) {
                onLoginSuccess(bizUserInfo);
            } else if (errorCode == -101) {
                DialogUtils.stopLoadingDialog();
                DialogUtils.showErrorDialog(SwitchLoginActivity.this,
                        "\u767b\u5f55\u5931\u8d25\uff0c\u672c\u8d26\u53f7\u5df2\u6ce8\u9500\uff0c\u8bf7\u4f7f\u7528\u65b0\u7684\u8d26\u53f7\u6ce8\u518c\u767b\u5f55",
                        false);
            } else {
                // The duration is measured from the click that started this login.
                NBFBeacon.report("DoLogin", false,
                        (SystemClock.elapsedRealtime() - mStartTime), errorCode, new String[]{mType});
                DialogUtils.stopLoadingDialog();
                NBFLog.d(TAG, "login errorCode = " + errorCode);
                DialogUtils.showErrorDialog(SwitchLoginActivity.this,
                        getString(errorCode == 2 ?
                                R.string.switch_login_cancel : R.string.switch_login_error), false);
            }
        }

        /**
         * Saves the new user and informs the bridge and push service, then chooses the device path
         * by comparing the old and new uids.
         */
        private void onLoginSuccess(BizUserInfo bizUserInfo) {
            NBFBeacon.report("DoLogin", true,
                    (SystemClock.elapsedRealtime() - mStartTime), 0, new String[]{mType});

            NBFLog.d(TAG, "login bizUserInfo: uid = " + bizUserInfo.uid + ", phone = " + bizUserInfo.phone
                    + ", name = " + bizUserInfo.name + ", userType = " + bizUserInfo.userType
                    + ", url = " + bizUserInfo.url + ", gender = " + bizUserInfo.gender + ", birthday = " + bizUserInfo.birthday
                    + ", career = " + bizUserInfo.career);

            // Saving and announcing happen before any network step, so they take effect even if
            // the later device switch fails.
            NBFUserInfoUtil.save2File(bizUserInfo);

            // 通知桥接层当前登录的用户ID
            UniUniBridgeProxy.getInstance().onLogin(bizUserInfo.uid);

            // An empty uid skips push binding and also sends the flow to the switch path below,
            // because the equality check needs both uids to be non-empty.
            if (!TextUtils.isEmpty(bizUserInfo.uid)) {
                NBFNetworkPush.bindServerAccount(bizUserInfo.uid);
            }

            // 如果不是第一次登录(第一次登录旧ID是空的)，旧的ID与新的ID不一样，则走切换的重试流程
            if (!TextUtils.isEmpty(mOldUserId) && !TextUtils.isEmpty(bizUserInfo.uid)
                    && mOldUserId.equals(bizUserInfo.uid)) {
                // 如果旧ID与新ID一样则直接bind
                sendBindRequest();
                // The same-uid path sends no switch request; it rebinds and refreshes at once.
                refreshDevice();
            } else {
                // 尝试切换机器人模型的绑定关系,当切换失败时，会调退出登录
                switchDeviceToNewUserId();
            }
        }
    }


    /**
     * Returns true only when the package exists and reports a versionCode above zero. An empty
     * name or a NameNotFoundException yields false.
     */
    public boolean isAppInstalled(String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                installed = packageInfo.versionCode > 0;
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }
        }

        return installed;
    }

    /**
     * Runs its follow-up inside the NBFAuth.logout callback whatever errorCode arrives. It unbinds
     * the account, broadcasts EVENT_LOGIN_OUT and opens the login screen with isLogOut set to
     * true.
     */
    private void logout() {
        NBFAuth.logout(new INBFCallback() {
            @Override
            public void onResult(int errorCode, int action, String message) {
                NBFLog.d(TAG, "logout onResult, logout errorCode " + errorCode);
                // Reads NBFAuth.getUserInfo at callback time; if that returns null or has no uid,
                // the unbind is skipped.
                sendUnBindRequest();

                Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                msg.what = NBFEventDispatcherEnum.EVENT_LOGIN_OUT;
                NBFEventDispatcher.getInstance().sendMessage(msg);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isLogOut", true);
                LinkUtils.linkToLoginActivity(SwitchLoginActivity.this, bundle);
            }
        });
    }

    /**
     * Binds the current NBFAuth user's uid with unbind false. It does not wait for the reply,
     * whose outcome is only logged, and returns early when no uid is available.
     */
    private void sendBindRequest() {
        NBFLog.d(TAG, "sendBindRequest...");
        final BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
        if (bizUserInfo == null || TextUtils.isEmpty(bizUserInfo.uid)) {
            NBFLog.d(TAG, "userinfo null");
            return;
        }

        BindAccountRequest request = new BindAccountRequest();
        request.account = bizUserInfo.uid;
        request.unbind = false;
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int reqId, List<Pair<JceStruct,JceStruct>> list) {
                NBFLog.d(TAG, "BindAccountEngine bind success, uid = " + bizUserInfo.uid);
            }
            @Override
            public void onRequestFailed(int reqId, int errorCode, List<Pair<JceStruct,JceStruct>> list) {
                NBFLog.d(TAG, "BindAccountEngine bind failed, uid = " + bizUserInfo.uid
                        + " errorCode " + errorCode);
            }
        });

        // Passing null starts a device fetch with no callback. Both callers run refreshDevice
        // right afterwards, which does its own fetch and acts on that result.
        NBFDeviceService.getAllDevice(null);
        NBFLog.d(TAG, "BindAccountEngine bind, uid = " + bizUserInfo.uid);
    }

    /**
     * Mirror of sendBindRequest with unbind set to true; afterwards the push account is rebound to
     * the literal string "null".
     */
    private void sendUnBindRequest() {
        NBFLog.d(TAG, "sendUnBindRequest");
        final BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
        if (bizUserInfo == null || TextUtils.isEmpty(bizUserInfo.uid)) {
            NBFLog.d(TAG, "uid is null");
            return;
        }

        BindAccountRequest request = new BindAccountRequest();
        request.account = bizUserInfo.uid;
        request.unbind = true;
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int reqId, List<Pair<JceStruct,JceStruct>> list) {
                NBFLog.d(TAG, "sendUnBindRequest success" + bizUserInfo.uid);
            }
            @Override
            public void onRequestFailed(int reqId, int errorCode, List<Pair<JceStruct,JceStruct>> list) {
                NBFLog.d(TAG, "sendUnBindRequest failed " + bizUserInfo.uid + " errorCode " + errorCode);
            }
        });

        NBFNetworkPush.bindServerAccount("null");
    }

    @Override
    public String getPageId() {
        // Fixed page id, used as the current page in every NBFSTInfo report from this screen.
        return "100007";
    }
}
