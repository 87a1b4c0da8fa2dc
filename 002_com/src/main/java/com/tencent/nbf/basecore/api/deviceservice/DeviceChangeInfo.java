/*
 * Serializable record of a change in a user's speakers: the main speaker serial before and after,
 * plus maps of added and removed speakers. The constructor sets empty strings and empty maps, so
 * no field starts out null. toString prints all four fields.
 */
package com.tencent.nbf.basecore.api.deviceservice;

import com.tencent.nbf.basecore.jce.BoxBasicInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceChangeInfo implements Serializable {
    public String preMainBoxSn;//切换前音箱sn
    public String curMainBoxSn;//当前判断音箱sn
    public Map<String, BoxBasicInfo> mAddBoxList;//新增的音箱列表
    public Map<String, BoxBasicInfo> mDeleteBoxList;//删除的音箱列表

    public DeviceChangeInfo() {
        preMainBoxSn = "";
        curMainBoxSn = "";
        mAddBoxList = new HashMap<>();
        mDeleteBoxList = new HashMap<>();
    }

    @Override
    public String toString() {
        return "DeviceChangeInfo {" +
                " preMainBoxSn = '" + preMainBoxSn + '\'' +
                ", curMainBoxSn = '" + curMainBoxSn + '\'' +
                ", mAddBoxList = " + mAddBoxList +
                ", mDeleteBoxList = " + mDeleteBoxList +
                " }";
    }
}
