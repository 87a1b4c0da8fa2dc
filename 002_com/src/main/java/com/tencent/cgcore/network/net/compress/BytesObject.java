/*
 * Mutable holder that lets a method pass a byte array out through retBytes.
 */
package com.tencent.cgcore.network.net.compress;

/**
 * 描述:
 *     可传递byte[]，接受value赋值在retBytes
 */
public class BytesObject {
    public byte[] retBytes;
}
