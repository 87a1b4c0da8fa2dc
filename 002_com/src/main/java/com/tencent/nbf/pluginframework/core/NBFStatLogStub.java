package com.tencent.nbf.pluginframework.core;

import android.app.Application;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.stat.NBFStatLogBase;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.api.settings.SettingManager;
import com.tencent.ngg.api.stat.CacheStrategy;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.api.stat.StatLogManager;
import com.tencent.ngg.log.config.LogConfigManager;
import com.tencent.ngg.wupdata.jce.JceCmd;
import com.tencent.ngg.wupdata.log.STLogItem;

import java.util.List;

/**
 * The host's statistics log: NBFStatLog's calls go to the ngg StatLogManager, whose reports are
 * sent through NggNetwork.
 */
public class NBFStatLogStub extends NBFStatLogBase {
    private static volatile NBFStatLogStub instance;

    public static NBFStatLogStub getInstance() {
        if (instance == null) {
            synchronized (NBFStatLogStub.class) {
                if (instance == null) {
                    instance = new NBFStatLogStub();
                }
            }
        }
        return instance;
    }

    public void init(Application application, NetWorkInitParam netWorkInitParam) {
        NggNetwork.init(application, netWorkInitParam, JceCmd.class);
        StatLogManager.init(application);
        StatLogManager.setRequestSender(new NetworkStrategy() {
            @Override
            public int sendRequest(final JceStruct request, final RequestCallback callback) {
                return NggNetwork.sendAsyncRequest(request, new RequestListener() {
                    @Override
                    public void onRequestSuccess(int iseq, List<Pair<JceStruct, JceStruct>> resultList) {
                        if (callback != null) {
                            callback.onSucceed(iseq, request, resultList.isEmpty() ? null : resultList.get(0).second);
                        }
                    }

                    @Override
                    public void onRequestFailed(int iseq, int iRet, List<Pair<JceStruct, JceStruct>> failedList) {
                        if (callback != null) {
                            callback.onFailed(iseq, iRet, request, null);
                        }
                    }
                });
            }
        });
        // The log's own values (its configs, foreground and start times), kept in the settings.
        StatLogManager.setValueStore(new CacheStrategy() {
            @Override
            public Object getValue(String module, String key, String getMethodName, Object defValue) {
                if ("getBlob".equals(getMethodName)) {
                    byte[] value = SettingManager.getBytes(module, key);
                    return value == null || value.length == 0 ? defValue : value;
                } else if ("getLong".equals(getMethodName)) {
                    return SettingManager.getLong(module, key, (Long) defValue);
                }
                return SettingManager.getString(module, key, (String) defValue);
            }

            @Override
            public boolean setValue(String module, String key, Object value) {
                if (value instanceof byte[]) {
                    return SettingManager.putBytes(module, key, (byte[]) value);
                }
                return SettingManager.putObject(module, key, value);
            }
        });
    }

    /** The dye-log configuration the server sends (a serialized DyeLogCfg). */
    public void setDYLogConfig(byte[] contents) {
        LogConfigManager.getInstance().updateDyeLogConfig(contents);
    }

    @Override
    public void reportCommonDuration(String eventId, long start, long end, String extras) {
        StatLogManager.reportEvent(eventId, end, start, extras);
    }

    @Override
    public void reportST(STLogItem logItem) {
        StatLogManager.report(logItem);
    }

    @Override
    public void setDelayReportTriggerParams(int triggerTime, int triggerCount) {
        // reaches LogReportManager.setTriggerConfig(triggerNum, triggerInterval)
        StatLogManager.setLogLevel(triggerCount, triggerTime);
    }

    @Override
    public void d(String tag, String msg) {
        StatLogManager.logInfo(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        StatLogManager.logWarn(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        StatLogManager.logError(tag, msg);
    }
}
