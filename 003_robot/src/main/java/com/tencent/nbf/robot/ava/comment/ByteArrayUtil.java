package com.tencent.nbf.robot.ava.comment;

/**
 * Byte helpers of the Bluetooth packets.
 */
public class ByteArrayUtil {

    public static byte[] copyBytes(byte[] src, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, start, out, 0, length);
        return out;
    }

    /** The low 16 bits of input, high byte first. */
    public static byte[] shortToBytes(int input) {
        return new byte[]{(byte) ((input >> 8) & 0xff), (byte) (input & 0xff)};
    }
}
