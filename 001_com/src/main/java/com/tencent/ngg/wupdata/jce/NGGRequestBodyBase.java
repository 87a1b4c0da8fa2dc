/*
 * Converts the common request-body fields to and from the tagged JCE binary form. writeTo emits
 * each field under a numeric tag, and readFrom reads the same tags back, so both methods must keep
 * the same tag for each field. The static cache_ objects are prototypes built once in the static
 * block; they tell the input stream which struct or map type to build for a tag.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NGGRequestBodyBase extends JceStruct {

    static Net cache_net;
    static Map<String, byte[]> cache_externalList;
    public Net net = null;
    public long areacode = 0L;
    public byte isForeground = (byte) 0;
    public long svrTimestamp = 0L;
    public long clientTimestamp = 0L;
    public Map<String, byte[]> externalList = null;
    public String traceLogContext = "";

    public NGGRequestBodyBase() {
    }

    public NGGRequestBodyBase(Net net, long areacode, byte isForeground, long svrTimestamp, long clientTimestamp, Map<String, byte[]> externalList, String traceLogContext) {

        this.net = net;
        this.areacode = areacode;
        this.isForeground = isForeground;
        this.svrTimestamp = svrTimestamp;
        this.clientTimestamp = clientTimestamp;
        this.externalList = externalList;
        this.traceLogContext = traceLogContext;
    }

    public void readFrom(JceInputStream stream) {
        // Tags 0 and 1 are passed as required and tags 2 to 6 as optional. For the optional
        // primitive tags, an absent tag leaves the current field value in place.
        this.net = (Net)stream.read(cache_net, 0, true);
        this.areacode = stream.read(this.areacode, 1, true);
        this.isForeground = stream.read(this.isForeground, 2, false);
        this.svrTimestamp = stream.read(this.svrTimestamp, 3, false);
        this.clientTimestamp = stream.read(this.clientTimestamp, 4, false);
        this.externalList = (Map)stream.read(cache_externalList, 5, false);
        this.traceLogContext = stream.readString(6, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.net, 0);
        stream.write(this.areacode, 1);
        stream.write(this.isForeground, 2);
        stream.write(this.svrTimestamp, 3);
        stream.write(this.clientTimestamp, 4);
        // Null map and string fields are skipped, so a reader finds those tags absent. net and the
        // primitive fields are written every time.
        if(this.externalList != null) {
            stream.write(this.externalList, 5);
        }

        if(this.traceLogContext != null) {
            stream.write(this.traceLogContext, 6);
        }

    }

    static {

        cache_net = new Net();
        // The map prototype holds one entry only so the reader can see its key and value types,
        // String to byte array.
        cache_externalList = new HashMap();
        byte[] bytes = new byte[1];
        bytes[0] = 0;
        cache_externalList.put("", bytes);
    }
}
