package com.tencent.halley.common.platform;

/**
 * Stand-in for the Halley SDK's platform calls a module handles (not served by any registry).
 */
public interface IModuleCall {
    void setAppBackground(boolean isBackground);

    void keepPlatformAlive();

    void syncSettings();

    void syncScheduleRsp();

    void addTag(String tag);

    void removeTag(String tag);

    void registUser(String userId);

    void setPushOn(boolean isPushOn);

    void onHttpUsed(int usedType);
}
