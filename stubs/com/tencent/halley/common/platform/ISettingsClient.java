package com.tencent.halley.common.platform;

/**
 * Stand-in for the Halley SDK's settings client (not served by any registry).
 */
public interface ISettingsClient {
    void addSettingUpdateListener(ISettingUpdateListener listener);

    String getAll();

    void onUpdateSettings(String content, String operInfo);

    String queryParam(String paramName, int paramType, String appId, String os, String version, String sdkVer);

    interface ISettingUpdateListener {
        void onSettingUpdate();
    }
}
