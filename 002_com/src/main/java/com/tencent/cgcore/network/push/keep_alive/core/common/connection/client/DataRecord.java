/*
 * Encodes and decodes a type-length-value record. Each record is one type byte, a 4-byte length
 * written and read through the Utils int32 helpers, then that many content bytes, so every record
 * occupies len + 5 bytes.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import com.tencent.cgcore.network.common.utils.Utils;

public class DataRecord {
    public byte type;
    public int len;
    public byte[] content;


    public DataRecord() {
    }

    /**
     * Null or empty content gives len 0, so toBytes then writes only the 5 header bytes.
     */
    public DataRecord(int recordType, byte[] recordContent) {
        type = (byte) recordType;
        content = recordContent;
        if (Utils.isEmpty(recordContent))
            len = 0;
        else
            len = recordContent.length;

    }

    /**
     * Reads the type byte and the 4-byte length at off before checking bounds, so at least 5 bytes
     * must remain from off. Example: buf length 20, off 10, len 6 needs 11 bytes but only 10
     * remain, so it returns false.
     */
    public boolean readFrom(byte[] buf, int off) {
        int total = buf.length;
        int cur = off;

        type = buf[off];
        cur += 1;

        len = (int) Utils.buf_to_int32(buf, cur);
        cur += 4;

        if (len < 0 || len + 5 > total - off) {
            return false;
        }

        // With len 0, content keeps whatever value it already had.
        if (len > 0) {
            content = new byte[len];
            System.arraycopy(buf, cur, content, 0, len);

        }

        return true;
    }

    public int getRecordLen() {
        return len + 5;
    }

    public byte[] toBytes() {
        byte[] ret = new byte[len + 5];

        ret[0] = type;
        System.arraycopy(Utils.int32_to_buf(len), 0, ret, 1, 4);

        if (len > 0)
            System.arraycopy(content, 0, ret, 5, len);

        return ret;
    }

    public String toString() {
        String ret;

        ret = "type:" + (int) type;
        ret += ",content:" + Utils.buf_to_string(content);

        return ret;
    }
}
