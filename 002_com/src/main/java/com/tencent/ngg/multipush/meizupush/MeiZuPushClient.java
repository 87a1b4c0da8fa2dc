/*
 * Adapts the Meizu push SDK to the IPushClient interface. initContext must run first: it stores
 * the context, reads the app id and key from the application's manifest meta-data, then calls
 * unRegister, so an earlier registration and its cached token are cleared before register is
 * called. Every other method passes the stored context, id and key to static PushManager calls.
 * Registration results arrive asynchronously in MeiZuPushReceiver, which reads the same static
 * debug flag.
 */
package com.tencent.ngg.multipush.meizupush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.core.IPushClient;
import com.tencent.ngg.multipush.utils.Flow;

public class MeiZuPushClient implements IPushClient {
    public static final String TAG = "multipush-MeiZuPushClient";

    /**
     * Manifest meta-data keys read in initContext; the values become the id and key given to every
     * PushManager call.
     */
    public static final String MI_PUSH_APP_ID = "meizu_push_app_id";
    public static final String MI_PUSH_APP_KEY = "meizu_push_app_key";
    /**
     * Static, so it is shared by all instances and by MeiZuPushReceiver; it starts true, so
     * logging stays on until setDebug(false).
     */
    public static boolean debug = true;
    private Context mContext;
    private String mPushId;
    private String mAppId;
    private String mAppKey;

    @Override
    public void initContext(Context context) {
        if (debug) Flow.next(TAG, "initContext()");
        mContext = context;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An application without meta-data gets an empty Bundle, so id and key become null
            // instead of failing here.
            Bundle bundle = appInfo.metaData != null ? appInfo.metaData : new Bundle();

            mAppId = bundle.getString(MI_PUSH_APP_ID);
            if (debug)
                Flow.next(TAG, "[pushdev] " + MI_PUSH_APP_ID + ": " + mAppId);

            mAppKey = bundle.getString(MI_PUSH_APP_KEY);
            if (debug)
                Flow.next(TAG,  "[pushdev] " + MI_PUSH_APP_KEY + ": " + mAppKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Must come after the keys are read, because unRegister needs them; with either key
        // missing, initContext itself throws.
        unRegister();
    }

    @Override
    public void register() {
        if (debug) Flow.next(TAG, "register()");
        // Both values are required; an empty or null one is treated as a setup error and reported
        // by exception.
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
            // On other device brands nothing is registered and nothing is thrown.
            if (MzSystemUtils.isBrandMeizu(mContext)) {
                PushManager.register(mContext, mAppId, mAppKey);
            } else {
                if (debug)
                    Flow.err(TAG, "this phone is not MEIZU");

            }
        } else {
            if (debug)
                Flow.err(TAG, "mAppId: " + mAppId + ", mAppKey: " + mAppKey);
            throw new IllegalArgumentException("meizu push appId or appKey is not init,check you AndroidManifest.xml is has " +
                    "MEIZU_PUSH_APP_ID or MEIZU_PUSH_APP_KEY meta-data flag please");
        }
    }

    @Override
    public void register(Activity activity) {
        if (debug) Flow.next(TAG, "register()");
        // Same checks and SDK call as register(); the stored context is what reaches the SDK.
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
            if (MzSystemUtils.isBrandMeizu(mContext)) {
                PushManager.register(mContext, mAppId, mAppKey);
            } else {
                if (debug)
                    Flow.err(TAG, "this phone is not MEIZU");

            }
        } else {
            if (debug)
                Flow.err(TAG, "mAppId: " + mAppId + ", mAppKey: " + mAppKey);
            throw new IllegalArgumentException("meizu push appId or appKey is not init,check you AndroidManifest.xml is has " +
                    "MEIZU_PUSH_APP_ID or MEIZU_PUSH_APP_KEY meta-data flag please");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (debug) Flow.next(TAG, "onActivityResult");
    }

    @Override
    public void unRegister() {
        if (debug) Flow.next(TAG, "register()");
        // The keys are checked before the context, so missing keys throw even with a null context,
        // while a null context with valid keys just returns.
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
            if(null == mContext){
                if (debug) Flow.err(TAG,"unRegister mContext is null!");
                return;
            }
            if (MzSystemUtils.isBrandMeizu(mContext)) {
                PushManager.unRegister(mContext, mAppId, mAppKey);
                // The cached token is deleted right after the request, without waiting for
                // onUnRegisterStatus.
                MultiPushCache.delToken();
            } else {
                if (debug)
                    Flow.err(TAG, "this phone is noy MEIZU");
            }
        } else {
            if (debug)
                Flow.err(TAG, "mAppId: " + mAppId + ", mAppKey: " + mAppKey);
            throw new IllegalArgumentException("meizu push appId or appKey is not init,check you AndroidManifest.xml is has " +
                    "MEIZU_PUSH_APP_ID or MEIZU_PUSH_APP_KEY meta-data flag please");
        }
    }

    @Override
    public void bindAlias(String alias) {
        if (debug) Flow.next(TAG, "bindAlias: " + alias);
        if(null == mContext){
            if (debug) Flow.err(TAG,"mContext is null, bindAlias alias: " + alias);
            return;
        }
        // The current push id is fetched from the SDK at call time; unlike register, missing id or
        // key does not throw here.
        PushManager.subScribeAlias(mContext, mAppId, mAppKey, PushManager.getPushId(mContext), alias);
    }

    @Override
    public void unBindAlias(String alias) {
        if (debug) Flow.next(TAG, "unbindAlias: " + alias);
        if(null == mContext){
            if (debug) Flow.err(TAG,"mContext is null, unbindAlias alias: " + alias);
            return;
        }
        PushManager.unSubScribeAlias(mContext, mAppId, mAppKey, PushManager.getPushId(mContext), alias);
    }

    @Override
    public void addTag(String tag) {
        if (debug) Flow.next(TAG, "addTag: " + tag);
        if(null == mContext){
            if (debug) Flow.err(TAG,"mContext is null, addTag : " + tag);
            return;
        }
        PushManager.subScribeTags(mContext, mAppId, mAppKey,  PushManager.getPushId(mContext), tag);
    }

    @Override
    public void deleteTag(String tag) {
        if (debug) Flow.next(TAG, "deleteTag: " + tag);
        if(null == mContext){
            if (debug) Flow.err(TAG,"mContext is null, deleteTag : " + tag);
            return;
        }
        PushManager.unSubScribeTags(mContext, mAppId, mAppKey,  PushManager.getPushId(mContext), tag);
    }

    @Override
    public void setDebug(boolean debug) {
        // Gated by the old value: switching off logs this warning once, switching on from off logs
        // nothing.
        if (MeiZuPushClient.debug) Flow.warning(TAG, "MEIZUPushClient setDebug");
        MeiZuPushClient.debug = debug;
    }

    @Override
    public void onDestroy() {
        // Only logs; the SDK registration and the cached token stay in place.
        if (debug) Flow.next(TAG, "onDestroy()");
    }


}
