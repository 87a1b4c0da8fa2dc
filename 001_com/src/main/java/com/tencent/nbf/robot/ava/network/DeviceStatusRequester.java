package com.tencent.nbf.robot.ava.network;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.QueryDeviceCodeStatusRequest;

import io.reactivex.Observable;

/** Asks the backend whether a speaker has come online with the pairing code. */
public class DeviceStatusRequester {

    @SuppressWarnings("unchecked")
    public static Observable<JceStruct> query(QueryDeviceCodeStatusRequest request) {
        return (Observable<JceStruct>) RxJceNetwork.request(request);
    }
}
