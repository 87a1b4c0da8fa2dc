/*
 * Shows the splash screen and decides which screen to open next. onCreate saves the launching
 * intent's extras, starts the Lottie animation, Unity, location and IoT login, and reports how the
 * app was launched. When the animation ends, it checks every second until the plugin manager
 * reports loaded. It then makes sure storage and privacy permissions are handled. Finally it
 * routes to login, to the main frame or a deep link, or to device-add, based on login state,
 * whether the main page was entered before, and the device list. The saved extras go on to
 * whichever screen is opened.
 */
package com.tencent.nbf.aimda;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.aimda.smarthome.SmartHomeManager;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.lbs.INBFLBSCallback;
import com.tencent.nbf.basecore.api.lbs.NBFLBS;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkProxy;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.DeviceUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.pluginframework.utils.LoginOffHelper;
import com.tencent.nbf.report.BeaconReportUtils;
import com.tencent.nbf.unitycore.CUnitySurface;
import com.tencent.phone.trbt.R;

/**
 * Passes itself to requestLaunchPermissions, so the permission flow reports back through
 * onLaunchPermissionsFinish.
 */
public class SplashActivity extends PermissionBaseActivity implements PermissionBaseActivity.LaunchPermissionsFinishListener {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private LottieAnimationView mAnimationView;
    /**
     * One of these values is reported as the AppCallType string; a vendor push picks one by ROM
     * check.
     */
    private static final int TYPE_HOME = 0;
    private static final int TYPE_XIAOMI_PUSH = 1;
    private static final int TYPE_HUAWEI_PUSH = 2;
    private static final int TYPE_MEIZU_PUSH = 3;

    private static boolean sFlutterInited = false;
    private boolean isPluginLoaded = false;
    /**
     * Holds the onCreate wall-clock time in ms until onDestroy replaces it with the elapsed time.
     */
    private long launchTime;
    /**
     * Extras of the launching intent, forwarded to the next screen; stays null when there are none
     * or reading them throws.
     */
    private Bundle fromNotificationBundle = null;

    /**
     * Holds the animation start time, then is replaced by the duration when the animation ends.
     */
    private long lottieTime = 0;

    private boolean sFlutterInited1 = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTime = System.currentTimeMillis();
        NBFLog.d(TAG, "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            // On any exception the bundle stays null, and later code treats the launch as a plain
            // home launch.
            try {
                fromNotificationBundle = intent.getExtras();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.al);
        initView();

        // Paired with removeEventListener in onDestroy, so the listener does not outlive the
        // activity.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_LOADED, listener);
        TimeStat.begin(TAG, "initUnityInstance");
        CUnitySurface.initUnityInstance(AppContextHolder.getAppContext());
        TimeStat.end(TAG, "initUnityInstance");

        reportAppCallType();

        // IoT login only runs once privacy consent is given; otherwise afterAgreePrivacyPerm
        // starts it after the user agrees.
        if (PermissionHelper.hasAllowedPrivacyPerm()) {
            initIOT();
        }
        TimeStat.begin(TAG, "initLBS");
        initLBS();
        TimeStat.end(TAG, "initLBS");

        // 应用开始
        NBFSTReport.reportAction("homepage", "", "", "open_app", null);
    }

    private void initLBS() {
        // Asynchronous; the result is only logged. onLaunchPermissionsFinish calls this again, so
        // a second fetch runs after the permission flow.
        NBFLBS.getAsyncLBSData(new INBFLBSCallback() {
            @Override
            public void onGetDataSucceed(byte[] data) {
                NBFLog.d(TAG, "lbsdata:" + data.length);
            }

            @Override
            public void onGetDataFailed() {
                NBFLog.d(TAG, "onGetDataFailed");
            }
        });
    }

    @Override
    protected void afterAgreePrivacyPerm() {
        super.afterAgreePrivacyPerm();
        initIOT();
    }

