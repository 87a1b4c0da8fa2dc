/*
 * Models the response header. It holds request id, area code and return code, followed by optional
 * identity, compression, ticket, timestamp, IP map, checksum and SCTicket data, each bound to a
 * JCE tag from 0 to 14. readFrom and writeTo must agree on those tags, and neither uses tag 11.
 * The first three tags are required on read and always written, and the other primitive fields are
 * always written too. String, struct and map fields are written only when non-null. Static
 * prototypes built once supply the Ticket, SCTicket and nested IP map types to the reader.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NGGResponseHeader extends JceStruct {

    static Ticket cache_ticket;
    static Map<String, ArrayList<IPData>> cache_ipDataMap;
    static SCTicket cache_scTicket;
    public int requestId = 0;
    public long areacode = 0L;
    public int ret = 0;
    public String deviceId = "";
    public String clientIP = "";
    public byte bodyDataFlag = (byte) 0;
    public String dictVersion = "";
    public int compressVer = 0;
    public long decompressSize = 0L;
    public Ticket ticket = null;
    public long svrTimestamp = 0L;
    public Map<String, ArrayList<IPData>> ipDataMap = null;
    public String checkSum = "";
    public SCTicket scTicket = null;

    static {
        cache_ticket = new Ticket();

        // The map prototype pairs one key with a one-item IPData list, so the reader can build
        // String to list-of-IPData entries.
        cache_ipDataMap = new HashMap();
        ArrayList list = new ArrayList();
        IPData ipData = new IPData();
        list.add(ipData);
        cache_ipDataMap.put("", list);
        cache_scTicket = new SCTicket();

    }

    public NGGResponseHeader() {
    }

    public NGGResponseHeader(int requestId, long areacode, int ret, String deviceId, String clientIP, byte bodyDataFlag, String dictVersion, int compressVer, long decompressSize, Ticket ticket, long svrTimestamp, Map<String, ArrayList<IPData>> ipDataMap, String checkSum, SCTicket scTicket) {

        this.requestId = requestId;
        this.areacode = areacode;
        this.ret = ret;
        this.deviceId = deviceId;
        this.clientIP = clientIP;
        this.bodyDataFlag = bodyDataFlag;
        this.dictVersion = dictVersion;
        this.compressVer = compressVer;
        this.decompressSize = decompressSize;
        this.ticket = ticket;
        this.svrTimestamp = svrTimestamp;
        this.ipDataMap = ipDataMap;
        this.checkSum = checkSum;
        this.scTicket = scTicket;
    }

    public void readFrom(JceInputStream stream) {
        // Tags 0, 1 and 2 are passed as required. Tags 3 onward may be missing, and an absent
        // primitive tag leaves its field at the current value.
        this.requestId = stream.read(this.requestId, 0, true);
        this.areacode = stream.read(this.areacode, 1, true);
        this.ret = stream.read(this.ret, 2, true);
        this.deviceId = stream.readString(3, false);
        this.clientIP = stream.readString(4, false);
        this.bodyDataFlag = stream.read(this.bodyDataFlag, 5, false);
        this.dictVersion = stream.readString(6, false);
        this.compressVer = stream.read(this.compressVer, 7, false);
        this.decompressSize = stream.read(this.decompressSize, 8, false);
        this.ticket = (Ticket)stream.read(cache_ticket, 9, false);
        this.svrTimestamp = stream.read(this.svrTimestamp, 10, false);
        this.ipDataMap = (Map)stream.read(cache_ipDataMap, 12, false);
        this.checkSum = stream.readString(13, false);
        this.scTicket = (SCTicket)stream.read(cache_scTicket, 14, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.requestId, 0);
        stream.write(this.areacode, 1);
        stream.write(this.ret, 2);
        if(this.deviceId != null) {
            stream.write(this.deviceId, 3);
        }

        if(this.clientIP != null) {
            stream.write(this.clientIP, 4);
        }

        stream.write(this.bodyDataFlag, 5);
        if(this.dictVersion != null) {
            stream.write(this.dictVersion, 6);
        }

        stream.write(this.compressVer, 7);
        stream.write(this.decompressSize, 8);
        if(this.ticket != null) {
            stream.write(this.ticket, 9);
        }

        // svrTimestamp is written even when zero, so a reader of this writer's output always finds
        // tag 10. The IP map then skips to tag 12.
        stream.write(this.svrTimestamp, 10);
        if(this.ipDataMap != null) {
            stream.write(this.ipDataMap, 12);
        }

        if(this.checkSum != null) {
            stream.write(this.checkSum, 13);
        }

        if(this.scTicket != null) {
            stream.write(this.scTicket, 14);
        }

    }


}
