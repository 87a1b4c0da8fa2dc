package com.tencent.nbf.robot.ava.temp.net.wifi;

import io.reactivex.a_2;
import io.reactivex.b.e;

import java.util.concurrent.TimeUnit;

/**
 * Retry policy. retryCount lives on the instance and is never reset, so one instance allows
 * maxRetries - 1 delayed retries in total across all uses.
 */
public class RetryWithDelay implements e<a_2<Throwable>, org.a.b<?>> {
    private final int maxRetries;
    private final int delayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public org.a.b<?> apply(a_2<Throwable> attempts) {
        return attempts
                .a(new e<Throwable, org.a.b<?>>() {
                    @Override
                    public org.a.b<?> apply(Throwable throwable) {
                        // Pre-increment: with maxRetries 5, failures 1 to 4 get a delay of
                        // delayMillis, and the 5th returns with the throwable itself.
                        if (++retryCount < maxRetries) {
                            return a_2.a(delayMillis, TimeUnit.MILLISECONDS)
                                    .c();
                        }
                        return a_2.a(throwable);
                    }
                });
    }

}
