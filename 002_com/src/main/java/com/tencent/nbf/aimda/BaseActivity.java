/*
 * Base for activities that records which page launched it, puts its own page id into every intent
 * it starts, and ties itself to shared app services for its lifetime. onCreate reads the previous
 * page id, attaches to ActivityUtils, sets up the immersion bar, and registers a network listener
 * and an exit broadcast receiver; onDestroy undoes all four. Subclasses override getPageId so the
 * next page gets a meaningful id. Sending ACTION_EXIT finishes every instance that is between
 * onCreate and onDestroy.
 */
package com.tencent.nbf.aimda;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.utils.ActivityUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkMonitor;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.network.SystemEventManager;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;

public abstract class BaseActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Intent extra that holds the launching page's id; the startActivity overrides and
     * generateIntent write it, and onCreate and onNewIntent read it.
     */
    public static final String KEY_PRE_PAGE_ID = "key_pre_page_id";

    /**
     * Broadcast action matched by each instance's ExitReceiver, which finishes that activity.
     */
    public static final String ACTION_EXIT = "action.exit";

    protected String mPrePageId = "";
    private Activity mOutActivity;
    // 存储上一次点击事件
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;
    protected ImmersionBar mImmersionBar;

    protected Intent generateIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        return intent;
    }


    public Activity getOutActivity() {
        return mOutActivity;
    }

    /**
     * Default id is empty, so pages started from a subclass that does not override this get "" as
     * their mPrePageId.
     */
    protected String getPageId() {
        return "";
    }

    public String getPrePageId() {
        return mPrePageId;
    }

    /**
     * Called from onCreate; onDestroy destroys mImmersionBar only when it is non-null, so an
     * override that skips init is tolerated.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the extra is printed, and mPrePageId keeps its empty
        // default.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(KEY_PRE_PAGE_ID)) {
                mPrePageId = intent.getStringExtra(KEY_PRE_PAGE_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityUtils.getInstance().attach(this);
        initImmersionBar();
        SystemEventManager.getInstance().registerNetWorkListener(mConnectivityChangeListener);
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction(ACTION_EXIT);
        registerReceiver(exitReceiver, exitFilter);
    }


    /**
     * Field initializers run before onCreate, so this receiver and the listener below exist when
     * onCreate registers them.
     */
    private ExitReceiver exitReceiver = new ExitReceiver();
    /**
     * The listener only logs. onDestroy unregisters whatever object this field holds at that time,
     * so a subclass that swaps it after onCreate leaves the first one registered.
     */
    protected NetworkMonitor.ConnectivityChangeListener mConnectivityChangeListener = new NetworkMonitor.ConnectivityChangeListener() {
        @Override
        public void onConnected(APN apn) {
            NBFLog.d("onConnected -> apn.name : " + apn.name() + ", isNetworkActive : " + NetworkUtils.isNetworkActive);
        }

        @Override
        public void onConnectivityChanged(APN apn1, APN apn2) {
            NBFLog.d("onConnectivityChanged -> apn1.name : " + apn1.name() + ", apn2.name : " + apn2.name());
        }

        @Override
        public void onDisconnected(APN apn) {
            NBFLog.d("onDisconnected -> apn.name : " + apn.name() + ", isNetworkActive : " + NetworkUtils.isNetworkActive);
        }
    };

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getInstance().detach(this);
        SystemEventManager.getInstance().unregisterNetWorkListener(mConnectivityChangeListener);
        unregisterReceiver(exitReceiver);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Updates mPrePageId when an existing instance is reused; getIntent() is not replaced here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(KEY_PRE_PAGE_ID)) {
            mPrePageId = intent.getStringExtra(KEY_PRE_PAGE_ID);
        }
    }

    /**
     * Forwards results to NBFPermission so that permission requests made through it get their
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NBFPermission.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The view must exist in the current layout; otherwise findViewById returns null and this
     * throws.
     */
    public void setOnClickListenerById(int id) {
        findViewById(id).setOnClickListener(this);
    }

    /**
     * Overwrites any page id the caller already put under KEY_PRE_PAGE_ID; a null intent throws
     * before reaching super.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra(KEY_PRE_PAGE_ID, getPageId());
        super.startActivityForResult(intent, requestCode);
    }
}
