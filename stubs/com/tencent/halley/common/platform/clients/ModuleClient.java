package com.tencent.halley.common.platform.clients;

/**
 * Stand-in for the Halley SDK's module client base (not served by any registry).
 */
public abstract class ModuleClient {
    public abstract String serviceid();

    public void onPlatformStarted() {
    }
}
