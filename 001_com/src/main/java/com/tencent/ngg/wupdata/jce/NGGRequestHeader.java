/*
 * Holds the request header fields: request id, body flag, dictionary, compression and encryption
 * versions, checksum, key data and an SCTicket. writeTo serialises them under JCE tags 0 to 8, and
 * readFrom reads them back from the same tags, so changing one method without the other breaks
 * decoding. Prototypes built in the static block give the reader the byte-array type for tag 7 and
 * the SCTicket type for tag 8.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGRequestHeader extends JceStruct {

    static byte[] cache_keyData;
    static SCTicket cache_scTicket;
    public int requestId = 0;
    public byte bodyDataFlag = (byte) 0;
    public String dictVersion = "";
    public int compressVer = 0;
    public long decompressSize = 0L;
    public int encryptVer = 0;
    public String checkSum = "";
    public byte[] keyData = null;
    public SCTicket scTicket = null;

    public NGGRequestHeader() {
    }

    public NGGRequestHeader(int requestId, byte bodyDataFlag, String dictVersion, int compressVer, long decompressSize, int encryptVer, String checkSum, byte[] keyData, SCTicket scTicket) {

        this.requestId = requestId;
        this.bodyDataFlag = bodyDataFlag;
        this.dictVersion = dictVersion;
        this.compressVer = compressVer;
        this.decompressSize = decompressSize;
        this.encryptVer = encryptVer;
        this.checkSum = checkSum;
        this.keyData = keyData;
        this.scTicket = scTicket;
    }

    public void readFrom(JceInputStream stream) {
        // Only requestId at tag 0 is read as required. For every other tag that is absent, a
        // primitive field keeps its current value.
        this.requestId = stream.read(this.requestId, 0, true);
        this.bodyDataFlag = stream.read(this.bodyDataFlag, 1, false);
        this.dictVersion = stream.readString(2, false);
        this.compressVer = stream.read(this.compressVer, 3, false);
        this.decompressSize = stream.read(this.decompressSize, 4, false);
        this.encryptVer = stream.read(this.encryptVer, 5, false);
        this.checkSum = stream.readString(6, false);
        this.keyData = stream.read(cache_keyData, 7, false);
        this.scTicket = (SCTicket)stream.read(cache_scTicket, 8, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.requestId, 0);
        stream.write(this.bodyDataFlag, 1);
        // String, byte-array and struct fields are written only when non-null. The int, long and
        // byte fields are always written, so they reach the reader even when zero.
        if(this.dictVersion != null) {
            stream.write(this.dictVersion, 2);
        }

        stream.write(this.compressVer, 3);
        stream.write(this.decompressSize, 4);
        stream.write(this.encryptVer, 5);
        if(this.checkSum != null) {
            stream.write(this.checkSum, 6);
        }

        if(this.keyData != null) {
            stream.write(this.keyData, 7);
        }

        if(this.scTicket != null) {
            stream.write(this.scTicket, 8);
        }

    }

    static {

        // The one-element array serves only as a type prototype, so the stream reads tag 7 as a
        // byte array.
        cache_keyData = new byte[1];
        cache_keyData[0] = 0;

        cache_scTicket = new SCTicket();
    }
}
