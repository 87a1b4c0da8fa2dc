/*
 * Login screen that will not start a login until the agreement box is checked. It then runs a QQ
 * or WeChat channel login through NBFAuthStub and routes the user once the login ends. A click on
 * dp or dq records the channel and start time, shows a loading dialog and passes a new
 * LoginResultCallback. That callback reports the outcome, saves the user and asks NBFDeviceService
 * for the device list. The list chooses between the device-add flow (enterConnect) and the main
 * frame, and the activity then finishes. Extras of the newest intent are kept in
 * fromNotificationBundle and forwarded on both routes.
 */
package com.tencent.nbf.aimda.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.PermissionBaseActivity;
import com.tencent.nbf.aimda.bind.BindAccountEngine;
import com.tencent.nbf.aimda.setting.dev.DevEnvirActivity;
import com.tencent.nbf.aimda.smarthome.SmartHomeManager;
import com.tencent.nbf.aimda.webview.BrowserActivity;
import com.tencent.nbf.basecore.api.auth.INBGetUserCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.unitycore.UniUniBridgeProxy;
import com.tencent.phone.trbt.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * mImmersionBar, setOnClickListenerById, getPrePageId and the onClick overridden below are
 * inherited, not declared here.
 */
public class LoginActivity extends PermissionBaseActivity {

        private static final String TAG = "LoginActivity";
        /**
         * Dismissed in onStart whenever it is still showing.
         */
        private Dialog mCameraDlg;
        private Context mContext = null;
        /**
         * Extras of the latest intent, possibly null; enterConnect merges them into the device-add
         * bundle and the main-frame route passes them as is, so a launching payload survives the
         * login step.
         */
        private Bundle fromNotificationBundle = null;
        /**
         * The dq button; initView hides it when the package in WX_PKG_NAME is not installed.
         */
        private View mWinTv;
        /**
         * Channel of the login in progress ("QQ" or "WeChat"), sent with the DoLogin beacon.
         */
        private String mType = "";
        /**
         * elapsedRealtime at the login click; the beacon reports elapsedRealtime minus this, so
         * wall-clock changes do not skew the login duration.
         */
        private long mStartTime;
        /**
         * Extra key that onKeyDown sets to false in the cancel result.
         */
        public static final String RESULT_INFO = "dataInfo";
        /**
         * Its checked state gates both login buttons through isCheckedPrivacy.
         */
        private CheckedTextView privacyTextView;
        public static final String WX_PKG_NAME = "com.tencent.mm";

        @Override
        public void onPointerCaptureChanged(boolean hasCapture) {

        }

        /**
         * 权限申请
         */
        private static final int CODE_REQUEST_CAMERA = 100;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Intent intent = getIntent();
                if (intent != null) {
                        // Null when the intent carries no extras; both routes then forward nothing
                        // extra.
                        fromNotificationBundle = intent.getExtras();
                }
                mContext = this;
                setContentView(R.layout.ac);
                //设置透明状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, hence the version
                        // check.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // initView must run before clicks are wired, because it assigns privacyTextView,
                // which onClick reads through isCheckedPrivacy.
                initView();
                // Registers this activity as the click listener of both login buttons, so clicks
                // land in onClick.
                setOnClickListenerById(R.id.dp);
                setOnClickListenerById(R.id.dq);


                // The two install checks only log; visibility of the WeChat button is decided in
                // initView.
                if (NBFAuthStub.getInstance().isChannelAppInstalled(getApplicationContext(), "com.tencent.mobileqq")) {
                        NBFLog.d(TAG, "QQ installed.");
                }

                if (NBFAuthStub.getInstance().isChannelAppInstalled(getApplicationContext(), WX_PKG_NAME)) {
                        NBFLog.d(TAG, "WeChat installed.");
                }

                // 请求蓝牙权限
                if (!NBFPermission.hasPermission(Manifest.permission.BLUETOOTH_ADMIN)) {
                        // The callback is null, so a denial changes nothing in this screen.
                        NBFPermission.requestPermission(this, Manifest.permission.BLUETOOTH_ADMIN,null);
                }
                // Defaults to false when the flag or the extras are absent.
                boolean isLogOut = false;
                Intent currentIntent = getIntent();
                if (currentIntent != null) {
                        Bundle extras = currentIntent.getExtras();
                        if (extras != null) {
                                isLogOut = extras.getBoolean("isLogOut", false);
                        }
                }

