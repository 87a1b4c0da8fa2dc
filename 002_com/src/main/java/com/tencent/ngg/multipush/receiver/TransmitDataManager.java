package com.tencent.ngg.multipush.receiver;

import android.content.Intent;

/**
 * Packs and unpacks what PushRepeater sends to BaseMultiPushReceiver.
 */
public class TransmitDataManager {
    static final String EXTRA_PKG_NAME = "multi_push_pkg_name";
    static final String EXTRA_DATA = "multi_push_data";
    static final String EXTRA_SELF_PUSH_DATA = "multi_push_self_data";

    /**
     * The MultiPushMsg or MultiPushCommand the intent carries, or null.
     */
    public static Object parsePushData(Intent intent) {
        return intent == null ? null : intent.getSerializableExtra(EXTRA_DATA);
    }

    /**
     * The JCE-encoded ServerPushMsgItem list of a self-push intent, or null.
     */
    public static byte[] parseSelfPushData(Intent intent) {
        return intent == null ? null : intent.getByteArrayExtra(EXTRA_SELF_PUSH_DATA);
    }
}
