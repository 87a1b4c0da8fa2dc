package com.tencent.nbf.backend;

// Device setup for the backend stand-in.
//  - DeviceActivition (a speaker activated over Bluetooth): the speaker is bound to the user (its
//    BoxBasicInfo kept, activated now) and gets a token and a bot id to write back to it; a speaker
//    another user has bound is refused (ret -1, no token);
//  - GetDeviceCode: a pairing code the app hands the speaker with the Wi-Fi details;
//  - QueryDeviceCodeStatus: status 1 (and the bot id) once a speaker has bound itself to the code's user
//    after the code was issued (the speaker's own request, kept with BackendStore.keep).

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.protocol.jce.DeviceActivitionRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DeviceActivitionResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetDeviceCodeResponse;
import com.tencent.nbf.robot.ava.protocol.jce.QueryDeviceCodeStatusRequest;
import com.tencent.nbf.robot.ava.protocol.jce.QueryDeviceCodeStatusResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Devices {
    private static int nextBot = 1000;
    private static int nextCode = 100000;
    /** code -> user, and the number of speakers that user had when the code was issued. */
    private static final Map<Integer, Object[]> codes = new HashMap<>();

    static void register(Map<String, BackendStore.Rule> rules) {
        rules.put("DeviceActivition", (store, user, device, req, rsp) -> {
            DeviceActivitionRequest request = (DeviceActivitionRequest) req;
            DeviceActivitionResponse response = (DeviceActivitionResponse) rsp;
            BoxBasicInfo box = new BoxBasicInfo();
            box.sn = request.boxSn.isEmpty() ? request.serialNumber : request.boxSn;
            box.name = request.deviceName;
            box.version = request.version;
            box.status = 1;
            box.activateTime = (int) (System.currentTimeMillis() / 1000);
            for (String other : store.users()) {
                for (JceStruct kept : other.equals(user) ? new java.util.ArrayList<JceStruct>() : store.stored(other, BoxBasicInfo.class)) {
                    if (box.sn.equals(((BoxBasicInfo) kept).sn)) {
                        response.ret = -1;
                        response.token = "";
                        return;
                    }
                }
            }
            synchronized (Devices.class) {
                box.botId = nextBot++;
            }
            store.keep(user, "", box);
            response.token = UUID.randomUUID().toString().replace("-", "");
            response.botId = box.botId;
        });
        rules.put("GetDeviceCode", (store, user, device, req, rsp) -> {
            synchronized (Devices.class) {
                ((GetDeviceCodeResponse) rsp).code = nextCode;
                codes.put(nextCode++, new Object[]{user, store.stored(user, BoxBasicInfo.class).size()});
            }
        });
        rules.put("QueryDeviceCodeStatus", (store, user, device, req, rsp) -> {
            QueryDeviceCodeStatusResponse response = (QueryDeviceCodeStatusResponse) rsp;
            Object[] issued;
            synchronized (Devices.class) {
                issued = codes.get(((QueryDeviceCodeStatusRequest) req).code);
            }
            response.status = 0;
            response.botId = 0;
            if (issued == null) {
                response.ret = -1;
                return;
            }
            java.util.List<JceStruct> boxes = store.stored((String) issued[0], BoxBasicInfo.class);
            if (boxes.size() > (Integer) issued[1]) {
                response.status = 1;
                response.botId = ((BoxBasicInfo) boxes.get(boxes.size() - 1)).botId;
            }
        });
    }
}
