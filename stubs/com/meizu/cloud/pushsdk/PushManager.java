// Stand-in for the Meizu push SDK's client (com.meizu.cloud.pushsdk.PushManager), not served by any registry.
// There is no Meizu push service here: calls are accepted and no push id is ever issued.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public final class PushManager {
    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
    }

    public static void subScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
    }

    public static void unSubScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
    }
}
