package com.clj.fastble.utils;

// Stand-in for FastBle's HexUtil (com.clj.fastble): bytes as hex text.

public class HexUtil {
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
            if (addSpace) sb.append(' ');
        }
        return sb.toString().trim();
    }
}
