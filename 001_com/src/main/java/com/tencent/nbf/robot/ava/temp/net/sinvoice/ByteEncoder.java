package com.tencent.nbf.robot.ava.temp.net.sinvoice;

public interface ByteEncoder {
    /**
     * Encode the string to the a byte array in special encoding format.
     */
    public byte[] encode(String content);
}
