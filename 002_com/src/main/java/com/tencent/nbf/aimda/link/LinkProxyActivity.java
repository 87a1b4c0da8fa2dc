/*
 * Trampoline activity that takes a link from its own data URI or, failing that, from a vendor
 * push's androidUri extra, decides where to send it, and finishes in the same onCreate. When the
 * user is not logged in, has no devices, the plugin is not ready, or the link came from a vendor
 * push, the URL goes to the splash screen through an action Intent. Otherwise LinkProxy forwards
 * it straight through the main frame. On the vendor fallback path, a push task id found in the
 * extras is reported as a statistics action.
 */
package com.tencent.nbf.aimda.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkProxy;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;

public class LinkProxyActivity extends BaseActivity {
    private static final String TAG = "LinkProxyActivity";

    private static final String KEY_TASK_ID = "taskId";
    /**
     * Set only when the data URI was missing and the androidUri extra held a URL. linkToSplash
     * copies this flag into the splash Intent, so it must be set before any linkToSplash call.
     */
    private boolean mFromVendorPush;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String url;

        Uri uri = getIntent().getData();
        NBFLog.i(TAG, "[zany] ======>>>>>>>enter create url: " + uri);
        // An empty Bundle stands in for missing extras, so the later lookups need no null checks.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        String pushId = "";
        boolean containsKey = false;
        // Reading from the extras can throw, for example when Android cannot unparcel a value. The
        // failure is logged and pushId stays empty.
        try {
            containsKey = bundle.containsKey(KEY_TASK_ID);
        } catch (Exception e) {
            NBFLog.e(TAG, "containsKey error.", e);
        }
        if (containsKey) {
            NBFLog.i(TAG, "[zany] ======>>>>>>>enter intent toString: " + bundle.toString());
            try {
                pushId = bundle.getString(KEY_TASK_ID, "");
            } catch (Exception e) {
                NBFLog.e(TAG, "getString error.", e);
            }
        }
        NBFLog.w(TAG, "pushId " + pushId);

        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            NBFLog.e(TAG, "[zany] uri is null or converted url is null. use vendor scheme instead");
            // 走厂商push兜底
            try {
                url = bundle.getString("androidUri");
            } catch (Exception e) {
                NBFLog.e(TAG, "getString error.", e);
                url = "";
            }
            NBFLog.i(TAG, "[zany] link to vendor scheme = " + url);
            if (!TextUtils.isEmpty(pushId)) {
                // Reported only on the vendor fallback path, only when a task id came with the
                // push, and under this activity's page id of 100100.
                NBFSTInfo.reportAction("", getPageId(), "", "01", "002", "", 200, pushId);
            }
            if (!TextUtils.isEmpty(url)) {
                mFromVendorPush = true;
            }

        } else {
            url = uri.toString();
            NBFLog.i(TAG, "[zany] link to self channel scheme = " + url);
        }
        if (!isLogin() || !hasDevices()) {
            // 未登录或没有设备时进入开屏页
            NBFLog.i(TAG, "[zany] app is not foreground. may be first launcher");
            linkToSplash(url);

        } else {
            NBFLog.i(TAG, "[zany] app is foreground.");
            // 插件未准备好或来自厂商push时先进开屏页，否则直接跳转
            if (NBFPluginUtils.isPluginHost(url) && !NBFPluginUtils.isPluginLoaded()) {
                NBFLog.i(TAG, "[zany] plugin is not ready.");
                linkToSplash(url);
            } else if (!NBFPluginUtils.isPluginLoaded() && TextUtils.isEmpty(url)) {
                NBFLog.i(TAG, "[zany] plugin is not ready and url is null ");
                linkToSplash(url);
            } else if (mFromVendorPush) {
                NBFLog.i(TAG, "[zany] from vendor push, load splash first");
                linkToSplash(url);
            } else {
                NBFLog.i(TAG, "[zany] plugin is ready forwardPassThroughMainframe ");
                // Reached only when the user is logged in, at least one device exists, and the
                // link did not come from a vendor push. In addition, either plugins are loaded, or
                // they are unloaded and the URL is non-empty and not a plugin host.
                LinkProxy.getInstance().forwardPassThroughMainframe(this, url, null);
            }
        }

        NBFLog.i(TAG, "[zany] <<<<<<<<======= link to page done.");
        // Runs on every path after routing, so this activity closes once it has handed the link
        // on.
        finish();
    }

    /**
     * Uses an action rather than a class, so the splash screen is found through its intent filter.
     * The URL is attached through LinkProxy, and mFromVendorPush is passed along as
     * from_vendor_push.
     */
    private void linkToSplash(String url) {
        Intent intent = new Intent("splash.intent.action.Launch");
        LinkProxy.getInstance().addLinkUrlToIntent(intent, url);
        intent.putExtra("from_vendor_push", mFromVendorPush);
        NBFLog.i(TAG, "[zany] splash to splash activity.");
        startActivity(intent);
    }

    /**
     * Counts as logged in only when NBFAuth returns user info with a non-empty uid.
     */
    private boolean isLogin() {
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        return !(userInfo == null || TextUtils.isEmpty(userInfo.uid));
    }

    /**
     * True only when the device info and its boxs list both exist and the list holds at least one
     * entry.
     */
    private boolean hasDevices() {
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        if (userDeviceInfo != null) {
            NBFLog.i(TAG, "hasDevice:" + userDeviceInfo.toString());
        }
        if (userDeviceInfo != null && userDeviceInfo.boxs != null && userDeviceInfo.boxs.size() > 0) {
            NBFLog.i(TAG, "hasDevices true");
            return true;
        }
        NBFLog.i(TAG, "hasDevices false");
        return false;
    }

    @Override
    public String getPageId() {
        return "100100";
    }
}
