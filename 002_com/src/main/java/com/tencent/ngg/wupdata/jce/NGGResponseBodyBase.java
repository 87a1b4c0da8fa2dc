/*
 * Carries a ticket, a map from string keys to IPData lists, device and client identifiers, a
 * server timestamp and a business context. writeTo emits each non-null field under a fixed tag,
 * and readFrom reads the same tags back, all of them optional. The tag numbers in the two methods
 * have to stay in step for a round trip to work.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NGGResponseBodyBase extends JceStruct  {
    static Ticket cache_ticket = new Ticket();
    static Map<String, ArrayList<IPData>> cache_ipDataMap = null;
    static BusiContext cache_busiContext;

    static {
        // The one-entry sample map gives the decoder the key type and the list element type; it
        // serves only as a type sample.
        cache_ipDataMap = new HashMap();
        ArrayList<IPData> list = new ArrayList();
        list.add(new IPData());
        cache_ipDataMap.put("", list);
        cache_busiContext = new BusiContext();
    }

    public Ticket ticket = null;
    public Map<String, ArrayList<IPData>> ipDataMap = null;
    public String deviceId = "";
    public String clientIP = "";
    public long svrTimestamp = 0L;
    public BusiContext busiContext = null;

    public NGGResponseBodyBase(Ticket ticket, Map<String, ArrayList<IPData>> ipDataMap, String deviceId, String clientIP, long svrTimestamp, BusiContext busiContext) {
        this.ticket = ticket;
        this.ipDataMap = ipDataMap;
        this.deviceId = deviceId;
        this.clientIP = clientIP;
        this.svrTimestamp = svrTimestamp;
        this.busiContext = busiContext;
    }

    public NGGResponseBodyBase() {
    }

    public void writeTo(JceOutputStream _os) {
        if(this.ticket != null) {
            _os.write((JceStruct)this.ticket, 0);
        }

        if(this.ipDataMap != null) {
            _os.write(this.ipDataMap, 1);
        }

        if(this.deviceId != null) {
            _os.write(this.deviceId, 2);
        }

        if(this.clientIP != null) {
            _os.write(this.clientIP, 3);
        }

        // The timestamp is written unconditionally because a primitive has no null case; tag 4 is
        // used by neither writeTo nor readFrom.
        _os.write(this.svrTimestamp, 5);
        if(this.busiContext != null) {
            _os.write((JceStruct)this.busiContext, 6);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.ticket = (Ticket)_is.read(cache_ticket, 0, false);
        this.ipDataMap = (Map)_is.read(cache_ipDataMap, 1, false);
        this.deviceId = _is.readString(2, false);
        this.clientIP = _is.readString(3, false);
        // Passing the current value as the fallback means an absent tag 5 leaves svrTimestamp at 0
        // on a freshly built instance.
        this.svrTimestamp = _is.read(this.svrTimestamp, 5, false);
        this.busiContext = (BusiContext)_is.read(cache_busiContext, 6, false);
    }
}
