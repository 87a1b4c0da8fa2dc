/*
 * Hosts the AI avatar view and drives it from dispatcher events for Unity readiness, main-frame
 * visibility, role change, live-wallpaper setup and page close. onCreate registers six event
 * listeners, then builds an AiController on the layout container; onDestroy removes the same
 * listeners and destroys the controller. The static flag isUnityReady is shared by every instance
 * in the process and gates background hiding on resume and all key handling. A wallpaper request
 * launches the system live-wallpaper chooser and sets isJumpWallPage, and the next onStart checks
 * whether this package's wallpaper was applied.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.WallpaperUtil;
import com.tencent.nbf.robot.ava.contentcard.BaseCardActivity;
import com.tencent.nbf.robot.ava.main.ai.AiController;

import java.lang.reflect.Method;

public class UniAvatarActivity extends BaseCardActivity {

    private final static String TAG = UniAvatarActivity.class.getSimpleName();
    /**
     * Static and never reset here, so once one instance sees EVENT_PLUGIN_UNITY_READY, later
     * instances in the same process start with it true.
     */
    private static boolean isUnityReady = false;
    /**
     * Static; it is set to true when EVENT_PLUGIN_SETMAINFRAME_VISIBLE arrives.
     */
    private static boolean isAvatarReady = false;
    private static final String MODE_AI = "ai";

    private RelativeLayout mUniContainer;

    private AiController mAiController;
    /**
     * Request code for the wallpaper chooser; the result is judged in onStart through
     * isJumpWallPage.
     */
    private final static int REQUEST_SET_LIVE_WALLPAPER = 100;
    /**
     * Set when the chooser is launched and cleared on the next onStart, so the wallpaper check
     * runs once per launch.
     */
    private boolean isJumpWallPage = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeEnabled(false);
        // Listeners are registered before the content and controller exist, and handleUIEvent
        // reaches the controller through null-checking helpers. The exception is
        // onWindowFocusChanged, which calls the controller directly and so depends on initView
        // having finished.
        registerEvent();

        setContentView(R.layout.activity_uniavatar);
        initView();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If Unity was already reported ready, possibly to an earlier instance, the background is
        // hidden here without waiting for the ready event.
        if (isUnityReady) {
            hideBg();
        }
    }

    private void initView () {
        mUniContainer = (RelativeLayout) findViewById(R.id.rl_uni_container);
        // The controller is built on the container in mode "ai", initialized, and reports the page
        // before it receives the role type.
        AiController controller = new AiController(mUniContainer, MODE_AI);
        controller.init();
        controller.reportPage(getPrePageId(), "301502");
        String key = getIntent().getStringExtra("key_role_type");
        // Default role. Integer.parseInt throws NumberFormatException for both null and
        // non-numeric text, so "14005" gives 14005, while "abc" or a missing extra keeps 14004.
        int roleType = 14004;
        try {
            roleType = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            NBFLog.w(TAG, "[zany] role type is not int type.");
        }
        controller.setRoleType(roleType);
        // Assigned only after setup finishes; hideAllView, showAllView and hideBg null-check it.
        mAiController = controller;
    }

    private void hideAllView () {
        if (mAiController != null) {
            mAiController.removeVoiceCard();
        }
    }

    private void showAllView () {
        if (mAiController != null) {
            mAiController.bringToFront2();
        }
    }

    private void hideBg () {
        if (mAiController != null) {
            mAiController.hideBackground();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Not null-checked, so this relies on onCreate having run initView.
        mAiController.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void handleUIEvent (Message msg) {
        // The base class handles the message first; values of what that are not listed below are
        // ignored here.
        super.handleUIEvent(msg);
        NBFLog.d(TAG, "lzh debug unity msg.what " + msg.what);
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_START_WALL_PAPER:
                startWallPaper();
                break;

            case NBFEventDispatcherEnum.UI_EVENT_UNITY_CHANGE_ROLE:
                changeRole();
                break;

            case NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_VISIBLE:
                // Visible marks the avatar ready and brings the controller's views to the front;
                // invisible only removes the voice card.
                isAvatarReady = true;
                showAllView();
                break;

            case NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_INVISIBLE:
                hideAllView();
                break;

            case NBFEventDispatcherEnum.EVENT_PLUGIN_AVATAE_PAGE_FINISH:
                finish();
                break;

            case NBFEventDispatcherEnum.EVENT_PLUGIN_UNITY_READY:
                isUnityReady = true;
                hideBg();
                break;

        }
    }


    /**
     * Uses reflection: a static getInstance is looked up and called (the receiver passed to invoke
     * is ignored for a static method), then changeRole is called on the result if it is non-null.
     * Any exception, including a missing class, is logged and not rethrown.
     */
    private void changeRole () {
        try {
            Class clz = Class.forName("com.tencent.nbf.aimda.wallpaper.MainCallWallpaperProxy");
            Object test = clz.getDeclaredMethod("getInstance").invoke(clz);
            Method method = clz.getDeclaredMethod("changeRole");
            if (test != null) {
                method.invoke(test);
            }
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }


    private void startWallPaper () {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // NEW_TASK lets the chooser start from the app context component.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Class clz = Class.forName("com.tencent.nbf.aimda.wallpaper.TaiQWallpaperService");
            // The live-wallpaper component is the reflectively loaded service class; only
            // ClassNotFoundException is caught, and in that case isJumpWallPage stays false.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(AppContextHolder.getAppContext(), clz));
            startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
            // Set after launch so that the onStart following the user's return runs the wallpaper
            // check.
            isJumpWallPage = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getScene () {
        return "301993";
    }

    @Override
    public void onConnected (APN newAPN) {
        super.onConnected(newAPN);
    }

    @Override
    public void onDisconnected (APN oldAPN) {

    }

    @Override
    public void onConnectivityChanged (APN oldAPN, APN newAPN) {

    }

    /**
     * The same six events appear here, in unregisterEvent and in handleUIEvent; a new event needs
     * an entry in all three.
     */
    private void registerEvent () {
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_UNITY_CHANGE_ROLE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_START_WALL_PAPER, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_VISIBLE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_INVISIBLE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_AVATAE_PAGE_FINISH, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_UNITY_READY, this);

    }

    private void unregisterEvent () {
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_UNITY_CHANGE_ROLE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_START_WALL_PAPER, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_VISIBLE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_INVISIBLE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_AVATAE_PAGE_FINISH, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_UNITY_READY, this);
    }

    @Override
    protected void onStart () {
        super.onStart();
        if (isJumpWallPage) {
            isJumpWallPage = false;
            NBFLog.d(TAG, "wallpager callback");
            // If the current wallpaper does not belong to this package, the user backed out or
            // chose another one, and UI_EVENT_CLOSE_UNITY_WALL_PAGER is dispatched.
            if (WallpaperUtil.isWallpaperPackage(this, getPackageName())) {
                NBFLog.d(TAG, "set wallpager success");
            } else {
                Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                msg.what = NBFEventDispatcherEnum.UI_EVENT_CLOSE_UNITY_WALL_PAGER;
                NBFEventDispatcher.getInstance().dispatchMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Listeners are removed after super.onDestroy; mAiController is not null-checked here.
        unregisterEvent();
        mAiController.onDestroy();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        NBFLog.d(TAG, "UniAvatarActivity OnKeyDown");

        // Back is consumed when handleBackPressed accepts it, and this check runs before the Unity
        // gate, so back works before Unity is ready.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackPressed()) {
            NBFLog.d(TAG, "onKeyDown pass to native");
            return true;
        }

        //Unity没有加载完成 自定义UI不能点击 直接不响应按键
        if (isUnityReady) {
            // Once Unity is ready, the controller sees the key first and a handled key returns
            // true; otherwise the base class decides. Before readiness every key, for example
            // volume up, falls through to return true and is swallowed.
            if (mAiController != null && mAiController.onKeyDown2(keyCode, event)) {
                NBFLog.d(TAG, "AiController OnKeyDown");
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event) {
        NBFLog.d(TAG, "UniAvatarActivity OnKeyUp");
        // Same gate as onKeyDown but without the back-key shortcut, so every key-up is swallowed
        // until Unity is ready.
        if (isUnityReady) {
            if (mAiController != null && mAiController.onKeyUp2(keyCode, event)) {
                NBFLog.d(TAG, "AiController OnKeyUp");
            } else {
                return super.onKeyUp(keyCode, event);
            }
        }
        return true;
    }

}
