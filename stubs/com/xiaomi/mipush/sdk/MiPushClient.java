// Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient), not served by any registry.
// There is no Xiaomi push service here: the calls are accepted and nothing is registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}
