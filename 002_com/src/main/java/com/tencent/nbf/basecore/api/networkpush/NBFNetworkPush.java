/*
 * Static facade over a push implementation. Each public method first calls init, which looks up an
 * NBFNetworkPushBase channel instance by class name, caches it in a static field and then forwards
 * the call to it. When the lookup fails the field stays null and the failure is logged, so every
 * later call tries the lookup again. Until it succeeds, calls return -1 or an empty string, or do
 * nothing.
 */
package com.tencent.nbf.basecore.api.networkpush;

import android.app.Activity;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;

public class NBFNetworkPush {
    public static final String TAG = "NBFNetworkPush";

    /**
     * Cached implementation; null until a lookup succeeds.
     */
    private static NBFNetworkPushBase mNBFNetworkPush;

    public static boolean init() {
        if (mNBFNetworkPush == null) {
            String clsName = String.format("com.tencent.nbf.pluginframework.core.%sNBFNetworkPushStub", "");
            mNBFNetworkPush = (NBFNetworkPushBase) NBFModules.getInstance().getChannelInstance(NBFNetworkPushBase.class, clsName);
            if (mNBFNetworkPush == null) {
                NBFLog.e(TAG, "mNBFNetworkPush init fail...");
                return false;
            }
            return true;
        }
        return true;
    }


    /**
     * @note 发送异步的二进制请求给server
     */
    public static int sendAsyncBizRequest(JceStruct reqBody, INBFProtocolCallback callback, boolean needPlugin) {
        // The plugin package name from NBFPluginUtils fills the pluginExtraInfo argument, so
        // callers never pass it. Here -1 means the implementation could not be obtained.
        if (init()) {
            return mNBFNetworkPush.sendAsyncBizRequest(NBFPluginUtils.getPluginPackageName(), reqBody, callback, needPlugin);
        }
        return -1;
    }


    public static void registerPushCallback(String myCode, String extraInfo, INBFNetworkPushCallback callback) {
        if (init()) {
            mNBFNetworkPush.registerPushCallback(myCode, extraInfo, callback);
        }
    }

    public static void bindServerAccount(String openid) {
        if (init()) {
            mNBFNetworkPush.bindServerAccount(openid);
        }
    }

    public static void registerVendor(Activity ctx) {
        if (init()) {
            mNBFNetworkPush.registerVendor(ctx);
        }
    }

    public static void registerPushCallback(INBFNetworkPushCallback callback) {
        if (init()) {
            mNBFNetworkPush.registerPushCallback(callback);
        }
    }

    public static String checkStatusLog() {
        if (init()) {
            return mNBFNetworkPush.checkStatusLog();
        }
        return "";
    }
}
