/*
 * Base for the app's activities. onCreate reads the previous page id and source scene from the
 * launch intent, attaches the activity to ActivityUtils, registers a network listener and an exit
 * receiver, sets up the immersion bar and, when the page has an id, reports a page action;
 * onDestroy undoes those registrations. Launches made through the startActivity overrides carry
 * this page's id under KEY_PRE_PAGE_ID and are offered to NBFPlugin before the framework. A
 * SwipeLayout built in onCreate is attached in onPostCreate and consulted by finish. Subclasses
 * shape behaviour by overriding getPageId, getStatus, getExtraData, isSwipeBackEnabled and the
 * network hooks.
 */
package com.tencent.nbf.basecore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.ActivityUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkMonitor;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.network.SystemEventManager;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 *  Base类
 *  各个Activity的基类，提供一些抽象出来的方法供子类使用如{@link #getStatus()}，
 *  或者统一实现的功能如退出应用
 */
public abstract class BaseActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    public static final String TAG = "BaseActivity";
    /**
     * Broadcast action that every BaseActivity registers for in onCreate; receiving it makes that
     * activity call finish.
     */
    public static final String ACTION_EXIT = "action.exit";
    /**
     * Extra that carries the launching page's id; the startActivity overrides and generateIntent
     * write it, and onCreate and onNewIntent read it into mPrePageId.
     */
    public static final String KEY_PRE_PAGE_ID = "key_pre_page_id";

    public static final String KEY_SOURCE_SCENE = "key_source_scene";

    /**
     * Flutter页面使用的来源场景key
     */
    public static final String KEY_FLUTTER_SOURCE_SCENE = "sourceScene";

    protected String mPrePageId = "";
    private ExitReceiver exitReceiver = new ExitReceiver();

    // 记录最后一次点击时间
    protected static long mLastClickTime;
    // 设定最小点击间隔时间
    protected static final int MIN_CLICK_DELAY_TIME = 500;

    protected SwipeLayout mSwipeLayout;

    /**
     * Activity是否在前台
     */
    protected boolean mIsFront = false;

    /**
     * 来源场景
     */
    protected String mSourceScene = "";

    public ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing the saved fragment state before super.onCreate means the support
        // FragmentActivity recreates no fragments from the bundle, so subclasses must add their
        // fragments anew.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);

        mSwipeLayout = new SwipeLayout(this);

        // A transparent window background (colour 0) lets whatever lies behind this window show
        // through.
        if (isSwipeBackEnabled()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // An exception while reading extras is logged and the fields keep their empty defaults, so
        // creation continues.
        try {
            Intent extraIntent = getIntent();
            if (extraIntent != null && extraIntent.hasExtra(KEY_PRE_PAGE_ID)) {
                mPrePageId = extraIntent.getStringExtra(KEY_PRE_PAGE_ID);
            }
            if (extraIntent != null && extraIntent.hasExtra(KEY_SOURCE_SCENE)) {
                mSourceScene = extraIntent.getStringExtra(KEY_SOURCE_SCENE);
            }
        } catch (Exception exp) {
            NBFLog.e(TAG, exp.getMessage());
        }

        // The ActivityUtils attachment, the network listener and exitReceiver registered below are
        // all undone in onDestroy.
        ActivityUtils.getInstance().attach(this);

        initImmersionBar();

        SystemEventManager.getInstance().registerNetWorkListener(mConnectivityChangeListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXIT);
        registerReceiver(exitReceiver, filter);

        // The action is reported only when a subclass overrides getPageId with a non-empty id; the
        // previous page comes from getPrePageId(), not from mPrePageId.
        if (!TextUtils.isEmpty(getPageId()))
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", getStatus(), 100, getExtraData());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Swipe-back needs both the layout's own flag, set through setSwipeEnabled, and the
        // subclass hook; it is attached here so the content view set in a subclass's onCreate
        // already exists.
        if (mSwipeLayout.ismSwipeEnabled() && isSwipeBackEnabled()) {
            mSwipeLayout.replaceLayer(this);
            mSwipeLayout.setShadowResourceId(getShadowResourceId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance updates only the previous page id; mSourceScene keeps the value read
        // at creation.
        if (intent != null && intent.hasExtra(KEY_PRE_PAGE_ID)) {
            mPrePageId = intent.getStringExtra(KEY_PRE_PAGE_ID);
        }
    }

    public String getSourceScene() {
        return mSourceScene;
    }

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * 获取状态，供子类重写
     */
    public String getStatus() {
        return "";
    }

    public String getPageId() {
        return "";
    }

    protected String getExtraData() {
        return "";
    }

    /**
     * 获取前一页面pageId
     */
    public String getPrePageId() {
        // Returns this fixed id regardless of mPrePageId unless a subclass overrides it, and
        // onCreate's report uses this value.
        return "message_center";
    }

    public String getScene() {
        return "";
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected int getShadowResourceId() {
        return 0;
    }

    protected Intent generateIntent(Context context, Class<?> pluginActivity) {
        Intent intent = new Intent(context, pluginActivity);
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        return intent;
    }

    @Override
    public void startActivity(Intent intent) {
        // The caller's intent is modified in place, and a null intent throws NullPointerException
        // here; a true result from NBFPlugin means the plugin framework took the intent.
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        // 插件框架未处理时才交给父类
        if (!NBFPlugin.startActivity(intent)) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        // 插件框架未处理时才交给父类
        if (!NBFPlugin.startActivity(intent)) {
            super.startActivity(intent, options);
        }
    }

    /**
     * Startactivity for result
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same stamping and plugin-first routing as startActivity, but NBFPlugin also receives
        // this activity and the request code.
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        // 插件框架未处理时才交给父类
        if (!NBFPlugin.startActivityForResult(this, intent, requestCode)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 设置滑动删除功能打开或者关闭
     */
    public void setSwipeEnabled(boolean enabled) {
        mSwipeLayout.setmSwipeEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; fixHwChangeButtonWindowCtrlLeak then removes this activity
        // from that class's static map if it is there.
        NBFLog.d(TAG, "onDestroy pageId is : " + getPageId());
        ActivityUtils.getInstance().detach(this);
        SystemEventManager.getInstance().unregisterNetWorkListener(mConnectivityChangeListener);
        unregisterReceiver(exitReceiver);
        if (mImmersionBar != null)
            mImmersionBar.destroy();
        fixHwChangeButtonWindowCtrlLeak(this);
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    public void finish() {
        // If the swipe gesture already finished the page, overridePendingTransition(0, 0) right
        // after super.finish suppresses the exit animation; otherwise any swipe animation in
        // progress is cancelled first.
        if (mSwipeLayout.ismSwipeFinished()) {
            super.finish();
            overridePendingTransition(0, 0);
        } else {
            mSwipeLayout.cancelPotentialAnimation();
            super.finish();
        }
    }

    public void setOnClickListenerById(int id) {
        // Routes clicks on the view with this id to onClick, which does nothing here; a null
        // result from findViewById throws NullPointerException.
        findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * mLastClickTime is static and shared by every instance, so a click accepted by any listener
     * blocks clicks on all others for MIN_CLICK_DELAY_TIME ms.
     */
    public abstract static class OnMultiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Example: with the last click accepted at 1000 ms, a click at 1300 gives 300 < 500
            // and is dropped, while one at 1500 gives 500 and is accepted. A negative gap means
            // the clock went backwards, so the click is accepted and the baseline reset.
            long currentTime = System.currentTimeMillis();
            // To avoid clock has been reseted.
            if (currentTime - mLastClickTime < 0
                    || (currentTime - mLastClickTime >= MIN_CLICK_DELAY_TIME)) {
                mLastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }

    /**
     * Registered in onCreate; each callback logs and forwards to the matching protected hook,
     * which subclasses override.
     */
    protected NetworkMonitor.ConnectivityChangeListener mConnectivityChangeListener = new NetworkMonitor.ConnectivityChangeListener() {

        @Override
        public void onConnected(APN apn) {
            NBFLog.d(TAG, "onConnected -> apn.name : " + apn.name() + ", isNetworkActive : " + NetworkUtils.isNetworkActive);
            BaseActivity.this.onConnected(apn);
        }

        @Override
        public void onDisconnected(APN apn) {
            NBFLog.d(TAG, "onDisconnected -> apn.name : " + apn.name() + ", isNetworkActive : " + NetworkUtils.isNetworkActive);
            BaseActivity.this.onDisconnected(apn);
        }

        @Override
        public void onConnectivityChanged(APN apn1, APN apn2) {
            NBFLog.d(TAG, "onConnectivityChanged -> apn1.name : " + apn1.name() + ", apn2.name : " + apn2.name());
            BaseActivity.this.onConnectivityChanged(apn1, apn2);
        }
    };

    protected void onConnected(APN apn) {}
    protected void onDisconnected(APN apn) {}
    protected void onConnectivityChanged(APN apn1, APN apn2) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NBFPermission.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the static mInstanceMap of android.app.HwChangeButtonWindowCtrl by reflection and
     * removes the first entry whose value's mActivity is this exact activity, compared by
     * identity. Any failure, including the class not existing, is caught and logged as a warning;
     * the success line is logged even when no entry matched.
     */
    public static void fixHwChangeButtonWindowCtrlLeak(Activity activity) {
        try {
            Class<?> clazz = Class.forName("android.app.HwChangeButtonWindowCtrl");
            Field mActivityField = clazz.getDeclaredField("mInstanceMap");
            Field mHWCActivityField = clazz.getDeclaredField("mActivity");
            mActivityField.setAccessible(true);
            mHWCActivityField.setAccessible(true);
            HashMap<Activity, Object> mInstanceMap = (HashMap<Activity, Object>) mActivityField.get(null);
            Iterator<Map.Entry<Activity, Object>> iterator = mInstanceMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Activity, Object> next = iterator.next();
                if (mHWCActivityField.get(next.getValue()) == activity) {
                    iterator.remove();
                    break;
                }
            }

            NBFLog.i(TAG, "[jdoe] fix HwChangeButtonWindowCtrl leak success.");
        } catch (Exception e) {
            NBFLog.w(TAG, "[jdoe] fixHwChangeButtonWindowCtrlLeak ex." + e.getMessage());
        }
    }

    /**
     * For each listed InputMethodManager field, sets it to null by reflection when it currently
     * holds a View; each field is tried separately, so a missing one is logged and the loop goes
     * on.
     */
    public void fixInputMethodManagerLeak() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f =imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    f.set(imm, null); // 置空，破坏掉path to gc节点
                }
            } catch (Throwable t) {
                NBFLog.w(TAG, "[jdoe] fixInputMethodManagerLeak ex:" + t.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mIsFront turns true in onResume and false only in onStop, so it stays true while the
        // activity is paused but still visible.
        mIsFront = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsFront = false;
    }
}
