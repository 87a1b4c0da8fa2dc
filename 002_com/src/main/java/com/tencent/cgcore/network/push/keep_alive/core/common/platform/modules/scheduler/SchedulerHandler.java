/*
 * Decodes schedule responses pushed on the accessscheduler service and stores them through
 * ScheduleStorager, keyed by the APN name from ApnInfo. onSDKPush parses each response, merges it
 * per appid into the stored one and writes it back. setYYBIpList can seed an IP-only entry. The
 * getters read the stored response for the current key and flatten its codes into maps, returning
 * empty or partial maps when something fails.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.scheduler;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.ModuleHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.ApplicationData;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule.AccessDirectInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule.AccessScheduleRsp;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule.ScheduleResult;
import com.tencent.ngg.utils.FileLogger;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析ScheduleRsp数据
 */
public class SchedulerHandler extends ModuleHandler {

    /**
     * Serves both as the command name checked in onSDKPush and as this handler's service id.
     */
    private final static String CMD_AccessSchedule = "accessscheduler";
    private final static String TAG = "halley-cloud-AccessScheHandler";

    private ScheduleStorager scheduleStorager = new ScheduleStorager("SchedulerHandler");
    @Override
    public void onSDKPush(ApplicationData data) {
        Logger2.logDebugTagged(TAG, "handler get schedule rsp");
        try {
            // 非法数据包过滤
            if (!serviceid().equals(data.serviceId) || Utils.isEmpty(data.content)) {
                return;
            }

            if (CMD_AccessSchedule.equals(data.cmd)) {
                // The APN is refreshed before its name is read as the storage key.
                ApnInfo.updateApn();
                String key = ApnInfo.getDbApnName();
                AccessScheduleRsp rsp = new AccessScheduleRsp();
                JceInputStream inputStream = new JceInputStream(data.content);
                rsp.readFrom(inputStream);
                Logger2.logDebugTagged(TAG, "received and save schedule data:"+rsp.toString());
                // 合并旧的结果
                if(rsp.resultMap != null && rsp.resultMap.size() > 0) {
                    AccessScheduleRsp oldSchedule = scheduleStorager.getAccessScheduleRsp(key);
                    if (oldSchedule == null) {
                        oldSchedule = rsp;
                    } else {
                        // New results replace old ones per appid, and appids found only in the old
                        // response stay. For example, old {1:A, 2:B} and new {2:C, 3:D} store
                        // {1:A, 2:C, 3:D}.
                        for(int appid:rsp.resultMap.keySet() ) {
                            try {
                                ScheduleResult tmp = rsp.resultMap.get(appid);
                                if (tmp != null) {
                                    oldSchedule.resultMap.put(appid, tmp);
                                }
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // The merged response is re-encoded and replaces the stored bytes for this
                    // key.
                    scheduleStorager.udpateStream(key, oldSchedule.toByteArray());
                    Logger2.logDebugTagged(TAG, "after merge old schedule:"+rsp.toString());
                }

            } else {
                FileLogger.warn(TAG, "unSupported cmd:" + data.cmd);
            }
        } catch (Throwable ex) {
            Logger2.logErrorTagged(TAG, "implement onResponse failed:"+(ex != null ? ex.toString() : "unknown"));
            ex.printStackTrace();
        }
    }


    /**
     * Does nothing for a null or empty list, or when the SDK's own appid already has a non-empty
     * schedule code. Otherwise it replaces the stored response with one holding only that appid
     * and this IP list, which drops the entries for other appids. The APN name is read here
     * without a refresh.
     */
    public void setYYBIpList(List<String> iplist){
        if (iplist != null && iplist.size() > 0) {
            String key = ApnInfo.getDbApnName();
            AccessScheduleRsp rsp = scheduleStorager.getAccessScheduleRsp(key);
            if (rsp != null && rsp.resultMap != null) {
                ScheduleResult scheduleResult = rsp.resultMap.get(SDKBaseInfo.getAppId());
                if (scheduleResult != null && !Utils.isEmpty(scheduleResult.scheduleCode)) {
                    return;
                }
            }
            AccessScheduleRsp scheduleInfo = new AccessScheduleRsp();
            scheduleInfo.resultMap = new HashMap<>();
            ScheduleResult result = new ScheduleResult();
            result.resultList = new ArrayList<>();
            result.resultList.addAll(iplist);
            scheduleInfo.resultMap.put(SDKBaseInfo.getAppId(), result);
            JceOutputStream output = new JceOutputStream();
            scheduleInfo.writeTo(output);
            scheduleStorager.udpateStream(key, output.toByteArray());
        }
    }

    /**
     * Maps each appid to its scheduleCode for the current key, and a null code stays a null value.
     * Any exception ends the loop and returns what was collected so far.
     */
    public Map<Integer, String> getScheduleCodes() {
        Map<Integer, String> result = new HashMap<Integer, String>();

        try {
            ApnInfo.updateApn();
            String apnKey = ApnInfo.getDbApnName();

            AccessScheduleRsp curRsp = scheduleStorager.getAccessScheduleRsp(apnKey);

            if (curRsp != null && curRsp.resultMap != null) {
                for (int key : curRsp.resultMap.keySet()) {
                    ScheduleResult resultTmp = curRsp.resultMap.get(key);
                    result.put(key, resultTmp.scheduleCode);
                }
            }
        } catch (Throwable ex) {

        }

        return result;
    }

    /**
     * Maps each appid to a map from domain to that domain's direct scheduleCode. Appids without
     * directInfo or directResults are skipped, and failures return the partial result.
     */
    public Map<Integer, Map<String, String>> getDirectScheduleCodes() {
        Map<Integer, Map<String, String>> result = new HashMap<Integer, Map<String, String>>();
        try {
            ApnInfo.updateApn();
            String apnKey = ApnInfo.getDbApnName();
            AccessScheduleRsp curRsp = scheduleStorager.getAccessScheduleRsp(apnKey);

            if (curRsp != null && curRsp.resultMap != null) {

                for (int key : curRsp.resultMap.keySet()) {
                    ScheduleResult resultTmp = curRsp.resultMap.get(key);
                    AccessDirectInfo directInfo = resultTmp.directInfo;
                    if (directInfo == null || directInfo.directResults == null) continue;

                    Map<String, String> tmp = new HashMap<String, String>();
                    for (String domain : directInfo.directResults.keySet()) {
                        tmp.put(domain, directInfo.directResults.get(domain).scheduleCode);
                    }

                    result.put(key, tmp);
                }
            }
        } catch (Throwable ex) {

        }

        return result;
    }

    public AppidAccessInfo getCurAppidAccessInfo(int appid) {
        return scheduleStorager.getCurAppidAccessInfo(appid);
    }

    @Override
    public String serviceid() {
        return CMD_AccessSchedule;
    }
}
