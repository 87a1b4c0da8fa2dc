package com.tencent.ngg.api.qimei;

import com.tencent.cgcore.network.common.Global;

/**
 * The device's QIMEI as the app handed it to the network layer (NetWorkAppInfo.qimei).
 */
public class QimeiProvider {
    public static String getQimei() {
        return Global.qimei;
    }
}
