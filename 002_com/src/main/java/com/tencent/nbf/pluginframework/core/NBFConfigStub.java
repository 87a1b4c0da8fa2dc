/*
 * Bridges NBF configuration calls to ConfigManager. init runs once per instance. It starts
 * ConfigManager and NggNetwork with JceCmd, then installs an AsyncRequester so ConfigManager's
 * requests go through NggNetwork, then starts a config update. Config is then available three
 * ways: a raw request with a context blob, whose new context is stored in NBFSettings; an async
 * request per module; or ConfigManager's local copy.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.config.INBFConfigCallback;
import com.tencent.nbf.basecore.api.config.NBFConfigBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.ngg.api.config.ConfigListener;
import com.tencent.ngg.api.config.ConfigManager;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.base.network.AsyncRequester;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.GetSettingsResponse;
import com.tencent.ngg.wupdata.jce.JceCmd;
import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;
import java.util.List;

public class NBFConfigStub extends NBFConfigBase {
    private static volatile NBFConfigStub instance = null;
    /**
     * This flag makes repeated init calls return early, so the setup below happens once.
     */
    private boolean hasInit = false;
    private static final String TAG = "NBFConfigStub";
    private NBFConfigStub() {
        NBFLog.d(TAG, "NBFConfigStub init invoked");
    }

    public static NBFConfigStub getInstance() {
        if (instance == null) {
            synchronized (NBFConfigStub.class) {
                if (instance == null) {
                    instance = new NBFConfigStub();
                }
            }
        }
        Logger2.logDebug("NBFConfigStub getInstance return");
        return instance;
    }

    public void init(Context context, NetWorkInitParam netWorkInitParam) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        ConfigManager.init(context);
        NggNetwork.init(context, netWorkInitParam, JceCmd.class);
        // ConfigManager sends its requests through this adapter, which hands both single and
        // batched structs to NggNetwork.
        ConfigManager.setListener(new AsyncRequester() {
            @Override
            public int sendAsyncRequest(JceStruct jceStruct, RequestListener requestListener) {
                return NggNetwork.sendAsyncRequest(jceStruct, requestListener);
            }

            public int sendAsyncRequest(List<JceStruct> list, RequestListener requestListener) {
                return NggNetwork.sendAsyncRequest(list, requestListener);
            }
        });
        // The config update starts only after the network and requester above are in place.
        ConfigManager.updateConfig(null);
    }

    public void getNetworkConfig(byte[] context, final INBFConfigCallback callback) {
        NBFLog.d(TAG, "getNetworkConfig invoked with context");
        ConfigManager.sendRequest(context, new RequestListener() {
            @Override
            public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list) {
                // The first pair's response is read as GetSettingsResponse. An empty list would
                // throw here.
                GetSettingsResponse getSettingsResponse = (GetSettingsResponse) list.get(0).second;
                // The returned context is stored under "setting_context", replacing the previous
                // blob.
                NBFSettings.setBlob("setting_context", getSettingsResponse.context);
                ArrayList<SettingCfg> settingCfgs = getSettingsResponse.settingCfg;
                if (callback != null) {
                    // Success is reported as 0 with the response's config list.
                    callback.onReceiveConfig(0, settingCfgs);
                }
            }

            @Override
            public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                if (callback != null) {
                    // Any request failure is reported as 1201 with a null list, and the network
                    // errorCode is dropped.
                    callback.onReceiveConfig(1201, null);
                }
            }
        });
    }

    @Override
    public void getNetworkConfig(int module, final INBFConfigCallback callback) {
        NBFLog.d(TAG, module + " async getConfig invoked");
        ConfigManager.requestConfig(module, new ConfigListener() {
            @Override
            public void onReceiveConfig(int i, ArrayList<SettingCfg> arrayList) {
                if (callback != null) {
                    // The code and list from ConfigManager pass through unchanged.
                    callback.onReceiveConfig(i, arrayList);
                }
            }
        });
    }

    @Override
    public ArrayList<SettingCfg> getLocalConfig(int module) {
        NBFLog.d(TAG, module + "sync getConfig invoked");
        // This reads ConfigManager's local copy without sending a request.
        return ConfigManager.getConfig(module);
    }
}
