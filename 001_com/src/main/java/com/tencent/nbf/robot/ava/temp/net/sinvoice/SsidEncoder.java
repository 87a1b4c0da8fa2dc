package com.tencent.nbf.robot.ava.temp.net.sinvoice;

/**
 * Turns a field of the sound-wave link into hex digits, the symbols FrequencyTable can sound:
 * the field's number, then its UTF-8 bytes as two upper-case hex digits each.
 */
public class SsidEncoder {

    public static String encodeSsid(String text, int field) {
        byte[] bytes = new Utf8Encoder().encode(text);
        StringBuilder out = new StringBuilder(bytes.length * 2 + 1);
        out.append(Integer.toHexString(field).toUpperCase());
        for (byte b : bytes) {
            out.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
            out.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return out.toString();
    }

    /** As encodeSsid, followed by the text's two-digit HexChecksum. */
    public static String encodeWithChecksum(String text, int field) {
        return encodeSsid(text, field) + HexChecksum.checksum(text);
    }
}