                // Unless the user arrived by logging out, saved spare info forwards to the
                // battle-push page with key_guide_mode 2; this activity is not finished and stays
                // underneath.
                if (!isLogOut && NBFUserInfoUtil.getSpareInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_guide_mode", 2);
                        LinkUtils.linkToBattlePush(this,bundle);
                        NBFLog.d(TAG, "跳转到备用机");
                }

                // Codes 01 to 04 are reported here with 100, and each again with 200 on its click:
                // 01 for dq, 02 for dp, 03 and 04 for the two agreement links.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 100);
        }

        @Override
        protected void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                if (intent == null) {
                        return;
                }
                // The old bundle is also kept when the new intent is null, because of the early
                // return above.
                setIntent(intent);//重置当前activity的intent，确保getIntent()取到的是最新的intent
                if (intent != null) {
                        // Replaced even with null, so later routing forwards only the newest
                        // extras.
                        fromNotificationBundle = intent.getExtras();
                }
        }

        @Override
        public void onResume() {
                super.onResume();
                //隐藏键盘
                View view = findViewById(R.id.dp);
                if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                }

                // Only a dq click sets the flag, and the callback clears it. If it is still set on
                // return, the dialog is dismissed 1000 ms later. The re-check inside run skips
                // this when a callback arrived during the delay.
                if (hasClickWxLogin) {
                        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        if (hasClickWxLogin) {
                                                hasClickWxLogin = false;
                                                DialogUtils.stopLoadingDialog();
                                                NBFLog.d(TAG, "login errorCode. hide loading at activity onStart.");
                                        }
                                }
                        }, 1000);
                }
        }

        private void initView() {
                mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();

                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Screen size is recorded here and not read anywhere in this class.
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;

                mWinTv = findViewById(R.id.dq);
                // Version 0 means any installed version of the package keeps the button visible.
                if (!isAppInstalled(WX_PKG_NAME, 0)) {
                        if (mWinTv != null) {
                                mWinTv.setVisibility(View.GONE);
                        }
                }

                LottieAnimationView animView = (LottieAnimationView) findViewById(R.id.g2);
                animView.setImageAssetsFolder("images/");
                // Loads splash.json, with its images resolved from the images/ asset folder.
                animView.setAnimation("splash.json");
                animView.playAnimation();
                animView.setProgress(1.0f);
                // The h0 view feeds the hidden click counter in onClick.
                findViewById(R.id.h0).setOnClickListener(this);

                String content = "登录即代表阅读并同意用户协议和隐私协议";
                SpannableString spanString = new SpannableString(content);
                // In the 19-character text, indices 10 to 13 are the user-agreement words and 15
                // to 18 the privacy-agreement words; index 14, the connecting character, stays
                // plain and unlinked.
                spanString.setSpan(getHtmlSpan("http://terms.example/open/mobile/html/protocol.html"), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(getHtmlSpan("https://privacy.example/document/preview/policy"), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bv)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bv)), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacyTextView = (CheckedTextView) this.findViewById(R.id.mg);
                // Without LinkMovementMethod the ClickableSpans would receive no clicks.
                privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                privacyTextView.setText(spanString);
                // Toggling here is the only way the agreement check changes, so the user must tap
                // the text before either button will log in.
                privacyTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (privacyTextView != null) {
                                        privacyTextView.toggle();
                                }
                        }
                });


        }

        /**
         * The span opens BrowserActivity with the url under the key
         * "com.tencent.nuclearcore.BROWSER_URL". It then reports 03 or 04 by comparing the url
         * with the two agreement links; any other url only opens the page.
         */
        private UrlClickableSpan getHtmlSpan(final String url) {
                return new UrlClickableSpan(url, new UrlClickableSpan.OnSpanClickListener() {
                        @Override
                        public void onSpanClick(View widget) {
                                Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
                                intent.putExtra("com.tencent.nuclearcore.BROWSER_URL", url);
                                startActivity(intent);
                                if ("http://terms.example/open/mobile/html/protocol.html".equals(url)) {
                                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 200);
                                } else if ("https://privacy.example/document/preview/policy".equals(url)) {
                                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 200);
                                }
                        }
                });
        }

        /**
         * 登陆
         */
        @Override
        public void onClick(View view) {
                super.onClick(view);
                switch (view.getId()) {
                        case R.id.dp:
                                // An unchecked box returns before the report below, so the 200
                                // action is sent only once the box is checked.
                                if (!isCheckedPrivacy()) {
                                        showCheckPrivacyToast();
                                        return;
                                }
                                // Without a network only a toast appears and no login starts, but
                                // the click is still reported.
                                if (NetworkUtils.isNetworkActive()) {
                                        // The channel is set before login so the auth stub uses
                                        // it; mStartTime and mType are set first too, because the
                                        // callback reads them.
                                        NBFAuthStub.getInstance().setChannel("QQ");
                                        DialogUtils.showLoadingDialog(LoginActivity.this, getResources().getString(R.string.cl));
                                        mStartTime = SystemClock.elapsedRealtime();
                                        mType = "QQ";

                                        // A new callback per click; it holds the activity only
                                        // weakly.
                                        NBFAuthStub.getInstance().login(mContext, new LoginResultCallback(LoginActivity.this));
                                } else {
                                        NBFToast.makeText(mContext, mContext.getResources().getString(R.string.d3), Toast.LENGTH_SHORT).showBottom();
                                }
                                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200);
                                break;
                        case R.id.dq:
                                if (!isCheckedPrivacy()) {
                                        showCheckPrivacyToast();
                                        return;
                                }
                                if (NetworkUtils.isNetworkActive()) {
                                        NBFAuthStub.getInstance().setChannel("WeChat");
                                        DialogUtils.showLoadingDialog(LoginActivity.this, getResources().getString(R.string.cl));
                                        mStartTime = SystemClock.elapsedRealtime();
                                        mType = "WeChat";
                                        // Only the WeChat path sets this flag, so onResume can
                                        // drop the loading dialog when the user comes back without
                                        // any callback.
                                        hasClickWxLogin = true;
                                        NBFAuthStub.getInstance().login(mContext, new LoginResultCallback(LoginActivity.this));
                                } else {
                                        NBFToast.makeText(mContext, mContext.getResources().getString(R.string.d3), Toast.LENGTH_SHORT).showBottom();
                                }
                                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200);
                                break;
                        case R.id.h0:
                                long currentTime = System.currentTimeMillis();
                                // The 3000 ms window counts from the first click, not the last.
                                // Five clicks at 0, 0.5, 1, 1.5 and 2 s take mTime from 1 to 5 and
                                // open DevEnvirActivity. Five clicks spread over 4 s restart the
                                // count at the late click instead.
                                if (System.currentTimeMillis() - mFirstClik > 3000) {
                                        mFirstClik = currentTime;
                                        mTime = 1;
                                } else {
                                        mTime++;
                                        if (mTime == 5) {
                                                // 3s内连续点击5次进入开发环境设置
                                                Intent intent = new Intent(mContext, DevEnvirActivity.class);
                                                startActivity(intent);
                                        } else if (mTime > 5) {
                                                // 超过5次后重新计数
                                                mTime = 1;
                                                mFirstClik = 0;
                                        }
                                }
                }
        }

        private void showCheckPrivacyToast() {
                try {
                        NBFToast toast = NBFToast.makeText(this, "请先勾选《用户协议》和《隐私协议》", Toast.LENGTH_SHORT);
                        View view = toast.getView();
                        if (view != null) {
                                // Enlarges the message text to 14 dip when the toast view has an
                                // n5 child; otherwise the size stays as it is.
                                TextView tvMsg = (TextView) view.findViewById(R.id.n5);
                                if (tvMsg != null) {
                                        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                }
                        }
                        toast.show();
                } catch (Throwable e) {
                        NBFToast.showToast(this, "请先勾选《用户协议》和《隐私协议》");
                }
        }

        private boolean isCheckedPrivacy() {
                // A missing view counts as unchecked, so the login buttons stay blocked.
                return privacyTextView != null ? privacyTextView.isChecked() : false;
        }

        @Override
        public void onBackPressed() {
                // The default handling finishes the activity; the "action.exit" broadcast is then
                // sent to any receiver registered for it.
                super.onBackPressed();
                Intent home = new Intent();
                home.setAction("action.exit");
                LoginActivity.this.sendBroadcast(home);
        }

        @Override
        public String getPageId() {
                // Used as the current page id in every action this screen reports.
                return "300700";
        }

        /**
         * 跳转扫码页面
         */
        private void jumpToQRScanPage() {
                LinkUtils.linkToScanCode(mContext, null);
                // The same animation is used for enter and exit.
                overridePendingTransition(R.anim.q, R.anim.q);
        }

        private void invokeTvs() {
                // After 2000 ms it reads NBFAuth.getLoginResult and hands it to SmartHomeManager
                // as JSON text with no callback. Type 3 selects QQOpen; any other value, including
                // 0 from optInt when "type" is missing, selects WX.
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                JSONObject result = NBFAuth.getLoginResult();
                                if (result != null) {
                                        NBFLog.d("SmartHomeManager", "invoke tvsAuth...loginResult: " + result);
                                        int type = result.optInt("type");
                                        SmartHomeManager.IOTPlatform platform;
                                        if (type == 3) {
                                                platform = SmartHomeManager.IOTPlatform.QQOpen;
                                        } else {
                                                platform = SmartHomeManager.IOTPlatform.WX;
                                        }
                                        SmartHomeManager.getInstance().loginTvs(platform, result.toString(), null);
                                } else {
                                        NBFLog.d("SmartHomeManager", "loginResult is null");
                                }
                        }
                }, 2000);

        }

        private void enterConnect() {
                Bundle bundle = new Bundle();
                // intent_type is set before putAll, so extras holding the same key override it.
                // show_not_buy_temp is set after, so it is always "1".
                bundle.putString("intent_type", "intent_skip");
                if (fromNotificationBundle != null) {
                        bundle.putAll(fromNotificationBundle);
                }
                bundle.putString("show_not_buy_temp", "1");
                LinkUtils.linkToDeviceAdd(this, bundle);
        }

        @Override
        protected void onStart() {
                super.onStart();
                if (mCameraDlg != null) {
                        if (mCameraDlg.isShowing()) {
                                mCameraDlg.dismiss();
                        }
                }
        }

        /**
         * mTime counts clicks in the current window; mFirstClik holds the wall-clock ms of its
         * first click.
         */
        private int mTime = 0;//开始计数
        private long mFirstClik = 0;


        /**
         * 记录屏幕大小
         */
        private int screenWidth = 0;
        private int screenHeight = 0;

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

                // The cancel result is set as the back key goes down, before the default handling
                // finishes the activity, so the caller sees RESULT_CANCELED with RESULT_INFO
                // false.
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 当按返回键
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_INFO, false);
                        setResult(RESULT_CANCELED, intent);
                }
                return super.onKeyDown(keyCode, event);
        }

        // 判断app是否已安装
        public static boolean isAppInstalled(String appPkgName, int appVer) {
                // A null or empty name, or a package that is not found, gives false. Otherwise the
                // installed versionCode must reach appVer, so an appVer of 0 accepts any version.
                if (!TextUtils.isEmpty(appPkgName)) {
                        try {
                                PackageInfo mPackageInfo = AppContextHolder.getAppContext().getPackageManager().getPackageInfo(appPkgName, 0);
                                return mPackageInfo.versionCode >= appVer;
                        } catch (PackageManager.NameNotFoundException e) {
                                return false;
                        }
                } else {
                        return false;
                }
        }

        /**
         * volatile because callbacks write it and the runnable posted in onResume reads it.
         */
        private volatile boolean hasClickWxLogin = false;

        /**
         * Static, holding the activity through a WeakReference, so a pending login does not keep a
         * closed screen alive. Each handler returns early when the activity is gone.
         */
        static class LoginResultCallback implements INBGetUserCallback {

                private WeakReference<LoginActivity> activityRef;

                LoginResultCallback(LoginActivity context) {
                        activityRef = new WeakReference<>(context);
                }

                public LoginActivity getActivity() {
                        return activityRef.get();
                }

                @Override
                public void onGetUserInfo(int msgType, final BizUserInfo bizUserInfo) {
                        if (getActivity() == null) {
                                return;
                        }
                        // Cleared first so the delayed check in onResume will not dismiss a dialog
                        // this callback now manages.
                        getActivity().hasClickWxLogin = false;
                        if (bizUserInfo != null) {
                                String userInfo = "bizUserInfo: uid = " + bizUserInfo.uid
                                    + ", phone = " + bizUserInfo.phone
                                    + ", name = " + bizUserInfo.name
                                    + ", userType = " + bizUserInfo.userType
                                    + ", url = " + bizUserInfo.url
                                    + ", gender = " + bizUserInfo.gender
                                    + ", birthday = " + bizUserInfo.birthday
                                    + ", career = " + bizUserInfo.career;
                                NBFLog.d(TAG, userInfo);
                        }

                        // 0 takes the success path and keeps the loading dialog until the device
                        // query ends. -101 shows the cm error and sends no beacon. Any other code
                        // sends a failure beacon with the elapsed ms and the code; code 2 shows cj
                        // and the rest show ck.
                        if (msgType == 0) {
                                onLoginSuccess(bizUserInfo);
                        } else if (msgType == -101) {
                                DialogUtils.stopLoadingDialog();
                                DialogUtils.showErrorDialog(getActivity(), getActivity().getString(R.string.cm), false);
                        } else {
                                NBFBeacon.report("DoLogin", false, (SystemClock.elapsedRealtime() - getActivity().mStartTime), msgType, new String[]{getActivity().mType});
                                DialogUtils.stopLoadingDialog();
                                NBFLog.d(TAG, "login errorCode = " + msgType);
                                String tip = msgType == 2 ? getActivity().getString(R.string.cj) : getActivity().getString(R.string.ck);
                                DialogUtils.showErrorDialog(getActivity(), tip, false);
                        }
                }

                @Override
                public void onLoginFinish(int errCode) {
                        if (getActivity() == null) {
                                return;
                        }
                        // Only clears the flag; the dialog is left to onGetUserInfo or to
                        // onResume.
                        getActivity().hasClickWxLogin = false;

                }

                private void onLoginSuccess(final BizUserInfo bizUserInfo) {
                        // The TVS login is only scheduled here; it runs 2000 ms later on the main
                        // handler.
                        getActivity().invokeTvs();
                        NBFBeacon.report("DoLogin", true, (SystemClock.elapsedRealtime() - getActivity().mStartTime), 0, new String[]{getActivity().mType});

                        if (bizUserInfo != null) {
                                // The profile is saved and a bind request sent only for non-null
                                // info; push binding and the bridge's onLogin also need a
                                // non-empty uid.
                                NBFUserInfoUtil.save2File(bizUserInfo);
                                BindAccountEngine.getInstance().sendBindRequest();
                                if (!TextUtils.isEmpty(bizUserInfo.uid)) {
                                        NBFNetworkPushStub.getInstance().bindServerAccount(bizUserInfo.uid);
                                        // 登录回调
                                        UniUniBridgeProxy.getInstance().onLogin(bizUserInfo.uid);
                                }
                        }
                        // The device list picks the next screen; the loading dialog stays up until
                        // one of these handlers runs.
                        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
                                @Override
                                public void onSucceed(int errCode, final UserDeviceInfo userDeviceInfo) {
                                        if (getActivity() == null) {
                                                return;
                                        }
                                        // EVENT_LOGIN_SUCCESS is dispatched before navigating, so
                                        // listeners learn of the login even when the device-add
                                        // route follows.
                                        DialogUtils.stopLoadingDialog();
                                        Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                                        msg.what = NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS;
                                        NBFEventDispatcher.getInstance().sendMessage(msg);
                                        NBFLog.d(TAG, "[zany] NBFDeviceService >>>  onSucceed >>> boxes: " + (userDeviceInfo != null && userDeviceInfo.boxs != null && userDeviceInfo.boxs.size() > 0));
                                        NBFLog.d(TAG, "[zany] NBFDeviceService >>>  onSucceed >>> boxsUsed: " + (userDeviceInfo != null && userDeviceInfo.boxsUsed != null && userDeviceInfo.boxsUsed.size() > 0));
                                        if (userDeviceInfo != null) {
                                                boolean hasEnterMainFrame = NBFSettings.getBoolean("key_tourist_enter_main", false);
                                                NBFLog.i(TAG, "[zany] has enter mainframe " + hasEnterMainFrame);
                                                // A device exists if either list is non-empty. For
                                                // example, an empty boxs with one item in boxsUsed
                                                // still goes to the main frame.
                                                boolean existDevice = (userDeviceInfo.boxs != null && !userDeviceInfo.boxs.isEmpty())
                                                        || (userDeviceInfo.boxsUsed != null && !userDeviceInfo.boxsUsed.isEmpty());
                                                // Device add runs only with no device and
                                                // key_tourist_enter_main false; a true flag reaches
                                                // the main frame even with no device.
                                                if (!existDevice && !hasEnterMainFrame) {
                                                        getActivity().enterConnect(); // 拉起配网
                                                } else {
                                                        LinkUtils.linkToMainFrame(getActivity(),getActivity().fromNotificationBundle);
                                                }
                                        } else {
                                                // A null device info is treated like having no
                                                // device, whatever the flag.
                                                getActivity().enterConnect();  // 拉起配网
                                        }
                                        // Finishing after either route keeps this screen out of
                                        // the back stack.
                                        getActivity().finish();
                                }

                                @Override
                                public void onFailed(int errCode, int errorCode) {
                                        NBFLog.d(TAG, "NBFDeviceService >>>  onFailed >>> errorCode  : " + errorCode);
                                        // The dialog is stopped before the activity check, so it
                                        // closes even when the screen is gone. A failed query
                                        // always leads to the device-add flow.
                                        DialogUtils.stopLoadingDialog();
                                        if (getActivity() == null) {
                                                return;
                                        }
                                        getActivity().enterConnect();
                                        getActivity().finish();
                                }
                        });
                }
        }
}
