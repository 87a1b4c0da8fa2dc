/*
 * Hands out increasing log ids shared by the whole process, starting at 1.
 */
package com.tencent.ngg.log.common;

import java.util.concurrent.atomic.AtomicLong;

public class LogIdGenerator {
    private static AtomicLong counter = new AtomicLong(0);

    public synchronized static long nextId() {
        return counter.incrementAndGet();
    }
}
