/*
 * Two independent synchronized counters give process-wide increasing numbers: ids start at 1,
 * sequences at 2.
 */
package com.tencent.ngg.ttsplayer.network;

public class SequenceGenerator {
    private static int idCounter = 0;
    private static int seqCounter = 1;

    public synchronized static int nextId() {
        return ++ idCounter;
    }

    public synchronized static int nextSequence() {
        return ++ seqCounter;
    }
}
