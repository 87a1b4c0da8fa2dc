/*
 * Shared constants: the SDK version, statistics key names for a push message's id, context and
 * extra data, two plugin field names, and error codes 0 to 2.
 */
package com.tencent.ngg.multipush.core;

public class MultiPushConstant {

    public static final int SDK_VERSION = 0x1;

    public interface Stat {
        String KEY_NGG_PUSH_MSG_ID         = "ngg_push_msg_id";
        String KEY_NGG_PUSH_MSG_CONTEXT    = "ngg_push_msg_context";
        String KEY_NGG_PUSH_EXTRA          = "ngg_push_extra";
    }

    public static final String FILED_PLUGIN_INFO      = "pluginInfo";
    public static final String FILED_DOWNLOAD_INFO    = "pluginDownloadInfo";


    public static final int ERROR_OK           = 0;
    public static final int ERROR_MI           = 1;
    public static final int ERROR_HW           = 2;
}
