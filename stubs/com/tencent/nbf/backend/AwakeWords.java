package com.tencent.nbf.backend;

// GetAwakeWordsSetting for the backend stand-in: the wake words a speaker of each type the user has can
// take (the operator's defaults, the same for every type here), and the main speaker (the one set with
// SetMainDevice, else the user's first). The chosen words (SetAwakeWordsSetting) are kept by the family
// rule as the user's AwakeWordsSetting and come back in the reply's setting.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetAwakeWordsSettingResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AwakeWords implements BackendStore.Rule {
    static final List<String> DEFAULT_WORDS = Arrays.asList("你好机器人", "嗨机器人", "机器人你好");

    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        GetAwakeWordsSettingResponse response = (GetAwakeWordsSettingResponse) rsp;
        if (response.boxs == null || response.role2DefaultWords == null) return;
        for (BoxBasicInfo box : response.boxs.values()) {
            response.role2DefaultWords.put(box.type, new ArrayList<>(DEFAULT_WORDS));
        }
        if ((response.mainBoxSn == null || !response.boxs.containsKey(response.mainBoxSn)) && !response.boxs.isEmpty()) {
            response.mainBoxSn = response.boxs.keySet().iterator().next();
        }
    }
}
