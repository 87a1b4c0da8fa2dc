/*
 * Runs the app's home screen: it inflates the header, the friend-circle feed, the sliding side
 * menu and the music-player button, and hands the feed and menu controllers to one
 * ControllerManager that receives resume, focus and device events. Event-bus listeners and the
 * device observer are registered in onCreate and released in onDestroy. An AI question fragment is
 * shown only once readyFlags holds answers from four asynchronous sources: the AI question
 * request, the self-update check, content-card visibility and the notification-permission check.
 * Each answer re-runs checkAiMessageReady. The avatar info fetched in onStart sets the avatar
 * image and lastBotId, which the avatar page and the AI fragment later read.
 */
package com.tencent.nbf.robot.ava.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.taf.jce.JceStruct;
import com.taobao.idlefish.flutterboost.FlutterBoostPlugin;
import com.taobao.idlefish.flutterboost.interfaces.IPlatform;
import com.tencent.nbf.basecore.api.auth.INBGetUserCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.dot.IDotStateListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.lbs.INBFLBSCallback;
import com.tencent.nbf.basecore.api.lbs.NBFLBS;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.networkpush.NBFNetworkPush;
import com.tencent.nbf.basecore.api.permission.INBFNGGPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ExperienceUtilsProxy;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.badge.BadgeManager;
import com.tencent.nbf.robot.ava.badge.MessageCenterBadgeProvider;
import com.tencent.nbf.robot.ava.badge.MissionCenterBadgeProvider;
import com.tencent.nbf.robot.ava.badge.UnWatchVideoBadgeProvider;
import com.tencent.nbf.robot.ava.ai.AiQuestionFragment;
import com.tencent.nbf.robot.ava.ai.AiQuestionManager;
import com.tencent.nbf.robot.ava.battlepushservice.BattleStatusUpdater;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.dot.UnityDotWrapper;
import com.tencent.nbf.robot.ava.contentcard.BaseCardActivity;
import com.tencent.nbf.robot.ava.flutterrounter.PageRouter;
import com.tencent.nbf.robot.ava.friendcircle.FriendCircleController;
import com.tencent.nbf.robot.ava.friendcircle.comment.CommentFragment;
import com.tencent.nbf.robot.ava.link.IntentProxy;
import com.tencent.nbf.robot.ava.link.SwitchItem;
import com.tencent.nbf.robot.ava.link.SwitchManager;
import com.tencent.nbf.robot.ava.lancomm.LanCommManager;
import com.tencent.nbf.robot.ava.main.menu.MenuController;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.mediaplayer2.OperateChangeListener;
import com.tencent.nbf.robot.ava.presenter.SelfUpdateManager;
import com.tencent.nbf.robot.ava.progress.ExperienceUtilsImpl;
import com.tencent.nbf.robot.ava.protocol.jce.GetAvataUserInfoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetAvataUserInfoResponse;
import com.tencent.nbf.robot.ava.remind.RemindDialogs;
import com.tencent.nbf.robot.ava.comment.AppStartup;
import com.tencent.nbf.robot.ava.touristmode.TouristTaskStrategy;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.leaf.LeafSetup;
import com.tencent.nbf.unitycore.UniUniBridgeProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler for the header buttons, as the user-info callback for NBFAuth, as
 * the device-service observer and as the media-player operate listener.
 */
public class MainFrameActivity extends BaseCardActivity implements View.OnClickListener, INBGetUserCallback, IObserver, OperateChangeListener {
    private static final String TAG = "MainFrameActivity";
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604800000.
     * requestNotificationPermission waits at least this long between two permission prompts.
     */
    private static final long WEEK_IN_MILLIS = 604800000;
    /**
     * Set in onCreate and cleared in onDestroy. The FlutterBoost platform callbacks read it to
     * supply the application and the main activity. Because the reference is weak, this static
     * field does not keep a destroyed activity alive.
     */
    public static WeakReference<MainFrameActivity> activityRef;
    private AiQuestionFragment aiQuestionFragment;
    private ImageView avatarView;
    /**
     * Two back presses within this many milliseconds exit the app (see onBackPressed).
     */
    private long backPressInterval = 2000;
    /**
     * Only onDrawerOpened does any work: it reports how the drawer was opened and marks the menu
     * dot as clicked.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        public void onDrawerSlide(@NonNull View view, float f) {
        }

        public void onDrawerOpened(@NonNull View view) {
            // manualDrawerOpen is false only when the menu icon opened the drawer, so "01" is
            // reported for an icon open and "02" for a swipe open. Resetting the flag to true
            // afterwards makes the next swipe count as "02" again.
            if (MainFrameActivity.this.manualDrawerOpen) {
                NBFSTInfo.reportAction(MainFrameActivity.this.getPrePageId(), MainFrameActivity.this.getPageId(), "", "04", "", "02", 200);
            } else {
                NBFSTInfo.reportAction(MainFrameActivity.this.getPrePageId(), MainFrameActivity.this.getPageId(), "", "04", "", "01", 200);
            }
            MainFrameActivity.this.manualDrawerOpen = true;
            // The "menu" key may have no registered dot controller, so the click is forwarded only
            // when one exists.
            IDotController dotController = DotManager.getInstance().getDotControllerByKey("menu");
            if (dotController != null) {
                dotController.clickDot();
            }
            NBFSTReport.reportAction("sidebar", MainFrameActivity.this.getPageId(), "", "sidebar_exposure", null, new String[0]);
            ((MenuController) MainFrameActivity.this.controllerManager.getController("menu")).reportStateExposure(true);
        }

        public void onDrawerClosed(@NonNull View view) {
        }

        public void onDrawerStateChanged(int i) {
        }
    };
    private DialogPlus dialog;
    private DrawerLayout drawerLayout;
    private RelativeLayout friendContainer;
    private ImageView headerImage;
    /**
     * Debounce guard for the avatar button: it is set on each accepted click and cleared by a
     * runnable posted 500 ms later.
     */
    private boolean avatarClickPending = false;
    private SelfUpdateManager selfUpdateChecker;
    /**
     * Created lazily by the first showLocationPermissionDialog call and reused on later calls
     * within this activity instance.
     */
    private DialogPlus locationDialog = null;
    private RelativeLayout aiContainer;
    private RelativeLayout menuContainer;

