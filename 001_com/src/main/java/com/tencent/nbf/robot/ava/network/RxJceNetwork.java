package com.tencent.nbf.robot.ava.network;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Sends one JCE request through NBFNetwork and emits its response once. The observable is raw so that
 * the subscriber names the response type of its request.
 */
public class RxJceNetwork {

    @SuppressWarnings("rawtypes")
    public static Observable request(final JceStruct request) {
        return Observable.create(new ObservableOnSubscribe<JceStruct>() {
            @Override
            public void subscribe(final ObservableEmitter<JceStruct> emitter) {
                NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
                    @Override
                    public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> responses) {
                        if (responses == null || responses.isEmpty() || responses.get(0) == null || responses.get(0).second == null) {
                            emitter.onError(new ResponseFailException(-1));
                            return;
                        }
                        emitter.onNext(responses.get(0).second);
                        emitter.onComplete();
                    }

                    @Override
                    public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> responses) {
                        emitter.onError(new ResponseFailException(errorCode));
                    }
                });
            }
        });
    }
}
