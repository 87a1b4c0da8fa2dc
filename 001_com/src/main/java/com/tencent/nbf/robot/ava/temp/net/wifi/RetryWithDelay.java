/*
 * Turns a stream of errors into a retry schedule for retryWhen. Each error maps either to a timer
 * that triggers a resubscription after delayMillis, or to a rethrow once the retry budget is
 * spent.
 */
package com.tencent.nbf.robot.ava.temp.net.wifi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> attempts) {
        return attempts
                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) {
                        // retryCount lives on the instance and is incremented before the
                        // comparison. With maxRetries 5 this allows four delayed retries, and the
                        // fifth error passes through.
                        if (++retryCount < maxRetries) {
                            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
    }

}
