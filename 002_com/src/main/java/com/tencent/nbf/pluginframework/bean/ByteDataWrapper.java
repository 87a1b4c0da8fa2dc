/*
 * Mutable holder for a byte array passed across the bridge interfaces.
 */
package com.tencent.nbf.pluginframework.bean;

public class ByteDataWrapper {
    public byte[] bData;

    public ByteDataWrapper(int length) {
        bData = new byte[length];
    }
}
