package com.tencent.nbf.basecore.api.config;

import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;

/**
 * Implemented elsewhere and resolved at runtime by NBFConfig through NBFModules.
 */
public abstract class NBFConfigBase {
    /**
     * 从网络获取配置
     * @param from 需要cmd字段
     * @param callback 请求结果回调
     */
    public abstract void getNetworkConfig(int from, INBFConfigCallback callback);

    /**
     * 从本地获取配置
     * @param from 需要cmd字段
     * @return 配置数据
     */
    public abstract ArrayList<SettingCfg> getLocalConfig(int from);
}
