/*
 * Implements IPushClient on top of the MiPush SDK. initContext has to run first: it stores the
 * context, reads the app id and app key from the application's manifest meta-data, registers a
 * NetworkStatusReceiver for connectivity broadcasts, and installs an SDK logger. register needs
 * both id and key to be non-empty and throws IllegalArgumentException otherwise. unRegister and
 * the alias and tag calls return quietly when no context has been stored. The static debug flag is
 * shared with MiPushReceiver, which gates its own logging on it.
 */
package com.tencent.ngg.multipush.mipush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.core.IPushClient;
import com.tencent.ngg.multipush.utils.Flow;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

/**
 * 小米
 */
public class XiaoMiPushClient implements IPushClient {

    public static final String TAG = "multipush-" + XiaoMiPushClient.class.getSimpleName();

    /**
     * Public and static and true by default, so setDebug on any instance switches logging for
     * every client and for MiPushReceiver together.
     */
    public static boolean debug = true;

    /**
     * 小米 在MetaData的名字
     */
    public static final String MI_PUSH_APP_ID = "mi_push_app_id";

    /**
     * Meta-data key for the app key, read in initContext together with MI_PUSH_APP_ID.
     */
    public static final String MI_PUSH_APP_KEY = "mi_push_app_key";

    /**
     * Null until initContext runs. unRegister and the alias and tag methods check it and return
     * early while it is null.
     */
    private Context mContext;

    /**
     * Stays null when the meta-data lookup fails or the key is absent; register then throws.
     */
    private String mAppId;

    private String mAppKey;

    // 需要自己调用广播
    private NetworkStatusReceiver networkStatusReceiver;

    @Override
    public void initContext(Context context) {
        if (debug) {
            Flow.next(TAG, "initContext()");
        }
        // The context is stored before the try block, so it is set even when the meta-data lookup
        // below throws.
        this.mContext = context;

        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. getString then throws a
            // NullPointerException, which is caught below, leaving the id and key null and the
            // network receiver unregistered.
            Bundle bundle = appInfo.metaData;
            mAppId = bundle.getString(MI_PUSH_APP_ID);
            if (debug) {
                Flow.next(TAG, "[sampleuser] mi_push_app_id: " + mAppId);
            }
            mAppKey = bundle.getString(MI_PUSH_APP_KEY);
            if (debug) {
                Flow.next(TAG, "[sampleuser] mi_push_app_key: " + mAppKey);
            }

            networkStatusReceiver = new NetworkStatusReceiver();
            // The receiver is registered on the application context rather than the passed
            // context, so its registration does not depend on that context's lifetime.
            Context applicationContext = mContext.getApplicationContext();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            applicationContext.registerReceiver(networkStatusReceiver, filter);

        }
        catch (Exception e) {
            // Any failure in the lookup or registration, including a missing package, is logged
            // and swallowed, so nothing from this block reaches the caller.
            if (debug) {
                Flow.next(TAG, "[sampleuser] XiaoMiPushClient init getMetaData has Exception: " + e.getMessage());
            }
            e.printStackTrace();
        }
        // Installed whether or not the meta-data lookup succeeded, and regardless of the debug
        // flag.
        openMiDebugLog(context);
    }

    @Override
    public void register() {
        if (debug) {
            Flow.next(TAG, "register()");
        }
        // TextUtils.isEmpty rejects both null and zero-length values, so both id and key must hold
        // text before the SDK is called.
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
            MiPushClient.registerPush(mContext, mAppId, mAppKey);
        } else {
            if (debug) {
                Flow.err(TAG, "mAppId: " + mAppId + ", mAppKey: " + mAppKey);
            }
            // Unlike the other methods, which return quietly, a missing configuration here throws
            // IllegalArgumentException to the caller.
            throw new IllegalArgumentException(
                    "xiaomi push appId or appKey is not init, check you "
                            + "AndroidManifest.xml is has MI_PUSH_APP_ID or MI_PUSH_APP_KEY meta-data flag please");
        }
    }

    @Override
    public void register(Activity activity) {
        if (debug) {
            Flow.next(TAG, "register()");
        }
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
            // Does the same checks and call as register(); the SDK receives the stored context,
            // not the activity.
            MiPushClient.registerPush(mContext, mAppId, mAppKey);
        } else {
            if (debug) {
                Flow.err(TAG, "mAppId: " + mAppId + ", mAppKey: " + mAppKey);
            }
            throw new IllegalArgumentException(
                    "xiaomi push appId or appKey is not init, check you "
                            + "AndroidManifest.xml is has MI_PUSH_APP_ID or MI_PUSH_APP_KEY meta-data flag please");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; the SDK is not involved here.
        if (debug) {
            Flow.next(TAG, "onActivityResult");
        }
    }

    @Override
    public void unRegister() {
        if (debug) {
            Flow.next(TAG, "unRegister()");
        }
        if (mContext == null) {
            if (debug){
                Flow.err(TAG,"unRegister mContext is null!");
            }

            return;
        }
        MiPushClient.unregisterPush(mContext);
        // The token is removed only after unregisterPush is called, pairing with the putToken call
        // in MiPushReceiver's registration callback.
        MultiPushCache.delToken();
    }

    @Override
    public void bindAlias(String alias) {
        if (debug) {
            Flow.next(TAG, "bindAlias: " + alias);
        }
        // The same null-context guard comes before each of the setAlias, unsetAlias, subscribe and
        // unsubscribe calls.
        if (mContext == null) {
            if (debug){
                Flow.err(TAG,"mContext is null, bindAlias alias: "+alias);
            }
            return;
        }
        MiPushClient.setAlias(mContext, alias, null);
    }

    @Override
    public void unBindAlias(String alias) {
        if (debug) {
            Flow.next(TAG, "unBindAlias: " + alias);
        }
        if (mContext == null) {
            if (debug){
                Flow.err(TAG,"mContext is null, unBindAlias alias: "+alias);
            }
            return;
        }
        MiPushClient.unsetAlias(mContext, alias, null);
    }

    @Override
    public void addTag(String tag) {
        if (debug) {
            Flow.next(TAG, "addTag: " + tag);
        }
        if (mContext == null) {
            if (debug){
                Flow.err(TAG,"mContext is null, addTag : "+tag);
            }
            return;
        }
        // Tags are implemented as SDK topics: addTag subscribes to a topic and deleteTag
        // unsubscribes from it.
        MiPushClient.subscribe(mContext, tag, null);

    }

    @Override
    public void deleteTag(String tag) {
        if (debug) {
            Flow.next(TAG, "deleteTag: " + tag);
        }
        if (mContext == null) {
            if (debug){
                Flow.err(TAG,"mContext is null, deleteTag : "+tag);
            }
            return;
        }
        MiPushClient.unsubscribe(mContext, tag, null);
    }

    @Override
    public void setDebug(boolean isDebug) {
        // Writes the shared static field, so the setting outlives this instance.
        XiaoMiPushClient.debug = isDebug;
    }

    @Override
    public void onDestroy() {
        // Only logs.
        if (debug) {
            Flow.next(TAG, "onDestroy()");
        }
    }

    /**
     * Sends SDK log output to android.util.Log at debug level under this class's TAG. The empty
     * setTag means any tag the SDK supplies is dropped.
     */
    public void openMiDebugLog(final Context context) {
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String tag) {

            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
    }
}
