/*
 * Callback that receives the list of settings entries delivered for one config type.
 */
package com.tencent.ngg.api.config;

import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;

public interface ConfigListener {
    void onReceiveConfig(int type, ArrayList<SettingCfg> configs);
}
