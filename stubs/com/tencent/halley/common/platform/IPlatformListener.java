package com.tencent.halley.common.platform;

/**
 * Stand-in for the Halley SDK's platform listener (not served by any registry).
 */
public interface IPlatformListener {
    void onPlatformStarted();
}
