/*
 * Keeps one persistent NBFSettings flag for privacy-permission consent: it reads false until
 * saveHasAllowedPrivacyPerm sets it, and nothing here clears it.
 */
package com.tencent.nbf.basecore.utils;

import com.tencent.nbf.basecore.api.settings.NBFSettings;

public class PermissionHelper {

    private static final String KEY_PRIVACY_PERM_ALLOWED = "key_privacy_perm_allowed";

    public static boolean hasAllowedPrivacyPerm() {
        return NBFSettings.getBoolean(KEY_PRIVACY_PERM_ALLOWED, false);
    }

    public static void saveHasAllowedPrivacyPerm() {
        NBFSettings.set(KEY_PRIVACY_PERM_ALLOWED, true);
    }
}
