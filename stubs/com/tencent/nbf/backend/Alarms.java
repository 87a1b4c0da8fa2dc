package com.tencent.nbf.backend;

// ModifyAlarm for the backend stand-in. The family rule keeps each AlarmInfo the request carries under its
// alarmId; this rule gives a new alarm (event 1) the next free id, drops deleted ones (event 2), marks the
// devices an added or changed alarm rings on as selected, and answers with the ids it touched.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmInfo;
import com.tencent.nbf.robot.ava.protocol.jce.ModifyAlarmRequest;
import com.tencent.nbf.robot.ava.protocol.jce.ModifyAlarmResponse;
import com.tencent.nbf.robot.ava.protocol.jce.RingBoxInfo;

import java.util.ArrayList;
import java.util.List;

class Alarms implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        ModifyAlarmRequest request = (ModifyAlarmRequest) req;
        ModifyAlarmResponse response = (ModifyAlarmResponse) rsp;
        response.alarmIdList = new ArrayList<>();
        if (request.alarmInfoList == null) return;
        List<String> ids = new ArrayList<>();
        for (AlarmInfo alarm : request.alarmInfoList) ids.add(String.valueOf(alarm.alarmId));
        store.drop(user, AlarmInfo.class, ids);
        if (request.alarmChangedEvent == 2) {
            for (AlarmInfo alarm : request.alarmInfoList) response.alarmIdList.add(alarm.alarmId);
            return;
        }
        long next = 0;
        for (JceStruct kept : store.stored(user, AlarmInfo.class)) next = Math.max(next, ((AlarmInfo) kept).alarmId);
        for (AlarmInfo alarm : request.alarmInfoList) {
            if (request.alarmChangedEvent == 1 || alarm.alarmId == 0) alarm.alarmId = ++next;
            if (alarm.ringDeviceInfo != null) {
                for (RingBoxInfo box : alarm.ringDeviceInfo.values()) if (box != null) box.selected = true;
            }
            store.keep(user, "", alarm);
            response.alarmIdList.add(alarm.alarmId);
        }
    }
}