    private void initIOT() {
        TimeStat.begin(TAG, "initIOT");
        // Without a login result yet, one more attempt runs 1000 ms later on a temporary thread;
        // that attempt calls loginWithNbfAuth without checking again.
        if (NBFAuth.getLoginResult() != null) {
            SmartHomeManager.getInstance().loginWithNbfAuth();
        } else {
            NBFLog.d("SmartHomeManager", "loginResult is null");
            NBFTemporaryThreadManager.getInstance().startDelayed(new Runnable() {
                @Override
                public void run() {
                    SmartHomeManager.getInstance().loginWithNbfAuth();
                }
            }, 1000);
        }
        TimeStat.end(TAG, "initIOT");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NBFLog.d(TAG, "onResume");
        // Ends the TimeStat timer kept under this key.
        TimeStat.end("icon_to_splash_begin");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_LOADED, listener);
        // Drops a pending poll, so checkLoad cannot start another screen after the activity is
        // destroyed.
        HandlerUtils.getMainHandler().removeCallbacks(mCheckLoadRunnable);
        // Turns the start timestamp into the time from onCreate to destroy before reporting it.
        launchTime = System.currentTimeMillis() - launchTime;
        NBFLog.d(TAG, "launch end time: " + launchTime);
        NBFBeacon.report("launch_time", true, launchTime, "" + launchTime);
    }

    /**
     * Polls once a second. Example: if plugins finish 2.5 s after the animation ends, the checks
     * at 0, 1 and 2 s fail and the one at 3 s calls jumpToMainTab.
     */
    private void checkLoad() {
        if (NBFPluginManager.getInstance().isLoaded()) {
            jumpToMainTab();
        } else {
            HandlerUtils.getMainHandler().postDelayed(mCheckLoadRunnable, 1000);
        }
    }

    /**
     * Kept as a single field so onDestroy can remove the same instance that was posted.
     */
    private final Runnable mCheckLoadRunnable = new Runnable() {
        @Override
        public void run() {
            checkLoad();
        }
    };

    private void initView() {
        // mImmersionBar comes from the base class and sets up the status bar with dark icons.
        mImmersionBar
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mAnimationView = (LottieAnimationView) findViewById(R.id.g3);
        mAnimationView.setImageAssetsFolder("images/");
        mAnimationView.setAnimation("splash.json");
        // The listener is attached before playAnimation, so onAnimationStart is delivered and
        // timing starts.
        mAnimationView.addAnimatorListener(mAnimLis);
        mAnimationView.playAnimation();
    }

    private void reportAppCallType() {
        // Stays TYPE_HOME unless the extras say from_vendor_push is true. Example: a push on a
        // Huawei device reports "2", and a push on an unmatched ROM still reports "0".
        int type = TYPE_HOME;
        if (fromNotificationBundle != null) {
            boolean isVendorPush = false;
            try {
                // Bundle.getBoolean returns false when the key is missing.
                isVendorPush = fromNotificationBundle.getBoolean("from_vendor_push");
            } catch (Exception e) {
                NBFLog.e(TAG, "getBoolean error.", e);
            }

            if (isVendorPush) {
                if (DeviceUtils.isHuawei()) {
                    type = TYPE_HUAWEI_PUSH;
                } else if (DeviceUtils.isMiRom()) {
                    type = TYPE_XIAOMI_PUSH;
                } else if (DeviceUtils.isMeizu()) {
                    type = TYPE_MEIZU_PUSH;
                } else {
                    type = TYPE_HOME;
                }
            }
        }

        BeaconReportUtils.report("AppCallType", true, String.valueOf(type));
    }

    /**
     * Sets isPluginLoaded when the plugin-loaded UI event arrives; other message codes are
     * ignored.
     */
    private INBFEventListener listener = new INBFEventListener() {
        @Override
        public void handleUIEvent(Message msg) {
            NBFLog.d(TAG, "splash receive plugin load msg...");
            switch (msg.what) {
                case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_LOADED:
                    isPluginLoaded = true;
                    NBFLog.d(TAG, "UI_EVENT_PLUGIN_LOADED");
                    break;
            }
        }
    };

    private void jumpToMainTab() {
        // Goes straight on only when privacy is agreed and storage is either granted or was
        // refused for good. Example: storage denied once but not refused for good leads to the
        // permission request.
        if (!(selfHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || hasStorageEverForceRefuseDenied())
                || !PermissionHelper.hasAllowedPrivacyPerm()) {
            // Clears the stored value under the base-class key for the storage permission before
            // asking again.
            NBFSettings.set(getKey(Manifest.permission.WRITE_EXTERNAL_STORAGE), false);
            requestLaunchPermissions(this);
        } else {
            forwardToMainTab();
        }
    }

    private void forwardToMainTab() {
        // A user who is not logged in, or whose login-off flag is set, goes to login with the
        // notification extras.
        if (!NBFAuthStub.getInstance().isLogin() || LoginOffHelper.isLoginOff()) {
            NBFLog.d(TAG, "[zany] jump to login activity");
            Intent intent = new Intent(this, LoginActivity.class);
            if (fromNotificationBundle != null) {
                try {
                    intent.putExtras(fromNotificationBundle);
                } catch (Exception e) {
                    NBFLog.w(TAG, "put extras ex. " + e.getMessage());
                }
            }
            startActivity(intent);
            // No enter animation; R.anim.n is used as the splash exit animation.
            overridePendingTransition(0, R.anim.n);
            finish();
        } else {
            // This flag decides between the main frame path and the device-check path for
            // first-time users.
            boolean hasEnteredMainPage = NBFSettings.getBoolean("key_has_enter_main_page", false);
            NBFLog.i(TAG, "has enter mainframe " + hasEnteredMainPage);
            final Bundle bundle = new Bundle();
            if (fromNotificationBundle != null) {
                bundle.putAll(fromNotificationBundle);
            }
            if (hasEnteredMainPage) {
                // A link URL from the intent goes to forwardPassThroughMainframe without the saved
                // bundle; with no link, the main frame gets the notification extras.
                String linkUrl = LinkProxy.getInstance().getLinkUrlFromIntent(getIntent());
                if (TextUtils.isEmpty(linkUrl)) {
                    NBFLog.i(TAG, "[zany] jump to MainFrameActivity");
                    LinkUtils.linkToMainFrame(this, bundle);
                } else {
                    NBFLog.i(TAG, "[zany] link to url: " + linkUrl);
                    LinkProxy.getInstance().forwardPassThroughMainframe(this, linkUrl, null);
                }
                finish();
            } else {
                NBFLog.d(TAG, "jump to device add activity");
                // The cached device list is checked first; any boxBases entry opens the main frame
                // without a network call.
                UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
                if (userDeviceInfo != null && userDeviceInfo.boxBases != null && userDeviceInfo.boxBases.size() > 0) {//已经有设备在家庭
                    NBFLog.d(TAG, "Read deviceInfo from caches, has more than one boxBases~");
                    LinkUtils.linkToMainFrame(SplashActivity.this, null);
                    finish();
                } else {
                    // finish runs inside the callbacks, so the splash stays open until the device
                    // request answers. The choice uses RoleUtils, and the deviceInfo checks only
                    // go to the log.
                    NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
                        @Override
                        public void onSucceed(int seq, UserDeviceInfo deviceInfo) {
                            NBFLog.d(TAG, "[zany] NBFDeviceService >>>  onSucceed >>> boxes: " + (deviceInfo != null && deviceInfo.boxs != null && deviceInfo.boxs.size() > 0));
                            NBFLog.d(TAG, "[zany] NBFDeviceService >>>  onSucceed >>> boxsUsed: " + (deviceInfo != null && deviceInfo.boxsUsed != null && deviceInfo.boxsUsed.size() > 0));
                            //已经有设备在家庭
                            if (RoleUtils.hasDevicesNowOrEver()) {
                                LinkUtils.linkToMainFrame(SplashActivity.this, null);
                            } else {
                                enterConnect();
                            }
                            finish();
                        }

                        @Override
                        public void onFailed(int seq, int errCode) {
                            NBFLog.d(TAG, "[zany] NBFDeviceService >>>  onFailed >>> errorCode  : " + errCode);
                            // If the device request fails, the user is sent to device-add.
                            enterConnect();
                            finish();
                        }

                    });
                }
            }
        }
        // Logged on every path, and on the async path before the callback has run.
        NBFLog.d(TAG, "onCreate -> start MainActivity");
    }

    @Override
    protected void agreePrivacyPerm() {
        // After privacy consent, the permission check runs again instead of forwarding directly.
        jumpToMainTab();
    }

    @Override
    public void onLaunchPermissionsFinish() {
        NBFLog.d(TAG, "onLaunchPermissionsFinish");
        // Calls forwardToMainTab directly rather than jumpToMainTab, so the permission check does
        // not ask a second time.
        hidePermissionWindow();
        initLBS();
        forwardToMainTab();
        AimdaManager.getInstance().retryNetworkConfigIfPending();
    }

    private Animator.AnimatorListener mAnimLis = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            NBFLog.d("LottieLis", "onAnimationStart");
            // Also starts the splash_anim timer, which ends in onAnimationEnd.
            lottieTime = System.currentTimeMillis();
            TimeStat.begin("splash_anim");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            NBFLog.d("LottieLis", "onAnimationEnd");
            // Plugin polling starts only here, so the splash lasts at least one animation run; a
            // cancel does not start it.
            checkLoad();
            lottieTime = System.currentTimeMillis() - lottieTime;
            NBFBeacon.report("lottie_launch_time", true, lottieTime, "" + lottieTime);
            TimeStat.end("splash_anim");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            NBFLog.d("LottieLis", "onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            NBFLog.d("LottieLis", "onAnimationRepeat isPluginLoaded: " + isPluginLoaded);
        }
    };

    private void enterConnect() {
        Bundle bundle = new Bundle();
        // Set before putAll, so a notification extra with the same key overrides it;
        // show_not_buy_temp is set afterwards and always ends up as "1".
        bundle.putString("intent_type", "intent_skip");
        if (fromNotificationBundle != null) {
            bundle.putAll(fromNotificationBundle);
        }
        bundle.putString("show_not_buy_temp", "1");
        LinkUtils.linkToDeviceAdd(this, bundle);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

}
