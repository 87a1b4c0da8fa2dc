/*
 * Receives the error code and the SettingCfg list from a network configuration request.
 */
package com.tencent.nbf.basecore.api.config;

import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;

public interface INBFConfigCallback {

    void onReceiveConfig(int errCode, ArrayList<SettingCfg> ReturnVaues);

}
