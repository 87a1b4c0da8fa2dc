/*
 * Shows the settings screen: a user header with avatar, name, switch-account and logout controls
 * above a RecyclerView menu. getDatas builds the menu from the current device list and app
 * version, and refreshPage rebuilds it on each resume and whenever the device service reports a
 * device change. Item clicks are debounced, clear any dot for the item's label, and are dispatched
 * on the element's height value to other screens or links. Features that need a bound device fall
 * back to a shared bind-device dialog. Logout and account deletion both end in startLoginOut,
 * which signs out, broadcasts the event and restarts at the login screen.
 */
package com.tencent.nbf.aimda.setting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.RobotActivity;
import com.tencent.nbf.aimda.VersionInfo;
import com.tencent.nbf.aimda.bind.BindAccountEngine;
import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.aimda.device.role.SelectRoleActivity;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.aimda.setting.dev.DevToolActivity;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase;
import com.tencent.nbf.basecore.api.dot.DotManagerProxy;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ActivityUtils;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.utils.LoginOffHelper;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, IObserver {

    private final static String TAG  = SettingActivity.class.getSimpleName();
    public final static String LOG_OFF_URL = "https://contact.example/chat?_type=wpa&qidian=true";

    /**
     * Gets its adapter in initView; the adapter must already exist by then.
     */
    private RecyclerView mRecyclerView = null;
    private SettingAdapter mAdapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    private Context mContext = null;
    private HeaderView mHeaderView = null;
    /**
     * Menu rows shown by mAdapter. The click listener looks them up by adapter position, so this
     * list must hold exactly what is on screen.
     */
    private List<ItemElement> mDatas = null;
    /**
     * Holds the bind-device dialog currently shown, so a new request can close the old one and
     * onDestroy can close it if it is still open.
     */
    private DialogPlus mGotoBindDlg;
    private String mCurLiveWallpaperPkgName = null;
    private RelativeLayout mRlLogout = null;
    private ImageView mUserIconImageView = null;
    private TextView mUserNameTextView = null;
    private TextView mSwitchLoginTextView = null;
    private RelativeLayout mUserInfoRelativeLayout = null;
    /**
     * Holds the account-deletion confirmation dialog, so its buttons and a repeated request can
     * dismiss it.
     */
    private DialogPlus mLoginOffDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView sets mAdapter on the RecyclerView;
        // in the other order the list would get a null adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        mContext = this;
        initData();
        initView();
        // Registers this activity for device events delivered to onDeviceOptEvent; onDestroy
        // unregisters it with the same instance.
        NBFDeviceService.registerObserver(this);

        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "setting_exposure", null);
    }

    @Override
    protected void onResume() {
        // Device and account state can change while another screen is on top, so both the menu and
        // the header are rebuilt every time the page comes back.
        super.onResume();
        refreshPage();
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before anything else so no device event rebuilds the list of a destroyed
        // activity, then closes any open bind dialog.
        NBFDeviceService.unregisterObserver(this);
        if (null != mGotoBindDlg && mGotoBindDlg.isShowing()) {
            mGotoBindDlg.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one startLiveWallpaperPrevivew uses for both of its wallpaper
        // intents. Any other code takes the else branch and only writes a debug log.
        if (1 == requestCode) {
            String curActivePkgName = WallpaperUtils.getWallpaperPackageName(this);
            // The wallpaper check runs only when no live wallpaper package is reported or the
            // active one equals mCurLiveWallpaperPkgName. Its boolean result is not used here.
            if (TextUtils.isEmpty(curActivePkgName) || curActivePkgName.equals(mCurLiveWallpaperPkgName)) {
                WallpaperUtils.isAppWallpaperActive(this);
            }
        } else {
            NBFLog.d(TAG, "没有设置壁纸");
        }
    }

    private void initData() {
        // Builds the first copy of the menu; refreshPage later swaps its contents in place rather
        // than replacing this list object.
        mDatas = getDatas();
        mAdapter = new SettingAdapter();
        mAdapter.setData(mContext, mDatas);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Handles every menu tap: debounce, clear the item's dot, then branch on the element's height
     * value.
     */
    private SettingAdapter.OnItemClickListener onItemClickListener = new SettingAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            long currentTime = System.currentTimeMillis();
            // Taps are debounced against mLastClickTime. With a last tap at 1000 ms, a tap at 1300
            // ms (gap 300) is dropped and one at 1600 ms (gap 600) is handled. A gap of zero or
            // less is handled too.
            NBFLog.d(TAG, "time : " + (currentTime - mLastClickTime));
            // ignore clicks that come within 500 ms of the previous one
            if (currentTime - mLastClickTime > 0 && currentTime - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = currentTime;

            ItemElement item = mDatas.get(position);
            // The dot is looked up by the item's label ("deviceManager", "voicePay" and so on, set
            // in getDatas) and cleared before the item's action runs.
            IDotController dotController = DotManagerProxy.getInstance().getDotControllerByKey(item.label);
            if (dotController != null) {
                dotController.clickDot();
            }

            switch (item.height){
                // Value 1 does nothing on tap.
                case 1:
                    break;
                case 8:{
                    Intent intent = new Intent(SettingActivity.this.mContext, AboutActivity.class);
                    intent.putExtra("key_pre_page_id", getPageId());
                    startActivity(intent);
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "about_click", null);
                }
                break;
                case 3:{
                    LinkUtils.linkToDeviceManager(mContext, null);
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "device_management_click", null);
                }
                break;
                case 20:
                    LinkUtils.linkToAwake(mContext, null);
                    break;
                case 15:{
                    Bundle extras = new Bundle();
                    extras.putString("key_pre_page_id", getPageId());
                    LinkUtils.linkToSilence(mContext, extras);
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "do_not_disturb_click", null);
                }
                    break;
                case 16: {
                    // Needs a device bound right now; having had one before is not enough here,
                    // unlike cases 21, 22 and 23. Otherwise the default bind dialog opens.
                    if (RoleUtils.hasDevicesNow()) {
                        linkToServiceList(dotController);
                    } else {
                        showBindDialog(0);
                    }
                }
                break;
                case 19: {
                    // Voice pay needs a non-empty device map and a main device. The main device
                    // also needs base info and an appName that is neither null nor "SRT". Each
                    // failure opens the bind dialog with the R.string.ay title, whose confirm
                    // button goes to Wi-Fi connect rather than device add.
                    UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
                    if (null == userDeviceInfo || null == userDeviceInfo.boxs || 0 == userDeviceInfo.boxs.size() || null == NBFDeviceService.getMainDevice() ) {
                        NBFLog.d(TAG, "cur main devices is null");
                        showBindDialog(R.string.ay);
                        return;
                    }
                    BoxBaseBasicInfo baseInfo = NBFDeviceService.getMainDevice().baseInfo;
                    if (null == baseInfo) {
                        NBFLog.d(TAG, "cur main devices base is null");
                        showBindDialog(R.string.ay);
                        return;
                    }
                    if (null == baseInfo.appName || "SRT".equals(baseInfo.appName)) {
                        NBFLog.d(TAG, "cur main devices base is not support , appName : " + baseInfo.appName);
                        showBindDialog(R.string.ay);
                        return;
                    }
                    // The stat event is reported only after all the checks above pass, so rejected
                    // taps are not counted here.
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "08", "", "", 200);
                    Bundle extras = new Bundle();
                    extras.putString("key_pre_page_id", getPageId());
                    LinkUtils.linkToVoicePay(mContext, extras);
                }
                    break;
                case 22:
                    // Order list, contacts (case 21) and smart home (case 23) accept a device
                    // bound now or at any time before. Case 22 does this check inline, and the
                    // other two go through checkTouristMode.
                    if (RoleUtils.hasDevicesNowOrEver()) {
                        LinkUtils.linkToOrderList(SettingActivity.this, null);
                    } else {
                        showBindDialog(0);
                    }
                    break;
                case 17:{
                    LinkUtils.linkToFeedback(mContext, null);
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "feedback_click", null);
                }
                break;
                case 18:{
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", "", "", 200);
                    Intent intent = new Intent(SettingActivity.this.mContext, SelectRoleActivity.class);
                    intent.putExtra("key_pre_page_id", getPageId());
                    startActivity(intent);
                }
                    break;
                case 9:
                    // Java case labels share one block scope, so this intent variable is also
                    // visible in case 2, which assigns it again instead of declaring its own.
                    Intent intent = new Intent(SettingActivity.this.mContext, DevToolActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(mContext, RobotActivity.class);
                    intent.putExtra("path", "Robot");
                    intent.putExtra("key_pre_page_id", getPageId());
                    startActivity(intent);
                    break;
                case 5:
                    // Value 5 shows the same in-development toast as the default branch.
                    NBFToast.makeText(mContext, "功能开发中", Toast.LENGTH_SHORT).show();
                    break;
                case 21:{
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "friendship_click", null);

                    // The report is sent before the device check, so the tap is counted even when
                    // the bind dialog opens instead of the contacts page.
                    checkTouristMode(new Runnable() {
                        @Override
                        public void run() {
                            LinkUtils.linkToContactsPage(SettingActivity.this, null);
                        }
                    });
                }
                    break;
                case 23: {
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "smart_home_click", null);

                    checkTouristMode(new Runnable() {
                        @Override
                        public void run() {
                            LinkUtils.linkToSmartHome(SettingActivity.this, null);
                        }
                    });
                }
                break;
                default:
                    NBFToast.makeText(mContext, "功能开发中", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Runs the action at once if a device is bound now or was bound before. Otherwise it opens the
     * default bind dialog and drops the action.
     */
    private void checkTouristMode(Runnable runnable) {
        if (RoleUtils.hasDevicesNowOrEver()) {
            runnable.run();
        } else {
            showBindDialog(0);
        }
    }

    private void linkToServiceList(IDotController dotController) {
        // Uses the same version cut as getDatas: above 21 the music item leads to the service
        // list. Otherwise it leads to music authorization, with its own stat event and a second
        // clickDot on the controller already cleared by the click listener. For example, version
        // code 21 takes the music-auth branch.
        if (CommonUtils.getVersionCode(AppContextHolder.getAppContext()) > 21) {
            LinkUtils.linkToServiceList(mContext, null);
            NBFSTReport.reportAction(getScene(), getSourceScene(), "", "service_authority_click", null);
        } else {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", "", "", 200);
            if (dotController != null) {
                dotController.clickDot();
            }
            Bundle extras = new Bundle();
            extras.putString("key_pre_page_id", getPageId());
            LinkUtils.linkToMusicAuth(mContext, extras);
        }
    }

    private void initView(){
        // Dark status-bar text with 0.2f as the second argument, using the immersion bar from
        // BaseActivity.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mHeaderView = (HeaderView)findViewById(R.id.k5);
        // Only the left header button is used. headerClickListener maps it to back and leaves the
        // right click empty.
        mHeaderView.setLeftRes(R.drawable.eb);
        mHeaderView.setTitleVisibility(View.GONE);
        mHeaderView.setHeaderClickListener(headerClickListener);
        mRecyclerView = (RecyclerView)findViewById(R.id.k6);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRlLogout = (RelativeLayout)findViewById(R.id.j1);
        // The logout row's clicks go to this activity's onClick, which checks for this view id.
        mRlLogout.setOnClickListener(this);
        mUserIconImageView = (ImageView)findViewById(R.id.eu);
        mUserNameTextView = (TextView)findViewById(R.id.n6);
        mSwitchLoginTextView = (TextView)findViewById(R.id.my);
        mUserInfoRelativeLayout = (RelativeLayout)findViewById(R.id.j5);
        mSwitchLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSTReport.reportAction(getScene(), getSourceScene(), "", "switch_account_click", null);
                // Switching account needs at least one device in the current device map. An empty
                // or missing map opens the default bind dialog instead.
                UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
                if (userDeviceInfo != null && userDeviceInfo.boxs != null
                        && userDeviceInfo.boxs.size() > 0) {
                    LinkUtils.linkToSwitchLogin(SettingActivity.this, null);
                } else {
                    showBindDialog(0);
                }
            }
        });

        TextView loginOff = (TextView)findViewById(R.id.g0);
        loginOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginOff();
            }
        });
    }

    private void startLoginOff() {
        // Closes any confirmation still open so the field only ever points at one live dialog.
        if (mLoginOffDialog != null && mLoginOffDialog.isShowing()) {
            mLoginOffDialog.dismiss();
        }
        mLoginOffDialog = DialogUtils.showTwoButtonDlgV2(this,
               "账号注销",
                "注销后，将无法再使用此账号登录TaiQ。\n是否注销账号？",
                "不注销",
                "注销",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 不注销
                        if (mLoginOffDialog != null) {
                            mLoginOffDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 注销
                        if (mLoginOffDialog != null) {
                            mLoginOffDialog.dismiss();
                        }

                        LoginOffHelper.loginOffUser(new LoginOffHelper.OnUserLoginOffCallback() {
                            @Override
                            public void loginOff(final String uid, final boolean success) {
                                // The result is posted to the main handler, so the toast and the
                                // logout flow run on the main thread whatever thread the callback
                                // comes from.
                                HandlerUtils.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (success) {
                                            // 本地持久化用户的注销.
                                            LoginOffHelper.appendLoginOffUser(uid);

                                            startLoginOut();
                                        } else {
                                            NBFToast.makeText(AppContextHolder.getAppContext(), "注销失败", Toast.LENGTH_SHORT).showBottom();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * True as soon as any device in the map has a type of 3007 or more. For example, types {2001,
     * 3007} give true and {2001} gives false. A missing or empty map, or one whose entries are all
     * null, gives false.
     */
    private boolean showAwake(){
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        if( userDeviceInfo == null ||
                userDeviceInfo.boxs == null ||
                userDeviceInfo.boxs.size() <= 0 )
            return false;
        Iterator<String> it = userDeviceInfo.boxs.keySet().iterator();
        while( it.hasNext() ){
            BoxBasicInfo boxBasicInfo = userDeviceInfo.boxs.get(it.next());
            if( boxBasicInfo != null && boxBasicInfo.type >= 3007 )
                return true;
        }
        return false;
    }

    /**
     * Builds a new menu list on every call. ItemElement(4, 0) entries sit between rows. The
     * awake-word row appears only when showAwake is true, and the dev-tool row only in DEV app
     * status.
     */
    private List<ItemElement> getDatas(){
        List<ItemElement> list = new ArrayList<>();
        ItemElement itemElement = new ItemElement(
                R.drawable.f4,
                getString(R.string.f7),
                1,
                3);
        itemElement.label = "deviceManager";
        list.add(itemElement);
        list.add(new ItemElement(4, 0));

        if( showAwake() ) {
            itemElement = new ItemElement(
                    R.drawable.ec,
                    getString(R.string.f6),
                    1,
                    20);
            itemElement.label = "awakeWord";
            list.add(itemElement);
        }
        list.add(new ItemElement(4, 0));

        itemElement = new ItemElement(
                R.drawable.f7,
                getString(R.string.fv),
                1,
                15);
        itemElement.label = "silenceMode";
        list.add(itemElement);
        list.add(new ItemElement(4, 0));

        // The version code read here decides both the music row's title and whether the voice-pay
        // row appears.
        int nVersionCode = CommonUtils.getVersionCode(AppContextHolder.getAppContext());
        // For an int, ">= 22" and "> 21" test the same thing. With version code 22 the music row
        // gets the R.string.g3 title and the voice-pay row appears; with 21 the row gets
        // R.string.fw and voice pay is left out.
        if (nVersionCode >= 22) {
            itemElement = new ItemElement(
                    R.drawable.f6,
                    getString(R.string.g3),
                    1,
                    16);
            itemElement.label = "musicService";
            list.add(itemElement);
            list.add(new ItemElement(4, 0));
        } else {
            itemElement = new ItemElement(
                    R.drawable.f6,
                    getString(R.string.fw),
                    1,
                    16);
            itemElement.label = "musicService";
            list.add(itemElement);
            list.add(new ItemElement(4, 0));
        }

            if (nVersionCode > 21) {
            itemElement = new ItemElement(
                    R.drawable.f8,
                    getString(R.string.gb),
                    1,
                    19);
            itemElement.label = "voicePay";
            list.add(itemElement);
            list.add(new ItemElement(4, 0));
        }
        itemElement = new ItemElement(
                R.drawable.f5,
                getString(R.string.fd),
                1,
                17);
        itemElement.label = "feedback";
        list.add(itemElement);
        list.add(new ItemElement(4, 0));
        itemElement = new ItemElement(
                R.drawable.f3,
                getString(R.string.f0),
                1,
                8);
        itemElement.label = "about";
        list.add(itemElement);
        // The dev-tool row has no label, so the click listener's dot lookup gets no label-based
        // key for it.
        if( Global.AppStatus.DEV == VersionInfo.APP_STATUS ){
            list.add(new ItemElement(4, 0));
            itemElement = new ItemElement(
                    R.mipmap.a,
                    getString(R.string.fy),
                    1,
                    9);
            list.add(itemElement);
        }
        list.add(new ItemElement(4, 0));
        return  list;
    }

    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener(){
        @Override
        public void onLeftClick(View view) {
            SettingActivity.this.onBackPressed();
        }

        @Override
        public void onRightClick(View view) {

        }
    };

    @Override
    public void onBackPressed() {
        // The stat report runs after super, so it is still sent as the activity begins to finish.
        super.onBackPressed();

        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "back_click", null);
    }

    /**
     * Both branches use request code 1, which is what onActivityResult checks. Below Jelly Bean
     * the generic live wallpaper chooser opens and the component built from packageName and name
     * is not used. A null activity, or an empty package or class name, logs an error and returns.
     * Any exception is logged as a warning and not thrown.
     */
    public static void startLiveWallpaperPrevivew(Activity activity, String packageName, String name) {
        try {
            if (null == activity || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(name)) {
                NBFLog.e(TAG, "startLiveWallpaperPrevivew input param error");
                return;
            }
            ComponentName mItsComponent = new ComponentName(packageName, name);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(
                        WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        mItsComponent);
                activity.startActivityForResult(intent, 1);
            }
        } catch ( Exception e ){
            NBFLog.w(TAG, e.toString());
        }
    }

    /**
     * A titleResId of 0 or less shows the default R.string.ax title and sends confirm to device
     * add. A positive id shows that title and sends confirm to Wi-Fi connect with intent_type
     * true. Stats under page 100200 record the dialog being shown (-1), confirm (01) and cancel
     * (02).
     */
    private void showBindDialog(final int titleResId) {
        // Any bind dialog already open is closed first, so repeated taps never stack dialogs and
        // mGotoBindDlg always refers to the visible one.
        if (null != mGotoBindDlg && mGotoBindDlg.isShowing()) {
            mGotoBindDlg.dismiss();
        }
        mGotoBindDlg = DialogUtils.showTwoButtonDlgV2(
                this,
                getString(titleResId > 0 ? titleResId : R.string.ax),
                getString(R.string.cd),
                getString(R.string.aw),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (titleResId > 0) {
                            Bundle extras = new Bundle();
                            extras.putString("key_pre_page_id", getPageId());
                            extras.putBoolean( "intent_type", true );
                            LinkUtils.linkToWifiConnect(view.getContext(), extras);
                        } else {
                            LinkUtils.linkToDeviceAdd(mContext, null);
                        }
                        mGotoBindDlg.dismiss();
                        NBFSTInfo.reportAction(getPrePageId(), "100200", "", "01", "", "", 200);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mGotoBindDlg.dismiss();
                        NBFSTInfo.reportAction(getPrePageId(), "100200", "", "02", "", "", 200);
                    }
                }
        );
        NBFSTInfo.reportAction(getPrePageId(), "100200", "", "-1", "", "", 100);
    }

    private void refreshPage() {
        // The list is cleared and refilled in place, and the adapter is notified at once, so
        // positions read in the click listener match the rows on screen.
        mDatas.clear();
        mDatas.addAll(getDatas());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's onClick runs first. Only the logout row (R.id.j1) is handled here.
        super.onClick(view);

        if(view.getId() == R.id.j1){
           startLoginOut();
           NBFSTReport.reportAction(getScene(), getSourceScene(), "", "exit_click", null);
        }
    }

    private void startLoginOut(){
        // Does nothing but show a toast when the network is down. The user info is read before
        // logout, since logout clears the stored data, so the uid is still there for the unbind
        // request.
        if (NetworkUtils.isNetworkActive()) {
            final BizUserInfo bizUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
            // 清空自己存储的数据
            NBFAuthStub.getInstance().logout(new INBFCallback() {
                @Override
                public void onResult(int errorCode, int result, String errorMsg) {
                    // On success the order is: broadcast EVENT_LOGIN_OUT, send the unbind request
                    // (with an empty uid if there was no user info), close the tracked activities,
                    // open the login screen with isLogOut, then clear the main-page flag. Any
                    // non-zero errorCode only shows the failure toast and leaves the user signed
                    // in.
                    if (errorCode == 0) {
                        NBFLog.d(TAG, "logout succeed");

                        Message message = NBFEventDispatcher.getInstance().obtainMessage();
                        message.what = NBFEventDispatcherEnum.EVENT_LOGIN_OUT;
                        NBFEventDispatcher.getInstance().sendMessage(message);

                        if (null != bizUserInfo) {
                            BindAccountEngine.getInstance().sendUnBindRequest(bizUserInfo.uid);
                        } else {
                            BindAccountEngine.getInstance().sendUnBindRequest("");
                        }
                        ActivityUtils.getInstance().exit();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("isLogOut", true);
                        startActivity(intent);
                        NBFSettings.set("key_has_enter_main_page", false);
                    } else {
                        NBFToast.makeText(mContext, mContext.getResources().getString(R.string.d2), Toast.LENGTH_SHORT).showBottom();
                    }
                }
            });
        } else {
            NBFToast.makeText(mContext, mContext.getResources().getString(R.string.d3), Toast.LENGTH_SHORT).showBottom();
        }
    }

    private void refreshUserInfo(){
        // With no user info nothing in the header is touched. An empty url or name also leaves
        // that view as it was, rather than clearing it.
        final BizUserInfo userInfo = NBFAuth.getUserInfo();
        if( userInfo != null ){
            NBFLog.d(TAG, "userInfo:" + userInfo);
            mUserIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar tap checks the uid when it happens and does nothing if the uid is
                    // empty.
                    if (!TextUtils.isEmpty(userInfo.uid)) {
                        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "user_center_click", null);

                        Bundle bundle = new Bundle();
                        bundle.putString("extra_uid", userInfo.uid);
                        LinkUtils.linkToPersonalCenter(SettingActivity.this, bundle);
                    }
                }
            });
            String url = userInfo.url;
            if( !TextUtils.isEmpty(url) ) {
                NBFImageLoader.load(url,
                        null,
                        null,
                        new NBFImageLoadListener() {
                            @Override
                            public void onImageReady(Drawable drawable) {
                                NBFLog.d(TAG, "onImageReady:" + drawable);
                                // The image arrives through the listener, so the avatar keeps its
                                // old drawable until loading finishes, and a load error only
                                // writes a log.
                                mUserIconImageView.setImageDrawable(drawable);
                            }

                            @Override
                            public void onImageErr(Exception e) {
                                NBFLog.d(TAG, "onImageErr:" + e);
                            }
                        },
                        null,
                        null,
                        true);

            }
            String name = userInfo.name;
            if( !TextUtils.isEmpty(name) ){
                mUserNameTextView.setText(name);
            }
        }
    }

    @Override
    public void onDeviceOptEvent(DeviceOptRet optRet) {
        NBFLog.d(TAG, "optRet.eventType = " + optRet.eventType + ", errorCode = " + optRet.errorCode);

        // Only DEVICE_CHANGED rebuilds the menu, since device count and types decide which rows
        // getDatas adds. Other event types are only logged.
        if (optRet.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_CHANGED) {
            refreshPage();
        }
    }

    @Override
    public String getPageId() {
        // Sent as key_pre_page_id to the screens this page opens.
        return "100000";
    }

    @Override
    public String getScene() {
        return "setting";
    }

}
