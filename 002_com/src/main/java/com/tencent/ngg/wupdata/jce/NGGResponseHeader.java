/*
 * Describes a response header: a request id, an area code and a return code, then device and
 * client identifiers, a body data flag, a dictionary version, a compression version, a
 * decompressed size, a ticket, a server timestamp, an IP data map, a checksum, an SCTicket and a
 * return message. writeTo and readFrom map each field to a fixed JCE tag. The first three tags are
 * required on read and the rest are optional, and writeTo omits string and struct fields that are
 * null. equals compares every field, clone copies through the superclass, and display and
 * displaySimple render the fields as text in declaration order.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NGGResponseHeader extends JceStruct implements Cloneable {
    /**
     * These static prototypes are passed by readFrom to the stream only to say which struct type
     * each tag holds, and every instance shares them.
     */
    static Ticket cache_ticket = new Ticket();
    static Map<String, ArrayList<IPData>> cache_ipDataMap = null;
    static SCTicket cache_scTicket = new SCTicket();
    static NGGRetMsg cache_retMsg = new NGGRetMsg();


    static {
        // A single sample entry fixes the map's key type and list element type for decoding; it
        // serves only as a type sample.
        cache_ipDataMap = new HashMap();
        ArrayList<IPData> list = new ArrayList();
        list.add(new IPData());
        cache_ipDataMap.put("", list);
    }

    /**
     * readFrom requires tags 0 to 2, so a successfully decoded header has these three values taken
     * from the stream.
     */
    public int requestId = 0;
    public long areacode = 0L;
    public int ret = 0;
    /**
     * String fields default to empty rather than null, so a default-built header writes them;
     * setting one to null drops its tag from the output.
     */
    public String deviceId = "";
    public String clientIP = "";
    public byte bodyDataFlag = 0;
    public String dictVersion = "";
    /**
     * compressVer, decompressSize and svrTimestamp are primitives and are written on every call,
     * even when they are 0.
     */
    public int compressVer = 0;
    public long decompressSize = 0L;
    /**
     * Struct and map fields start null and stay out of writeTo's output until they are set.
     */
    public Ticket ticket = null;
    public long svrTimestamp = 0L;
    public Map<String, ArrayList<IPData>> ipDataMap = null;
    public String checkSum = "";
    public SCTicket scTicket = null;
    public NGGRetMsg retMsg = null;

    //参数构造函数
    public NGGResponseHeader(int requestId, long areacode, int ret, String deviceId, String clientIP, byte bodyDataFlag, String dictVersion, int compressVer, long decompressSize, Ticket ticket, long svrTimestamp, Map<String, ArrayList<IPData>> ipDataMap, String checkSum, SCTicket scTicket, NGGRetMsg retMsg) {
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
        this.retMsg = retMsg;
    }

    //无参构造函数
    public NGGResponseHeader() {
    }

    //get和set方法
    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public long getAreacode() {
        return areacode;
    }

    public void setAreacode(long areacode) {
        this.areacode = areacode;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public byte getBodyDataFlag() {
        return bodyDataFlag;
    }

    public void setBodyDataFlag(byte bodyDataFlag) {
        this.bodyDataFlag = bodyDataFlag;
    }

    public String getDictVersion() {
        return dictVersion;
    }

    public void setDictVersion(String dictVersion) {
        this.dictVersion = dictVersion;
    }

    public int getCompressVer() {
        return compressVer;
    }

    public void setCompressVer(int compressVer) {
        this.compressVer = compressVer;
    }

    public long getDecompressSize() {
        return decompressSize;
    }

    public void setDecompressSize(long decompressSize) {
        this.decompressSize = decompressSize;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public long getSvrTimestamp() {
        return svrTimestamp;
    }

    public void setSvrTimestamp(long svrTimestamp) {
        this.svrTimestamp = svrTimestamp;
    }

    public Map<String, ArrayList<IPData>> getIpDataMap() {
        return ipDataMap;
    }

    public void setIpDataMap(Map<String, ArrayList<IPData>> ipDataMap) {
        this.ipDataMap = ipDataMap;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public SCTicket getScTicket() {
        return scTicket;
    }

    public void setScTicket(SCTicket scTicket) {
        this.scTicket = scTicket;
    }

    public NGGRetMsg getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(NGGRetMsg retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * Returns false for null or any other type. Otherwise all fifteen fields must pass
     * JceUtil.equals, from requestId through the nested ticket, IP map, scTicket and retMsg.
     */
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof NGGResponseHeader)) {
            return false;
        } else {
            NGGResponseHeader other = (NGGResponseHeader)otherObj;
            return JceUtil.equals(this.requestId, other.requestId) && JceUtil.equals(this.areacode, other.areacode) && JceUtil.equals(this.ret, other.ret) && JceUtil.equals(this.deviceId, other.deviceId) && JceUtil.equals(this.clientIP, other.clientIP) && JceUtil.equals(this.bodyDataFlag, other.bodyDataFlag) && JceUtil.equals(this.dictVersion, other.dictVersion) && JceUtil.equals(this.compressVer, other.compressVer) && JceUtil.equals(this.decompressSize, other.decompressSize) && JceUtil.equals(this.ticket, other.ticket) && JceUtil.equals(this.svrTimestamp, other.svrTimestamp) && JceUtil.equals(this.ipDataMap, other.ipDataMap) && JceUtil.equals(this.checkSum, other.checkSum) && JceUtil.equals(this.scTicket, other.scTicket) && JceUtil.equals(this.retMsg, other.retMsg);
        }
    }

    /**
     * Every instance hashes to 0, which keeps equal headers hashing alike; each call also prints
     * the stack trace of an exception that is thrown and caught right here.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies through the superclass clone; if that throws CloneNotSupportedException, the
     * exception is swallowed and null is returned.
     */
    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return copy;
    }

    /**
     * The wire order follows the calls: tags 0 to 10, then 12 to 15. Tag 11 is used by neither
     * writeTo nor readFrom.
     */
    public void writeTo(JceOutputStream _os) {
        // The three tags that readFrom requires are written unconditionally, ahead of every
        // optional field.
        _os.write(this.requestId, 0);
        _os.write(this.areacode, 1);
        _os.write(this.ret, 2);
        if(this.deviceId != null) {
            _os.write(this.deviceId, 3);
        }

        if(this.clientIP != null) {
            _os.write(this.clientIP, 4);
        }

        _os.write(this.bodyDataFlag, 5);
        if(this.dictVersion != null) {
            _os.write(this.dictVersion, 6);
        }

        _os.write(this.compressVer, 7);
        _os.write(this.decompressSize, 8);
        if(this.ticket != null) {
            _os.write(this.ticket, 9);
        }

        _os.write(this.svrTimestamp, 10);
        if(this.ipDataMap != null) {
            _os.write(this.ipDataMap, 12);
        }

        if(this.checkSum != null) {
            _os.write(this.checkSum, 13);
        }

        if(this.scTicket != null) {
            _os.write(this.scTicket, 14);
        }

        if(this.retMsg != null) {
            _os.write(this.retMsg, 15);
        }

    }

    /**
     * Reads the same tags writeTo emits. A stream missing any of tags 0 to 2 fails here, and every
     * other field is optional. Primitives pass their current value as the fallback for an absent
     * tag.
     */
    public void readFrom(JceInputStream _is) {
        this.requestId = _is.read(this.requestId, 0, true);
        this.areacode = _is.read(this.areacode, 1, true);
        this.ret = _is.read(this.ret, 2, true);
        this.deviceId = _is.readString(3, false);
        this.clientIP = _is.readString(4, false);
        this.bodyDataFlag = _is.read(this.bodyDataFlag, 5, false);
        this.dictVersion = _is.readString(6, false);
        this.compressVer = _is.read(this.compressVer, 7, false);
        this.decompressSize = _is.read(this.decompressSize, 8, false);
        // The struct and map reads use the static prototypes for type only; the object the stream
        // returns is what gets stored in the field.
        this.ticket = (Ticket)_is.read(cache_ticket, 9, false);
        this.svrTimestamp = _is.read(this.svrTimestamp, 10, false);
        this.ipDataMap = (Map)_is.read(cache_ipDataMap, 12, false);
        this.checkSum = _is.readString(13, false);
        this.scTicket = (SCTicket)_is.read(cache_scTicket, 14, false);
        this.retMsg = (NGGRetMsg)_is.read(cache_retMsg, 15, false);
    }

    /**
     * Writes each field with its name into builder at the given indent level, in the same order as
     * the tags.
     */
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.requestId, "requestId");
        displayer.display(this.areacode, "areacode");
        displayer.display(this.ret, "ret");
        displayer.display(this.deviceId, "deviceId");
        displayer.display(this.clientIP, "clientIP");
        displayer.display(this.bodyDataFlag, "bodyDataFlag");
        displayer.display(this.dictVersion, "dictVersion");
        displayer.display(this.compressVer, "compressVer");
        displayer.display(this.decompressSize, "decompressSize");
        displayer.display(this.ticket, "ticket");
        displayer.display(this.svrTimestamp, "svrTimestamp");
        displayer.display(this.ipDataMap, "ipDataMap");
        displayer.display(this.checkSum, "checkSum");
        displayer.display(this.scTicket, "scTicket");
        displayer.display(this.retMsg, "retMsg");
    }

    /**
     * Compact form without field names; the trailing flag is true for every field except retMsg,
     * the last one.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.requestId, true);
        displayer.displaySimple(this.areacode, true);
        displayer.displaySimple(this.ret, true);
        displayer.displaySimple(this.deviceId, true);
        displayer.displaySimple(this.clientIP, true);
        displayer.displaySimple(this.bodyDataFlag, true);
        displayer.displaySimple(this.dictVersion, true);
        displayer.displaySimple(this.compressVer, true);
        displayer.displaySimple(this.decompressSize, true);
        displayer.displaySimple(this.ticket, true);
        displayer.displaySimple(this.svrTimestamp, true);
        displayer.displaySimple(this.ipDataMap, true);
        displayer.displaySimple(this.checkSum, true);
        displayer.displaySimple(this.scTicket, true);
        displayer.displaySimple(this.retMsg, false);
    }

    /**
     * The short name keeps a jce. prefix, while fullClassName gives the package-qualified name.
     */
    public String className() {
        return "jce.NGGResponseHeader";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.jce.NGGResponseHeader";
    }
}
