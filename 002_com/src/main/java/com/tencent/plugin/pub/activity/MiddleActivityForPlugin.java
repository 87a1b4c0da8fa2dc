/*
 * Provides a trampoline activity with no screen of its own. It looks for a target link first in
 * the "tmast" string extra and then in the "androidUri" entry of the extras bundle. It opens that
 * link as a VIEW intent tagged with the push id, or starts the splash screen when no link is
 * found. It reports a statistic when a push id is present and finishes during onCreate. Two
 * private checks test for a logged-in user and for registered devices.
 */
package com.tencent.plugin.pub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;

public class MiddleActivityForPlugin extends Activity
{
    private static final String TAG = "MiddleActivityForPlugin";
    public static final String SCHEMD_HOST_AVA = "AvatarAva";
    public static final String SCHEMD_HOST_AVA_QUERY_PAGE = "page";
    public static final String SCHEMD_MAIN_FRAME = "mainframe";
    public static final String SCHEMD_QUERY_AVA_BATTLEVIDEO = "battlevideo";
    public static final String EXTRA_PUSH_ID = "extra_push_id";
    public static final String JUMP_TMAST_KEY = "tmast";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        String link2scheme = null;
        // Failures while reading the extra are caught, so link2scheme stays null and the next
        // lookup runs.
        try {
            link2scheme = intent.getStringExtra(JUMP_TMAST_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBFLog.d(TAG, "qmx debug link to scheme = " + link2scheme);
        // If getExtras returns null, the getString call throws, the exception is caught, and the
        // link stays null, which sends the flow to the splash screen.
        if (null == link2scheme) {
            try {
                Bundle bundle = intent.getExtras();
                link2scheme = bundle.getString("androidUri");
            } catch (Exception e) {
                e.printStackTrace();
            }
            NBFLog.d(TAG, "qmx debug link to changshang scheme = " + link2scheme);
        }
        String selfPushId = intent.getStringExtra(EXTRA_PUSH_ID);
        NBFLog.w(TAG, "selfPush pushId " + selfPushId);
        // A null or empty link both lead to the splash branch.
        if (!TextUtils.isEmpty(link2scheme)) {
            Intent linkToIntent = new Intent();
            linkToIntent.setAction(Intent.ACTION_VIEW);
            linkToIntent.setData(Uri.parse(link2scheme));

            // The taskId extra is added only for a non-empty push id, so links without a push id
            // carry no extra.
            if (!TextUtils.isEmpty(selfPushId)) {
                linkToIntent.putExtra("taskId", selfPushId);
            }
            startActivity(linkToIntent);
        } else {
            startSplashActivity(this);
        }
        // The report is sent after either branch, whether the link or the splash screen was
        // started.
        if (!TextUtils.isEmpty(selfPushId)){
            NBFSTInfo.reportAction("", "100100", "", "01", "001", "", 200, selfPushId);
        }

        // Finishing inside onCreate means this activity never stays on the back stack after it
        // dispatches.
        finish();
    }

    /**
     * start SplashActivity
     * @param context context to start SplashActivity
     */
    private void startSplashActivity(Context context) {
        NBFLog.d(TAG, "qmx debug link to scheme is not Right startSplashActivity NBFPluginUtils.isPluginLoaded() = " + NBFPluginUtils.isPluginLoaded());
        // An implicit intent that goes to whichever activity declares this action.
        Intent intent = new Intent("splash.intent.action.Launch");
        NBFLog.d(TAG, "qmx debug link to scheme is not Right, going to start SplashActivity");
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Returns true only when user info exists and its uid is non-empty.
     */
    private boolean isLogin() {
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            return true;
        }
        return false;
    }

    /**
     * Needs a non-null result, a non-null boxs list, and at least one entry in it.
     */
    private boolean hasDevices() {
        UserDeviceInfo deviceInfo = NBFDeviceService.getAllDevice();
        if (deviceInfo != null && deviceInfo.boxs != null && deviceInfo.boxs.size() > 0) {
            NBFLog.i(TAG, "hasDevices true");
            return true;
        }
        NBFLog.i(TAG, "hasDevices false");
        return false;
    }

}
