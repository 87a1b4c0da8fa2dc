/*
 * Static front for settings handling that forwards each call to a single NggConfigBase
 * implementation, loaded once by init through ServiceLocator. Every other method first passes
 * through checkInitialized. Calls made before init, or after a load that left the field null, log
 * an error and do nothing. In that case getConfig returns null instead of a list.
 */
package com.tencent.ngg.api.config;

import android.content.Context;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.base.config.NggConfigBase;
import com.tencent.ngg.base.network.AsyncRequester;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;
import java.util.Map;

public class ConfigManager {
    public static final String TAG = "b";

    /**
     * Shared by all methods. It stays null until init loads an implementation and is never cleared
     * here.
     */
    private static NggConfigBase config;

    /**
     * Logs the framed error on every call made while config is null, so repeated early calls each
     * log once.
     */
    private static boolean checkInitialized() {
        if (config == null) {
            Logger2
                    .logError("--------------------------------------------\n"
                            + "please initialize with \n" + "NggConfig.setNetEngine(xxx);\n" + "first!" + "--------------------------------------------\n");
        }
        return config != null;
    }

    // 初始化配置管理
    public static void init(Context context) {
        if (config == null) {
            // Builds the implementation class name from a format string. Once an instance is held,
            // later init calls skip loading entirely.
            String implClass = String.format("com.tencent.ngg.config.%sConfigImpl", "");

            config = ServiceLocator.getInstance(context).loadImpl(NggConfigBase.class, implClass);
        }
    }

    // 设置网络引擎
    public static void setListener(AsyncRequester listener) {
        if (checkInitialized()) {
            config.setNetEngine(listener);
        }
    }

    // 更新配置
    public static void updateConfig(Map<Integer, byte[]> updatedConfigItems) {
        if (checkInitialized()) {
            config.setConfigMap(updatedConfigItems);
        }
    }

    // 发送请求
    public static void sendRequest(byte[] buffer, RequestListener listener) {
        if (checkInitialized()) {
            config.requestSettings(buffer, listener);
        }
    }

    public static void requestConfig(int type, ConfigListener listener) {
        if (checkInitialized()) {
            config.fetchConfig(type, listener);
        }
    }

    // 直接获取type对应的配置
    public static ArrayList<SettingCfg> getConfig(int type) {
        // Callers must handle null, which is returned whenever no implementation is held.
        return checkInitialized() ? config.getSettings(type) : null;
    }
}