    private LottieAnimationView musicAnimation;
    private RelativeLayout musicContainer;
    private ImageView unityDotView;
    private ImageView menuDotView;

    private RelativeLayout avatarContainer;
    private ControllerManager controllerManager;
    /**
     * Time of the last back press that showed the quit toast. 0 means the first press always shows
     * the toast.
     */
    private long lastBackPressTime = 0;
    private long lastMusicClickTime = 0;
    /**
     * Music clicks closer together than this many milliseconds to the last accepted one are
     * ignored.
     */
    private long musicClickInterval = 500;

    /**
     * Set true when the update checker is created. The next onResume consumes it without starting
     * a second check (see onResume).
     */
    private boolean updateCheckPending = false;
    /**
     * True between onResume and onPause. Comment-show events are ignored while it is false.
     */
    private boolean resumed = false;
    /**
     * Fallback bot id used until the avatar-info response replaces it. It becomes the role type
     * passed to the avatar page and the first argument of the AI fragment.
     */
    private int lastBotId = 14004;

    // AI 消息仅在 "ai" 为 true 且以下各项均已确定为 false 时展示
    // 通知权限引导弹窗
    // Content Card 可见
    // 发现版本更新
    Map<String, Boolean> readyFlags = new HashMap<>();
    /**
     * Every key listed here must map to false, and "ai" must map to true, before the AI message is
     * shown. A key with no value yet counts as not ready. Example: ai=true, update=false,
     * card=false, notify=true gives no message.
     */
    String[] readyKeys = new String[] {
            "update",
            "card",
            "notify"
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // AppStartup.init runs before anything else in onCreate. The "main_frame_ui" timer started
        // below is ended in onResume, so it spans from creation to the first resume.
        super.onCreate(bundle);
        AppStartup.init();
        TimeStat.begin("main_frame_ui");

        TimeStat.begin("BadgerManager.addProvider");
        // The unwatched-video provider is removed in onStop once the activity is finishing.
        BadgeManager.getInstance().addProvider(UnWatchVideoBadgeProvider.getInstance());
        BadgeManager.getInstance().addProvider(MessageCenterBadgeProvider.getInstance());
        TimeStat.end("BadgerManager.addProvider");

        TimeStat.begin("refreshRotFormNetWork");
        // These two calls start the fetches for the message-center unread count and the
        // mission-center tasks as the screen is created.
        MessageCenterBadgeProvider.getInstance().requestUnreadCount();
        TimeStat.end("refreshRotFormNetWork");

        TimeStat.begin("refreshMissionRotFormNetWork");
        MissionCenterBadgeProvider.getInstance().requestTasks();
        TimeStat.end("refreshMissionRotFormNetWork");

        setSwipeEnabled(false);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);
        TimeStat.begin("setContentView");
        // All the init methods below call findViewById, so the layout must be inflated first.
        setContentView(R.layout.activity_frame);
        TimeStat.end("setContentView");

        TimeStat.begin("initHeaderItem");
        // initHeaderViews assigns musicContainer, which initMusicPlayer later makes visible, so it
        // must run before initMusicPlayer.
        initHeaderViews();
        TimeStat.end("initHeaderItem");

        TimeStat.begin("initAllController");
        // Creates controllerManager. initSlidingMenu registers its MenuController with that
        // manager, so this call must come first.
        initAllControllers();
        TimeStat.end("initAllController");

        TimeStat.begin("initSlidingMenu");
        initSlidingMenu();
        TimeStat.end("initSlidingMenu");

        TimeStat.begin("initTopPlayer");
        initMusicPlayer();
        TimeStat.end("initTopPlayer");
        // Registers the event-bus listeners and the device observer that unregisterEventListeners
        // later removes.
        registerEventListeners();

        // Stores "notify" in readyFlags synchronously, either now or when the prompt is scheduled,
        // so that flag is known before any async AI result arrives.
        requestNotificationPermission();
        initDeviceConnection();

        NBFSettings.set("key_has_enter_main_page", true);
        // Opens any deep-link page carried by the launching intent. onNewIntent repeats this for
        // later intents.
        processExtraData();
        LeafSetup.init(getApplication());
        ExperienceUtilsProxy.init(new ExperienceUtilsImpl());

        NBFAuth.refreshBizUserInfo(this);

        NBFNetworkPush.registerVendor(this);

        // Must be assigned before initFlutterBoost, because the platform callbacks look up this
        // activity through activityRef.
        activityRef = new WeakReference<>(this);
        initFlutterBoost();

        // onStart calls fetchStrategies as well, so on first launch it runs once here and once in
        // onStart.
        TouristTaskStrategy.getInstance().fetchStrategies();

        // 更新斗场状态
        BattleStatusUpdater.updateBattleStatus();

