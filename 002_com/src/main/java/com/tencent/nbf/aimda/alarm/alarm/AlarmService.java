package com.tencent.nbf.aimda.alarm.alarm;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.engine.JceRequestEngine;
import com.tencent.nbf.aimda.jce.GetUserDeviceResponse;
import com.tencent.nbf.aimda.request.RequestCallback;

import java.util.List;

/**
 * While the older alarm screen is open (start to stop), keeps the signed-in user's device list as
 * the backend last gave it; getUserDevice() answers from it, null before the first reply.
 */
public class AlarmService {

    private static final AlarmService INSTANCE = new AlarmService();

    private volatile boolean running;
    private volatile GetUserDeviceResponse userDevice;

    public static AlarmService getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
        new JceRequestEngine().getUserDevice(new RequestCallback() {
            @Override
            public void onRequestSucceed(int requestId, JceStruct request, JceStruct response) {
                if (running && response instanceof GetUserDeviceResponse) {
                    userDevice = (GetUserDeviceResponse) response;
                }
            }

            @Override
            public void onRequestFailed(int requestId, int errCode, List<Pair<JceStruct, JceStruct>> reqAndResp) {
            }
        });
    }

    public void stop() {
        running = false;
        userDevice = null;
    }

    public GetUserDeviceResponse getUserDevice() {
        return userDevice;
    }
}
