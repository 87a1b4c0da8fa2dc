package com.tencent.ngg.multipush.oppopush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ngg.multipush.core.IPushClient;
import com.tencent.ngg.multipush.utils.Flow;

/**
 * IPushClient for OPPO ROMs (device type 4). This client only keeps its context and logs each call; a message the
 * OPPO push service delivers reaches OppoPushService, which relays it like the other vendors' receivers.
 */
public class OppoPushClient implements IPushClient {
    public static final String TAG = "multipush-" + OppoPushClient.class.getSimpleName();
    public static boolean debug = true;

    private Context mContext;

    @Override
    public void initContext(Context context) {
        mContext = context;
        log("initContext");
    }

    @Override
    public void register() {
        log("register");
    }

    @Override
    public void register(Activity activity) {
        log("register");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
    }

    @Override
    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        mContext = null;
    }

    @Override
    public void unRegister() {
        log("unRegister");
    }

    @Override
    public void bindAlias(String aliasId) {
        log("bindAlias");
    }

    @Override
    public void unBindAlias(String aliasId) {
        log("unBindAlias");
    }

    @Override
    public void addTag(String tag) {
        log("addTag");
    }

    @Override
    public void deleteTag(String tag) {
        log("deleteTag");
    }

    private void log(String what) {
        if (debug) {
            Flow.warning(TAG, "OppoPushClient " + what);
        }
    }
}
