package com.tencent.nbf.robot.ava.comment;

/**
 * Gathers the fragments of one BLE reply. A reply frame holds in its third byte the number of bytes
 * that follow the first three, so it is complete once that many have arrived.
 */
public class PacketBuffer {
    public byte[] buffer = new byte[0];

    public void appendData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        byte[] joined = new byte[buffer.length + data.length];
        System.arraycopy(buffer, 0, joined, 0, buffer.length);
        System.arraycopy(data, 0, joined, buffer.length, data.length);
        buffer = joined;
    }

    public boolean isPacketValid() {
        return buffer.length >= 3 && (buffer[2] & 0xff) == buffer.length - 3;
    }
}
