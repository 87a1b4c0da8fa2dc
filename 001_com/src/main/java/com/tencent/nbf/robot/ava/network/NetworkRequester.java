package com.tencent.nbf.robot.ava.network;

import android.text.TextUtils;

import com.tencent.nbf.robot.ava.protocol.jce.GetDeviceCodeRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetDeviceCodeResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The pairing code a new speaker is given with the Wi-Fi details: a code still held is used again,
 * else the backend issues one.
 */
public class NetworkRequester {

    public static Observable<String> requestDeviceCode(GetDeviceCodeRequest request, String heldCode) {
        if (!TextUtils.isEmpty(heldCode)) {
            return Observable.just(heldCode);
        }
        return sendRequest(request, heldCode);
    }

    @SuppressWarnings("unchecked")
    public static Observable<String> sendRequest(GetDeviceCodeRequest request, String heldCode) {
        if (!TextUtils.isEmpty(heldCode)) {
            return Observable.just(heldCode);
        }
        return ((Observable<GetDeviceCodeResponse>) RxJceNetwork.request(request)).map(new Function<GetDeviceCodeResponse, String>() {
            @Override
            public String apply(GetDeviceCodeResponse response) throws Exception {
                if (response.ret != 0) {
                    throw new ResponseFailException(response.ret);
                }
                return String.valueOf(response.code);
            }
        });
    }
}
