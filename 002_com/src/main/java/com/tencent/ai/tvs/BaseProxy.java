package com.tencent.ai.tvs;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base of the TVS entry points that take WeChat's answers. The proxy last bound receives what the
 * WeChat callback activity hands to handleWxIntent.
 */
public abstract class BaseProxy implements IWXAPIEventHandler {

    private static IWXAPI boundApi;
    private static IWXAPIEventHandler boundHandler;

    protected static void bindWxApi(IWXAPI api, IWXAPIEventHandler handler) {
        boundApi = api;
        boundHandler = handler;
    }

    public static boolean handleWxIntent(Intent intent) {
        return boundApi != null && boundHandler != null && boundApi.handleIntent(intent, boundHandler);
    }
}
