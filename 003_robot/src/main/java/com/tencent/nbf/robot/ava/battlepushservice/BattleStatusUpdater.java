/*
 * Fires an asynchronous battle status update and only logs whether it succeeded; callers get no
 * result back.
 */
package com.tencent.nbf.robot.ava.battlepushservice;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.UpdateAppWzryBattleStatusRequest;

import java.util.List;

/**
 * 更新游戏对战状态
 */

public class BattleStatusUpdater {

    public static void updateBattleStatus() {
        // Both fields are fixed values, so every call sends an identical request.
        UpdateAppWzryBattleStatusRequest request = new UpdateAppWzryBattleStatusRequest();
        request.status = 0;
        request.uid = "uid";
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            // Outcomes go to the log under the BattlePushEngine tag, and nothing is retried or
            // returned.
            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> dataList) {
                NBFLog.d("BattlePushEngine", "onRequestSuccess");
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> dataList) {
                NBFLog.d("BattlePushEngine", "onRequestFailed:" + errorCode);
            }
        });
    }
}
