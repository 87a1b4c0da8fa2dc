/*
 * Holds the client's settings: it restores the last saved JSON at construction, and when
 * onUpdateSettings brings new content it replaces the held content, persists it and notifies
 * listeners. getAll and queryParam read from the held content. The same update also passes
 * operator info on to OperMgr.
 */
package com.tencent.halley.common.platform.clients;

import android.text.TextUtils;

import com.tencent.halley.common.base.SettingsQuerier;
import com.tencent.halley.common.platform.ISettingsClient;
import com.tencent.halley.common.platform.PlatformMgr;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.halley.common.platform.handlers.common.OperMgr;

import java.util.ArrayList;
import java.util.List;

public class SettingsClient extends ModuleClient implements ISettingsClient {

    /**
     * Key under which the latest settings JSON is saved and from which the constructor restores
     * it.
     */
    private final static String JsonDataKey = "settings_in_client";

    public SettingsClient() {

        // Field initializers run before this body, so paramContent and listeners already exist
        // here; listeners is still empty, so the notify below reaches no one.
        String savedJson = PlatformUtil.getSavedHalleyString(JsonDataKey, "", true);

        if (!TextUtils.isEmpty(savedJson)) {
            try {
                paramContent.update(savedJson);
                notifySettingUpdate();
            } catch (Throwable e) {
                e.printStackTrace();
                // A saved string that fails to load is erased, so the next construction finds it
                // empty and skips loading.
                PlatformUtil.saveHalleyString(JsonDataKey, "", true);
            }
        }
    }

    private SettingsQuerier.ParamContent paramContent = new SettingsQuerier.ParamContent();

    private List<ISettingUpdateListener> listeners = new ArrayList<>();

    synchronized private void notifySettingUpdate() {
        for (ISettingUpdateListener l : listeners) {
            l.onSettingUpdate();
        }
    }

    @Override
    synchronized public void addSettingUpdateListener(ISettingUpdateListener listener) {
        listeners.add(listener);
        // The new listener is called at once and sees the current settings, and every earlier
        // listener is called again too.
        notifySettingUpdate();
    }

    @Override
    public String getAll() {
        return paramContent.getJsonString();
    }

    @Override
    public void onPlatformStarted() {
        PlatformMgr.getInstance().syncSettings();
    }

    @Override
    public void onUpdateSettings(String content, String operInfo) {

        // 同步运营商信息
        {
            // The operator string is reloaded and saved only when it is non-empty and differs from
            // the current serialized map.
            if (!TextUtils.isEmpty(operInfo) && !OperMgr.getInstance().operMapToString().equals(operInfo)) {
                OperMgr.getInstance().operStrToMap(operInfo, true);
            }
        }

        // 同步配置
        if (!TextUtils.isEmpty(content)) {
            synchronized (paramContent) {
                // Clearing first makes the new content replace, rather than merge into, what was
                // held.
                paramContent.clear();
                paramContent.update(content);
            }
            // Persisted so the constructor restores it on the next start.
            PlatformUtil.saveHalleyString(JsonDataKey, paramContent.getJsonString(), true);
            notifySettingUpdate();
        }
    }

    @Override
    public String queryParam(String paramName, int paramType, String appId, String os, String version, String sdkVer) {
        return paramContent.queryParam(paramName, paramType, appId, os, version, sdkVer);
    }

    @Override
    public String serviceid() {
        return "settings";
    }
}
