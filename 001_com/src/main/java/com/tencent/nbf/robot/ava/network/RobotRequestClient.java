package com.tencent.nbf.robot.ava.network;

import com.qq.taf.jce.JceStruct;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Sends one JCE request; its response (of the type the caller names) is delivered on the main thread. */
public class RobotRequestClient {

    @SuppressWarnings("unchecked")
    public static <T extends JceStruct> Observable<T> send(JceStruct request) {
        return (Observable<T>) RxJceNetwork.request(request).observeOn(AndroidSchedulers.mainThread());
    }
}
