package com.tencent.ngg.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads prefix-1, prefix-2, ...
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String mPrefix;
    private final AtomicInteger mCount = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        mPrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, mPrefix + "-" + mCount.incrementAndGet());
    }
}
