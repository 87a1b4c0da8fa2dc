/*
 * Holds the common response-body data: ticket, a map from string keys to lists of IPData, device
 * id, client IP, server timestamp and business context. It moves these through JCE tags 0, 1, 2,
 * 3, 5 and 6, and neither readFrom nor writeTo uses tag 4. Every tag is optional on read. On
 * write, object fields are skipped when null, while svrTimestamp is always written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NGGResponseBodyBase extends JceStruct {

    static Ticket cache_ticket = new Ticket();
    static Map<String, ArrayList<IPData>> cache_ipDataMap = new HashMap();
    static BusiContext cache_busiContext;
    public Ticket ticket = null;
    public Map<String, ArrayList<IPData>> ipDataMap = null;
    public String deviceId = "";
    public String clientIP = "";
    public long svrTimestamp = 0L;
    public BusiContext busiContext = null;

    static {

        // The map prototype has one key whose value is a one-item IPData list, so the reader can
        // see the nested String to list-of-IPData types.
        ArrayList list = new ArrayList();
        IPData ipData = new IPData();
        list.add(ipData);
        cache_ipDataMap.put("", list);
        cache_busiContext = new BusiContext();

    }

    public NGGResponseBodyBase() {
    }

    public NGGResponseBodyBase(Ticket ticket, Map<String, ArrayList<IPData>> ipDataMap, String deviceId, String clientIP, long svrTimestamp, BusiContext busiContext) {

        this.ticket = ticket;
        this.ipDataMap = ipDataMap;
        this.deviceId = deviceId;
        this.clientIP = clientIP;
        this.svrTimestamp = svrTimestamp;
        this.busiContext = busiContext;
    }

    public void readFrom(JceInputStream stream) {
        this.ticket = (Ticket)stream.read(cache_ticket, 0, false);
        this.ipDataMap = (Map)stream.read(cache_ipDataMap, 1, false);
        this.deviceId = stream.readString(2, false);
        this.clientIP = stream.readString(3, false);
        // svrTimestamp is read from tag 5, the same tag writeTo uses, and keeps its current value
        // if that tag is absent.
        this.svrTimestamp = stream.read(this.svrTimestamp, 5, false);
        this.busiContext = (BusiContext)stream.read(cache_busiContext, 6, false);
    }

    public void writeTo(JceOutputStream stream) {
        if(this.ticket != null) {
            stream.write(this.ticket, 0);
        }

        if(this.ipDataMap != null) {
            stream.write(this.ipDataMap, 1);
        }

        if(this.deviceId != null) {
            stream.write(this.deviceId, 2);
        }

        if(this.clientIP != null) {
            stream.write(this.clientIP, 3);
        }

        stream.write(this.svrTimestamp, 5);
        if(this.busiContext != null) {
            stream.write(this.busiContext, 6);
        }

    }


}