        // 上报主页面曝光
        NBFSTReport.reportAction(getScene(), "", "", "homepage_exposure", null, new String[0]);
        // Only logs whether the plugin is loaded. Nothing here depends on the result.
        NBFLog.i("MainFrameActivity", "[dev1] plugin is ready: " + NBFPluginUtils.isPluginLoaded());

        // Starts the AI question request last. Its callback fills readyFlags "ai" and may then
        // show the AI message.
        initAiMessage();
    }

    /**
     * Registers the platform bridge for FlutterBoost. Routes opened from Flutter go to
     * PageRouter.openPage, and no settings map is supplied.
     */
    private void initFlutterBoost() {
        FlutterBoostPlugin.init(new IPlatform() {
            @Override
            public Application getApplication() {
                // Returns null once onDestroy has cleared activityRef or the referent has been
                // collected.
                if (activityRef != null && activityRef.get() != null) {
                    return activityRef.get().getApplication();
                }
                return null;
            }

            @Override
            public Activity getMainActivity() {
                if (activityRef != null) {
                    return activityRef.get();
                } else {
                    return null;
                }
            }

            @Override
            public boolean isDebug() {
                return true;
            }

            @Override
            public boolean startActivity(Context context, String url, int requestCode) {
                return PageRouter.openPage(context, url, requestCode);
            }

            @Override
            public Map getSettings() {
                return null;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the original launch intent and
        // processExtraData would never see the new extras.
        setIntent(intent);
        processExtraData();
    }

    /**
     * Reads the pass-through URL from the current intent and opens it as a common page. An intent
     * that has no extras, or only an empty URL, does nothing.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String url = intent.getExtras().getString("extra_url_pass_through", "");
        if (!TextUtils.isEmpty(url)) {
            // Blanks the URL on this Intent object once it has been read, so a later
            // processExtraData call on the same intent opens nothing.
            intent.putExtra("extra_url_pass_through", "");
            // The optional bundle may be null. It is passed through as is.
            Bundle bundle = intent.getExtras().getBundle("extra_bundle_pass_through");
            NBFLog.i(TAG, "processExtraData intent url " + url + " bundle " + bundle);
            IntentProxy.linkToCommonPage(this, url, getPageId(), bundle);
        }
    }

    /**
     * Fetches the user's avatar info and uses its last used bot id to pick the header avatar image
     * and to set lastBotId. It is skipped when no user is logged in or the user has an empty uid.
     */
    private void requestAvataUserInfo() {
        GetAvataUserInfoRequest request = new GetAvataUserInfoRequest();
        BizUserInfo user = NBFAuth.getUserInfo();
        if (user == null || TextUtils.isEmpty(user.uid)) {
            NBFLog.w(TAG, "[dev1] GetAvataUserInfoRequest user is null or uid is null.");
            return;
        }

        request.uid = user.uid;
        // The request is sent while the log string is built. The logged value is the sequence
        // number returned by sendAsyncRequest, which the callbacks receive as requestId.
        NBFLog.i(TAG, "[dev1] GetAvataUserInfoRequest begin, seq: " + NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.i(TAG, "[dev1] GetAvataUserInfoRequest success, seq: " + requestId);
                if (list == null || list.isEmpty()) {
                    NBFLog.w(TAG, "[dev1] GetAvataUserInfoRequest response is null.");
                    return;
                }

                // Only the response half of the first request/response pair is read, and it is
                // cast to GetAvataUserInfoResponse.
                GetAvataUserInfoResponse response = (GetAvataUserInfoResponse) list.get(0).second;
                if (response == null) {
                    NBFLog.w(TAG, "[dev1] GetAvataUserInfoRequest infoResponse is null.");
                    return;
                }

                if (response.avataUserInfo == null) {
                    NBFLog.w(TAG, "[dev1] GetAvataUserInfoRequest infoResponse.avataUserInfo is null.");
                    return;
                }

                NBFLog.i(TAG, "[dev1] GetAvataUserInfoRequest lastUsedBotId: " + response.avataUserInfo.lastUsedBotId);
                // 14005, 14007 and 14008 choose the egg, female and qq drawables. Any other id,
                // including the default 14004, shows header_btn.
                if (response.avataUserInfo.lastUsedBotId == 14005) {
                    avatarView.setImageResource(R.drawable.avatar_egg);
                } else if (response.avataUserInfo.lastUsedBotId == 14007) {
                    avatarView.setImageResource(R.drawable.avatar_female);
                } else if (response.avataUserInfo.lastUsedBotId == 14008) {
                    avatarView.setImageResource(R.drawable.avatar_qq);
                } else {
                    avatarView.setImageResource(R.drawable.header_btn);
                }
                Map<String, String> ai = new HashMap<>();
                ai.put("type", "1");
                ai.put("header", String.valueOf(response.avataUserInfo.lastUsedBotId));
                // Type "1" passes the bot id to the AI fragment. It is dropped if no fragment is
                // showing (see sendAiParams).
                sendAiParams(ai);
                // Updated last, so openUniAvatar and a later AI fragment use the id from the
                // server from now on.
                lastBotId = response.avataUserInfo.lastUsedBotId;
            }

            @Override
            public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.i(TAG, "[dev1] GetAvataUserInfoRequest fail, seq: " + requestId + ", errCode: " + errorCode);
            }
        }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        NBFLog.i(TAG, "[dev1] onStart...");
        // Each start asks the Unity bridge to load the avatar, if the bridge exists, and fetches
        // the avatar info again. Returning to this screen therefore refreshes the avatar image.
        UniUniBridgeProxy unityProxy = UniUniBridgeProxy.getInstance();
        if (unityProxy != null) {
            unityProxy.triggerUnityLoadAvatar();
        }
        requestAvataUserInfo();
        TouristTaskStrategy.getInstance().fetchStrategies();
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(getOutActivity());
        mImmersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .statusBarDarkFont(false, 0.2f).init();
    }

    /**
     * Paired one for one with unregisterEventListeners. The three listeners added in
     * initAllControllers are removed separately in onDestroy.
     */
    private void registerEventListeners() {
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_VISIBLE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_INVISIBLE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_LOGIN_OUT, this);
        NBFDeviceService.registerObserver(this);
    }

    private void unregisterEventListeners() {
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_VISIBLE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_INVISIBLE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_LOGIN_OUT, this);
        NBFDeviceService.unregisterObserver(this);
        // Also removes the media listener that initMusicPlayer added and destroys every registered
        // controller. It therefore runs only from onDestroy.
        MediaPlayerManager.getInstance().removeListener(this);
        controllerManager.onDestroy();

    }

    private void initHeaderViews() {
        headerImage = (ImageView) findViewById(R.id.header_img);
        menuDotView = (ImageView) findViewById(R.id.menu);
        // The runnable reads the menuDotView field, so that field is assigned above, before the
        // task is started.
        NBFTemporaryThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                IDotController ctrl = DotManager.getInstance().getDotControllerByKey("menu");
                if (ctrl != null) {
                    ctrl.bindView(menuDotView);
                    ctrl.refreshRot();
                }
            }
        });

        findViewById(R.id.sliding_menu_pic).setOnClickListener(this);
        musicContainer = (RelativeLayout) findViewById(R.id.music_layout);
        musicContainer.setOnClickListener(this);
        avatarContainer = (RelativeLayout) findViewById(R.id.avatar_play);
        avatarContainer.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        unityDotView = (ImageView) findViewById(R.id.avatar_dot);

        // Binds the "unity" dot to the avatar badge view, and assigns unityDotView first for the
        // same reason. Dot show/hide changes are forwarded to the AI fragment as type "2" notices
        // with "true" or "false".
        NBFTemporaryThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                IDotController ctrl = DotManager.getInstance().getDotControllerByKey("unity");
                if (ctrl != null) {
                    ctrl.bindView(unityDotView);
                    ctrl.bindListener(new IDotStateListener() {
                        @Override
                        public void showDot() {
                            Map<String, String> ai = new HashMap<>();
                            ai.put("type", "2");
                            ai.put("notice", "true");
                            sendAiParams(ai);
                        }

                        @Override
                        public void dismissDot() {
                            Map<String, String> ai = new HashMap<>();
                            ai.put("type", "2");
                            ai.put("notice", "false");
                            sendAiParams(ai);
                        }
                    });
                    ctrl.refreshRot();
                }
            }
        });

        // The banner stays in its layout state unless a non-empty header picture URL is stored in
        // settings.
        String headerPicUrl = NBFSettings.getString("feed_header_pic_url", "");
        if (!TextUtils.isEmpty(headerPicUrl)) {
            ImageView bannerView = (ImageView) findViewById(com.tencent.nbf.robot.ava.R.id.feed_header_banner_img);
            bannerView.setVisibility(View.VISIBLE);
            NBFImageLoader.load(headerPicUrl, null, null, null, bannerView, null);
        }
    }

    /**
     * Creates the update checker once per activity instance. Later calls, such as those from
     * further feed refreshes, are no-ops because selfUpdateChecker is no longer null.
     */
    private void checkSelfUpdate() {
        if (selfUpdateChecker == null) {
            TimeStat.begin("check_self_update");
            selfUpdateChecker = new SelfUpdateManager(this);

            updateCheckPending = true;
            // updateCheckPending was just set to true, so the first check is created in
            // auto-update mode.
            selfUpdateChecker.setAutoUpdate(updateCheckPending);
            selfUpdateChecker.setUpdateCallback(new SelfUpdateManager.UpdateCheckCallback() {
                @Override
                public void onResult(boolean isFound) {
                    // A found update (true) blocks the AI message, and no update (false) clears
                    // the way. The result is re-checked at once.
                    readyFlags.put("update", isFound);
                    NBFLog.d(TAG, "[dev2] update " + isFound);
                    checkAiMessageReady();
                }
            });
            TimeStat.end("check_self_update");
        }
    }

    /**
     * Runs once, guarded by musicAnimation. It starts the looping Lottie animation from the assets
     * folder, and it needs musicContainer from initHeaderViews. The media listener added here is
     * removed in unregisterEventListeners.
     */
    private void initMusicPlayer() {
        if (musicAnimation == null) {
            MediaPlayerManager.getInstance().refreshMediaInfo();
            musicAnimation = (LottieAnimationView) findViewById(R.id.btn_music_player);
            musicContainer.setVisibility(View.VISIBLE);
            musicAnimation.setImageAssetsFolder("musicimages/");
            musicAnimation.loop(true);
            musicAnimation.setAnimation("music.json");
            musicAnimation.playAnimation();
            MediaPlayerManager.getInstance().addListener(this);
        }
    }

    /**
     * The saved connection code wins. Without one, the main device's wifi MAC is used, and if
     * there is no main device or base info, LanCommManager is not told anything. onDeviceOptEvent
     * re-runs this on DEVICE_CHANGED.
     */
    private void initDeviceConnection() {
        String code = NBFSettings.getString("last_connection_code", "");
        if (!TextUtils.isEmpty(code)) {
            LanCommManager.getInstance().onCodeChange(code);
        } else {
            BoxBasicInfo info = NBFDeviceService.getMainDevice();
            if (info != null && info.baseInfo != null) {
                LanCommManager.getInstance().onCodeChange(info.baseInfo.wifiMac);
            }
        }
    }

    private void requestNotificationPermission() {
        // With the special permission 3 already granted, there is no prompt and "notify" is false,
        // so it does not block the AI message.
        boolean enable = NBFPermission.hasSpecialPermission(3);
        if (enable) {
            readyFlags.put("notify", false);
            return;
        }

        long lastRequestTime = NBFSettings.getLong("req_notification_time", 0);
        NBFLog.i(TAG, "[dev1] last request time: " + lastRequestTime);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: last prompt at time T and now T + 3 days gives 259200000 < 604800000, so there
        // is no prompt. A stored time of 0 means no prompt has been shown yet, and the check
        // passes.
        if (currentTimeMillis - lastRequestTime < WEEK_IN_MILLIS) {
            NBFLog.i(TAG, "[dev1] request notification time interval not execed.");
            readyFlags.put("notify", false);
            return;
        }

        // While a prompt is scheduled, "notify" is true, which keeps the AI message blocked for
        // this activity instance.
        readyFlags.put("notify", true);
        // The time is saved before the dialog appears, so the one-week wait starts even if the
        // dialog is never shown or is dismissed.
        NBFSettings.set("req_notification_time", currentTimeMillis);
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NBFSTInfo.reportAction(MainFrameActivity.this.getPageId(), "300207", "", "-1", 100);
                // The dialog is built once and then reused. show() runs on every call, including
                // the first.
                if (MainFrameActivity.this.dialog == null) {
                    MainFrameActivity.this.dialog = DialogUtils.showTwoButtonDlgV2(MainFrameActivity.this, "打开系统通知，第一时间查看\n赛后视频及复盘报告", "去开启", "取消", new View.OnClickListener() {
                        public void onClick(View view) {
                            MainFrameActivity.this.dialog.dismiss();
                            // The permission guide starts after the dialog is dismissed. Its
                            // callback wraps this activity.
                            NBFPermission.guideOpenSpecialPermission(3, MainFrameActivity.this, new RemindDialogs.ActivityPermissionCallback(MainFrameActivity.this));
                            NBFSTInfo.reportAction(MainFrameActivity.this.getPageId(), "300207", "", "01", 200);
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View view) {
                            MainFrameActivity.this.dialog.dismiss();
                            NBFSTInfo.reportAction(MainFrameActivity.this.getPageId(), "300207", "", "02", 200);
                        }
                    });
                }
                MainFrameActivity.this.dialog.show();
            }
        }, 500);
    }

    protected void onResume() {
        super.onResume();
        // resumed gates comment-show events in handleUIEvent.
        resumed = true;
        // The checker exists only after the first feed refresh plus 1 s. On the first resume after
        // its creation, updateCheckPending is true, so no check is made and the flag is cleared.
        // On every later resume, auto-update is set to false and checkUpdateIfMissing runs.
        if (selfUpdateChecker != null) {
            if (!updateCheckPending) {
                selfUpdateChecker.setAutoUpdate(updateCheckPending);
                selfUpdateChecker.checkUpdateIfMissing();
            }
            if (updateCheckPending) {
                updateCheckPending = false;
            }
        }
        NBFLog.i(TAG, "[dev1] onResume...");
        NBFSettings.set("key_has_enter_main_page", true);
        // Passing 0 never takes the hide branch reserved for 8, so visibility follows the current
        // media info.
        updateMusicAnimation(0);
        controllerManager.onResume();
        MediaPlayerManager.getInstance().refreshMediaInfo();
        TimeStat.end("main_frame_ui");
        DotManager.getInstance().getDotControllerByKey("myOrder").refreshRot();
    }

    /**
     * Shows or hides the music button from the media info. An argument of 8 hides it whatever the
     * media state. Otherwise only the play type in the media info matters, not the argument.
     */
    private void updateMusicAnimation(int i) {
        if (musicAnimation != null) {
            if (i == 8) {
                musicAnimation.cancelAnimation();
                musicAnimation.setVisibility(View.INVISIBLE);
                musicContainer.setVisibility(View.INVISIBLE);
                return;
            }

            if (MediaPlayerManager.getInstance().getMediaInfo() != null) {
                musicAnimation.setVisibility(View.VISIBLE);
                musicContainer.setVisibility(View.VISIBLE);
                // Play types 1 and 2 show the button and animate it. Type 3 shows it frozen. Any
                // other type, or missing media info, hides it.
                if (MediaPlayerManager.getInstance().getMediaInfo().playType == 1 ||
                        MediaPlayerManager.getInstance().getMediaInfo().playType == 2) {
                    musicAnimation.playAnimation();
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", 100);
                } else if (MediaPlayerManager.getInstance().getMediaInfo().playType == 3) {
                    musicAnimation.cancelAnimation();
                } else {
                    musicAnimation.cancelAnimation();
                    musicContainer.setVisibility(View.INVISIBLE);
                    musicAnimation.setVisibility(View.INVISIBLE);
                }

            } else {
                musicAnimation.cancelAnimation();
                musicContainer.setVisibility(View.INVISIBLE);
                musicAnimation.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs once, guarded by menuContainer. A transparent scrim leaves the feed undimmed behind the
     * open drawer. The MenuController is registered with controllerManager, which
     * initAllControllers must already have created.
     */
    private void initSlidingMenu() {
        if (menuContainer == null) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_main);
            aiContainer = (RelativeLayout) findViewById(R.id.ai_layout);
            menuContainer = (RelativeLayout) findViewById(R.id.drawer_layout_menu);
            drawerLayout.addDrawerListener(drawerListener);
            drawerLayout.setScrimColor(getResources().getColor(R.color.color_transparent));

            MenuController menuController = new MenuController(menuContainer, "menu");
            menuContainer.addView(menuController.getView());

            menuController.setHeadImageClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction("sidebar", getPageId(), "", "user_center_click", null, new String[0]);
                    BizUserInfo user = NBFAuth.getUserInfo();
                    // Without a logged-in user with a non-empty uid, the head-image click does
                    // nothing after the report.
                    if (user == null || TextUtils.isEmpty(user.uid)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_uid", user.uid);
                    LinkUtils.linkToPersonalCenter(MainFrameActivity.this, bundle);

                }
            });
            menuController.setMsgCenterClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkUtils.linkToMsgCenter(MainFrameActivity.this, null);
                    NBFSTReport.reportAction("sidebar", getPageId(), "", "notification_click", null, new String[0]);
                }
            });
            menuController.setPageIds(getPrePageId(), getPageId());
            controllerManager.registerController(menuController);
        }
    }

    /**
     * Selects the "friend" page, builds its controller on friendContainer, then registers it and
     * marks it selected. Each finished feed refresh schedules checkSelfUpdate 1000 ms later, and
     * only the first of these creates the checker.
     */
    private void initFriendCircle() {
        controllerManager.selectPage("friend");
        FriendCircleController controller = new FriendCircleController(this, friendContainer, "friend");
        controller.setPageIds(getPageId(), getPageId());
        controller.setRefreshCallback(new FriendCircleController.RefreshCallback() {
            @Override
            public void onRefreshFinished() {
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TimeStat.begin("initAndCheckSelfUpdate");
                        checkSelfUpdate();
                        TimeStat.end("initAndCheckSelfUpdate");
                    }
                }, 1000);
            }
        });

        HeaderView headerView = (HeaderView) findViewById(R.id.header_layout);
        headerView.setOnClickListener(this);
        // The header scrolls as the first row of the friend-circle list, so it leaves the layout it was inflated in.
        ((ViewGroup) headerView.getParent()).removeView(headerView);
        controller.setHeaderView(headerView);
        controllerManager.registerController(controller);
        controllerManager.onPageSelected("friend");
    }

    private void initAllControllers() {
        // 朋友圈
        friendContainer = (RelativeLayout) findViewById(R.id.friends_main);
        // controllerListener is a field initializer, so it is already set when onCreate reaches
        // this line, even though it is declared further down.
        controllerManager = new ControllerManager(controllerListener);
        TimeStat.begin(TAG, "addFriendCircleController");
        initFriendCircle();
        TimeStat.end(TAG, "addFriendCircleController");
        // Asks for a new layout pass after the feed controller has been added to the container.
        friendContainer.requestLayout();
        // These three listeners belong to this method and are removed in onDestroy, not in
        // unregisterEventListeners.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_CONTENT_LINKAGE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_OPEN_BLUE, this);
    }

    /**
     * An empty implementation. It overrides nothing and only satisfies the ControllerManager
     * constructor.
     */
    private ControllerManager.Callback controllerListener = new ControllerManager.Callback() {
    };

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are forwarded to the controllers only after onCreate has created
        // controllerManager.
        if (controllerManager != null) {
            controllerManager.onWindowFocus(hasFocus);
        }
    }

    @Override
    public void operateChange(int playType, int operateType, boolean callStart, int subType) {
        // Only operate types 1 and -1 refresh the music button. The play type is passed on, so a
        // play type of 8 hides the button.
        if (operateType == 1 || operateType == -1) {
            updateMusicAnimation(playType);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // After this, the FlutterBoost callbacks return null for the application and the main
        // activity.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_CONTENT_LINKAGE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_OPEN_BLUE, this);
        unregisterEventListeners();
    }

    protected void onPause() {
        super.onPause();
        resumed = false;
        NBFLog.i(TAG, "[dev1] onPause...");
    }

    protected void onStop() {
        // When finishing, the unwatched-video provider is dropped. Otherwise the drawer is closed
        // so the screen comes back without the menu open.
        super.onStop();
        NBFLog.i(TAG, "[dev1] onStop...");
        if (isFinishing()) {
            // Listeners from registerEventListeners, the device observer and controllerManager are
            // released in onDestroy, together with the three listeners added in
            // initAllControllers.
            BadgeManager.getInstance().removeProvider(UnWatchVideoBadgeProvider.getInstance());
        } else {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Back presses are taken in order: a showing AI fragment absorbs the press, then an open
     * comment fragment is popped, then the double-press exit applies. Example: last press time 0,
     * press at 10000 gives 10000 > 2000, so a toast appears and 10000 is stored. A press at 11500
     * gives 1500 ≤ 2000 and kills the process.
     */
    public void onBackPressed() {
        if (isAiFragmentShowing()) return;
        if (handleBackPressed()) return;
        if ((System.currentTimeMillis() - this.lastBackPressTime) > this.backPressInterval) {
            NBFToast.makeText(this, R.string.quit_info, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Process.killProcess(Process.myPid());
            finish();
        }
    }

    /**
     * If any CommentFragment is attached, one back-stack entry is popped at once.
     * showCommentFragment adds each comment to the back stack, so this removes the newest one.
     * Otherwise the decision goes to the base class.
     */
    protected boolean handleBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null || supportFragmentManager.getFragments() == null) {
            return super.handleBackPressed();
        }

        for (Fragment fragment : supportFragmentManager.getFragments()) {
            if (fragment instanceof CommentFragment) {
                supportFragmentManager.popBackStackImmediate();
                return true;
            }
        }

        return super.handleBackPressed();
    }

    /**
     * Starts true so that a swipe-open counts as manual. The menu-icon click sets it false just
     * before openDrawer.
     */
    private boolean manualDrawerOpen = true;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sliding_menu_pic:
                // The icon does nothing until initSlidingMenu has found menuContainer.
                if (menuContainer != null) {
                    manualDrawerOpen = false;
                    drawerLayout.openDrawer(menuContainer);
                }
                return;
            case R.id.music_layout:
                // Example: clicks accepted at 1000 ms, a second click at 1300 ms gives 300 < 500
                // and is ignored. Only accepted clicks update lastMusicClickTime.
                if (System.currentTimeMillis() - lastMusicClickTime < musicClickInterval)
                    return;
                NBFSTReport.reportAction(getScene(), "", "", "music_player_click", null, new String[0]);
                lastMusicClickTime = System.currentTimeMillis();
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", 200);
                // Without a network, the player page is not opened. The click has already been
                // reported.
                if (!NetworkUtils.isNetworkActive()) {
                    Toast.makeText(this, R.string.music_play_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                MediaPlayerManager.getInstance().refreshMediaInfo();
                LinkUtils.linkToMediaPlayer(this, null);
                return;
            case R.id.avatar_play:
                if (avatarClickPending) return;
                // Blocks further avatar clicks for 500 ms whatever this click leads to, including
                // the no-network and closed-switch returns.
                avatarClickPending = true;
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        avatarClickPending = false;
                    }
                }, 500);

                NBFSTReport.reportAction(getScene(), "", "",
                        "avatar_click", null, new String[0]);
                if (!NetworkUtils.isNetworkActive()) {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                SwitchItem switchItem = SwitchManager.getInstance().getSwitch("unity");
                // When the "unity" switch is closed, its dialog is shown instead of the avatar
                // page.
                if (!switchItem.isOpen) {
                    switchItem.showDialog(this);
                    return;
                }

                // Users who have, or once had, a device go to the avatar page, and the location
                // permission is asked for at most once. The settings flag is set before the
                // dialog, so later clicks open the avatar directly whether or not permission was
                // granted. Users without a device get the host browser, and the unity dot is
                // turned off.
                if (RoleUtils.hasDevicesNowOrEver()) {
                    String hasRequestLocationPermission = NBFSettings.getString("hasRequestLocationPermission", "");
                    if (TextUtils.isEmpty(hasRequestLocationPermission)) {
                        if (NBFPermission.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            openUniAvatar();
                        } else {
                            // 需要请求权限
                            NBFSettings.set("hasRequestLocationPermission", "true");
                            showLocationPermissionDialog();
                        }
                    } else {
                        openUniAvatar();
                    }
                } else {
                    openHostBrowser(this);
                    UnityDotWrapper.setUnityDotEnabled(false);
                }
                return;
            default:
                return;
        }
    }

    /**
     * The first call builds the dialog with showTwoButtonDlgV2, and later calls re-show the same
     * one. Confirm requests fine location and then opens the avatar page whether permission is
     * granted or denied. Cancel only dismisses, and the avatar page is not opened.
     */
    private void showLocationPermissionDialog() {
        if (locationDialog == null) {
            locationDialog = DialogUtils.showTwoButtonDlgV2(this, "我们需要获取你的地理位置，以便提供更为准确的服务(如:天气查询)", "确认", "取消", new View.OnClickListener() {
                public void onClick(View view) {
                    locationDialog.dismiss();
                    NBFPermission.requestPermission(MainFrameActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, new INBFNGGPermissionCallback() {
                        @Override
                        public void onPermissionGranted(String permission) {
                            // When permission is granted, an LBS fetch starts. Its result
                            // callbacks are empty, so the data is not used here.
                            NBFLBS.getAsyncLBSData(new INBFLBSCallback() {
                                @Override
                                public void onGetDataSucceed(byte[] response) {

                                }

                                @Override
                                public void onGetDataFailed() {

                                }
                            });
                            openUniAvatar();
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            openUniAvatar();
                        }

                        @Override
                        public boolean needExplanation() {
                            return false;
                        }

                        @Override
                        public void showExplanation() {
                        }

                        @Override
                        public boolean canRequestInBackground() {
                            return false;
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationDialog.dismiss();
                }
            });
        } else {
            locationDialog.show();
        }
    }

    /**
     * Passes lastBotId as a string, which is "14004" until the avatar-info response arrives.
     */
    private void openUniAvatar() {
        Bundle data = new Bundle();
        data.putString("key_role_type", String.valueOf(lastBotId));
        LinkUtils.linkToUniAvatarActivity(this, data);
    }

    /**
     * Static, so any Context can open the host browser page with style 1 and the fixed page URL.
     */
    public static void openHostBrowser(Context context) {
        Bundle data = new Bundle();
        data.putInt("key_style", 1);
        data.putString("com.tencent.nuclearcore.BROWSER_URL", "http://pages.example/open/yyb/mask/html/index.html?id=577");
        LinkUtils.linkToHostBrowserActivity(context, data);
    }

    public void handleUIEvent(Message msg) {
        // The base class handles the message first. Events without a case below, such as the
        // main-frame visible/invisible events registered in registerEventListeners, get no further
        // handling here.
        super.handleUIEvent(msg);
        NBFLog.d(TAG, "handleUIEvent" + msg.what);

        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW:
                // The event object is cast to Long and unboxed as the feed id. It is ignored when
                // missing or when the activity is not resumed.
                if (msg.obj != null && resumed) {
                    showCommentFragment((Long) msg.obj);
                }
                break;

            case NBFEventDispatcherEnum.EVENT_LOGIN_OUT:
                NBFSettings.set("key_has_devices_ever", false);
                break;

            case NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS:
                // Recreates the activity, so onCreate runs again for the new login and
                // re-registers every listener.
                recreate();
                break;

                case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_OPEN_BLUE: {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Opens the system Bluetooth settings screen in a new task.
                    startActivityForResult(intent, 0);
                    }
                    break;
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_CONTENT_LINKAGE:
                NBFLog.d(TAG, "handleUIEvent >>>>  UI_EVENT_PLUGIN_UPDATE_CONTENT_LINKAGE : " );
                break;

            default:
        }
    }

    /**
     * Each call stacks a new comment fragment on top_up_layout and records it in the back stack,
     * so handleBackPressed can pop it.
     */
    private void showCommentFragment(long feedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CommentFragment fragment = new CommentFragment();
        fragment.setFeedId(feedId);
        transaction.addToBackStack(null);
        transaction.add(R.id.top_up_layout, fragment);
        transaction.commit();
    }

    public void onDeviceOptEvent(DeviceOptRet deviceOptRet) {
        NBFLog.d(TAG, "optRet is called!!!!!");
        if (controllerManager != null) {
            // Controllers see every device event first. A DEVICE_CHANGED event then re-runs
            // initDeviceConnection to pick up the new code or main device.
            controllerManager.dispatchDeviceOpt(deviceOptRet);
        }

        if (deviceOptRet != null) {
            if (deviceOptRet.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_CHANGED) {
                initDeviceConnection();
            }
        }
    }

    /**
     * A fixed page id used in the reports throughout this activity.
     */
    public String getPageId() {
        return "300101";
    }

    public String getScene() {
        return "homepage";
    }

    /**
     * Ignores both arguments and only broadcasts event code 103103 on the event dispatcher.
     */
    public void onGetUserInfo(int i, BizUserInfo bizUserInfo) {
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = 103103;
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    public void onLoginFinish(int i) {
    }

    @Override
    public void onContentCardVisible(boolean show) {
        super.onContentCardVisible(show);
        NBFLog.d(TAG, "[dev2] show card " + show);
        // Each call overwrites the "card" flag: a visible card (true) blocks the AI message, and a
        // hidden one (false) can let it show.
        readyFlags.put("card", show);
        checkAiMessageReady();
    }

    private void initAiMessage() {
        // A successful request stores "ai" as true, which is the only way the AI message can
        // become eligible. A failed one stores false.
        AiQuestionManager.getInstance().requestQuestion(new AiQuestionManager.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                readyFlags.put("ai", success);
                NBFLog.d(TAG, "[dev2] ai message " + success);
                checkAiMessageReady();
            }
        });
    }

    /**
     * Called after each async answer. It returns early unless "ai" is true and every key in
     * readyKeys is present and false. Example: ai=true, update=false, card=false, notify=false
     * reaches showAiMessage. With no "card" answer yet it returns.
     */
    private void checkAiMessageReady() {
        Boolean aiResult = readyFlags.get("ai");
        if (!readyFlags.containsKey("ai") || aiResult == null || !aiResult) {
            return;
        }

        int length = readyKeys.length;
        for (int i = 0; i < length; i++) {
            Boolean result = readyFlags.get(readyKeys[i]);
            if (result == null || result) {
                return;
            }
        }

        showAiMessage();
    }

    private void showAiMessage() {
        NBFLog.d(TAG, "[dev2] try show ai message");
        // Nothing is shown if the manager no longer holds a question.
        if (!AiQuestionManager.getInstance().hasQuestion()) {
            return;
        }

        NBFLog.d(TAG, "[dev2] show ai message");
        // Keyboard resize is turned off while the fragment is on screen and restored in the
        // dismiss listener below.
        mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .statusBarDarkFont(false, 0.2f).init();
        // The fragment receives the current bot id, whether the unity dot is visible, 34, and the
        // scene name.
        aiQuestionFragment = AiQuestionFragment.newInstance(String.valueOf(lastBotId),
                unityDotView.getVisibility() == View.VISIBLE, 34, getScene());
        aiQuestionFragment.setDismissListener(new AiQuestionFragment.DismissListener() {
            @Override
            public void onDismiss() {
                NBFLog.d(TAG, "onDestroy: 销毁FlutterFragment");
                aiQuestionFragment = null;
                mImmersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        .statusBarDarkFont(false, 0.2f).init();
            }
        });
        // commitAllowingStateLoss lets this commit run from an async callback even after the
        // activity state has been saved, where commit() would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.ai_layout, aiQuestionFragment).commitAllowingStateLoss();
    }

    private boolean isAiFragmentShowing() {
        // True only while a fragment exists and reports itself as showing. onBackPressed then
        // absorbs the press.
        if (aiQuestionFragment != null && aiQuestionFragment.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    private void sendAiParams(Map<String, String> params) {
        // Parameters sent while no AI fragment exists are dropped, not queued.
        if (aiQuestionFragment != null) {
            aiQuestionFragment.sendNotify(params);
        }
    }
}
