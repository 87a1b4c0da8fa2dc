/*
 * Keeps preallocated PoolEntry objects on a singly linked free list headed by sentinel. The
 * constructor fills the list. obtain pops the head under the sentinel's lock and falls back to a
 * fresh instance when the list is empty. Entries sitting on the list have inUse set to true;
 * entries handed out have inUse set to false.
 */
package com.tencent.ngg.log.common;

import com.tencent.ngg.log.LogHelper;

public class ObjectPool {

    /**
     * Never handed out; its next field points at the first free entry, or is null when the list is
     * empty.
     */
    private PoolEntry sentinel = new PoolEntry();

    /**
     * Count of entries currently on the free list. It can start below capacity if some instances
     * could not be created.
     */
    volatile int available = 0;

    volatile int capacity = 0;

    public ObjectPool(Class< ? extends PoolEntry> cls, int size) {
        synchronized (this.sentinel) {
            this.capacity = size;
            this.sentinel.inUse = true;
            for (int i = 0; i < size; i++) {
                try {
                    // newInstance needs an accessible no-argument constructor; if it fails, that
                    // slot is skipped silently.
                    PoolEntry entry = cls.newInstance();
                    entry.inUse = true;
                    // Each new entry is pushed at the head, so the list runs from newest to
                    // oldest.
                    entry.setNext(this.sentinel.getNext(), false);
                    this.sentinel.setNext(entry, false);
                    this.available++;
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public PoolEntry obtain(Class< ? extends PoolEntry> cls) {
        // The unlocked read avoids taking the lock when the pool looks empty. available is checked
        // again under the lock because another thread may take the last entry in between.
        int count = this.available;
        PoolEntry poolEntry = null;
        if (count > 0) {
            synchronized (this.sentinel) {
                if (this.available > 0) {
                    poolEntry = this.sentinel.getNext();
                    if (poolEntry == null) {
                        // While available is positive, the head must be a real entry marked inUse;
                        // otherwise the list and the counter disagree, and obtain throws.
                        throw new RuntimeException("WTF");
                    }
                    if (!poolEntry.inUse) {
                        throw new RuntimeException("WTF");
                    }
                    this.sentinel.setNext(poolEntry.getNext(), false);
                    poolEntry.inUse = false;
                    this.available--;
                }
            }
        } else {
            LogHelper.logDebug("POOL", "obtain " + count);
        }
        if (poolEntry == null) {
            try {
                // A fallback instance is not counted in available. It is null if construction
                // fails.
                poolEntry = cls.newInstance();
            } catch (Throwable ignored) {
            }
        }
        return poolEntry;
    }

    public static class PoolEntry {
        private PoolEntry next;
        public boolean inUse;

        public PoolEntry getNext() {
            return this.next;
        }

        public void setNext(PoolEntry poolEntry, boolean strict) {
            // Only a strict call on an entry marked inUse throws. A null next is logged but still
            // stored.
            if (this.inUse && strict) {
                LogHelper.logDebug("POOL", "changeNext " + poolEntry + ", " + strict);
                throw new RuntimeException("WTF");
            } else if (poolEntry == null) {
                LogHelper.logDebug("POOL", "changeNext " + poolEntry + ", " + strict);
            }

            this.next = poolEntry;
        }
    }
}
