package com.tencent.ngg.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * The same buffers sit in both lists: by time with the oldest first, and by size ascending.
 * currentSize is the sum of their lengths.
 */
public class ByteArrayPool {
    /** The buffer pool, arranged both by last use and by buffer size */
    public List<byte[]> buffersByTime = new LinkedList<byte[]>();
    public List<byte[]> buffersBySize = new ArrayList<byte[]>(64);
    
    /** The total size of the buffers in the pool */
    public int currentSize;
    
    /**
     * The maximum aggregate size of the buffers in the pool, in bytes. Buffers larger
     * than this are not taken back into the pool.
     */
    public int maxSize;
   
    /** Compares buffers by size. */
    protected static final Comparator<byte[]> sizeComparator = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return (lhs.length - rhs.length);
        }
    };
	public static final Object lock = new Object();
	
	/**
     * Get a buffer of the given size.
     * @param len The minimum size desired, in bytes.
     * @return A byte[] buffer at least len in length.
     */
    public synchronized byte[] getBuffer(int len) {
        // First fit in ascending size order gives the smallest buffer that is big enough. It may
        // be longer than len.
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                buffersByTime.remove(buf);
                return buf;
            }
        }
        // A fresh array is not counted in currentSize until it is returned.
        return new byte[len];
    }
    
    /**
     * Returns a buffer to the pool, throwing away old buffers if the pool would
     * exceed its allotted size.
     */
    public synchronized void returnBuffer(byte[] buf) {
        // Null or oversized buffers are dropped rather than pooled.
        if (buf == null || buf.length > maxSize) {
            return;
        }
        
        buffersByTime.add(buf);
        int pos = Collections.binarySearch(buffersBySize, buf, sizeComparator);
        if (pos < 0) {
            // A miss gives -(insertion point) - 1. For example, -3 becomes index 2, which keeps
            // the list sorted.
            pos = -pos - 1;
        }
        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        trim(); 
    }
    
    /**
     * Removes least recently used buffers from the pool until current size <= maxSize
     */
    public synchronized void trim() {
        while (currentSize > maxSize) {
            // Index 0 is the buffer returned longest ago.
            byte[] buf = buffersByTime.remove(0);
            buffersBySize.remove(buf);
            currentSize -= buf.length;
        }
    }
}
