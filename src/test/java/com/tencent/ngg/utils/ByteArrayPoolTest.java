package com.tencent.ngg.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A pool of byte buffers that file reads borrow from. */
public class ByteArrayPoolTest {

    @Test
    public void aNewPoolLendsABufferOfTheAskedSize() {
        assertEquals(8192, new ByteArrayPool().getBuffer(8192).length);
    }
}
