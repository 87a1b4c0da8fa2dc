package com.tencent.nbf.aimda;

/**
 * Extra keys the host screens pass between each other in intents.
 */
public final class IntentKeys {
    public static final String KEY_INFO = "key_info";
    public static final String KEY_TYPE = "key_type";
    public static final String DEVICE_INFO = "device_info";
    public static final String KEY_FUNC_INDEX = "key_func_index";
    public static final String EXTRA_INDEX = "extra_index";
    public static final String KEY_THEME_NAME = "key_theme_name";
    public static final String KEY_SUBSCRIPTION_INFO = "key_subscription_info";
    public static final String EXTRA_SOURCE = "extra_source";

    private IntentKeys() {
    }
}
