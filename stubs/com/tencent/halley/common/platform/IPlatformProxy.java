package com.tencent.halley.common.platform;

/**
 * Stand-in for the Halley SDK's platform connection (not served by any registry).
 */
public interface IPlatformProxy extends IModuleCall {
    void setPlatformListener(IPlatformListener listener);

    void startPlatform();
}
