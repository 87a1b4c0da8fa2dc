package com.tencent.halley;

import android.content.Context;

/**
 * Stand-in for the Halley SDK's init parameters (not served by any registry).
 */
public class HalleyInitParam {
    private final Context context;
    private final int appId;
    private final String appKey;
    private final String channel;

    public HalleyInitParam(Context context, int appId, String appKey, String channel) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }
}
