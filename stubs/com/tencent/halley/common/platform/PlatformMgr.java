package com.tencent.halley.common.platform;

import com.tencent.halley.common.platform.clients.SettingsClient;
import com.tencent.halley.common.platform.handlers.http.HttpPlatformConnection;

/**
 * Stand-in for the Halley SDK's platform manager (not served by any registry): holds the settings
 * client and hands syncs to the HTTP platform connection. No scheduler client exists here.
 */
public final class PlatformMgr {
    private static final PlatformMgr INSTANCE = new PlatformMgr();
    private SettingsClient settingsClient;

    public static PlatformMgr getInstance() {
        return INSTANCE;
    }

    public synchronized ISettingsClient getSettingsClient() {
        if (settingsClient == null) {
            settingsClient = new SettingsClient();
        }
        return settingsClient;
    }

    public Object getSchedulerClient() {
        return null;
    }

    public void syncSettings() {
        HttpPlatformConnection.getInstance().syncSettings();
    }
}
