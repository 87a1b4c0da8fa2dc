/*
 * Holds a request header: app and device ids, ticket and network structs, account and alias,
 * optional terminal descriptions, client IP, a request id and a map of extra byte-array entries,
 * encoded under tags 0 to 12. writeTo always writes tags 0 to 5 and 11, and writes the other tags
 * only when their field is non-null. readFrom reads tags 0 to 5 as required and 6 to 12 as
 * optional. The static cache_ objects, built once, are handed to the stream so it knows which
 * struct or map type to decode for each tag.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BusinessRequestHeader extends JceStruct
{
    static Ticket cache_ticket;
    static Net cache_net;
    static AndroidTerminal cache_androidTerminal;
    static TerminalExtra cache_terminalExtra;
    static IOSTerminal cache_iosTerminal;
    static ApaQua cache_apaQua;
    static Map<String,byte[]> cache_clientReqHeadExternalList;
    public long appId;

    public String deviceId;
    public Ticket ticket;
    public Net net;
    public String account;
    public String aliasName;
    public AndroidTerminal androidTerminal;
    public TerminalExtra terminalExtra;
    public IOSTerminal iosTerminal;
    public ApaQua apaQua;
    public String clientIP;
    public int requestId;

    public Map<String,byte[]> clientReqHeadExternalList;

    /**
     * Runs once when the class loads, so the samples are shared by every header and every readFrom
     * call.
     */
    static
    {
        cache_ticket = new Ticket();
        cache_net = new Net();
        cache_androidTerminal = new AndroidTerminal();
        cache_terminalExtra = new TerminalExtra();
        cache_iosTerminal = new IOSTerminal();
        cache_apaQua = new ApaQua();
        cache_clientReqHeadExternalList = new HashMap<>();
// 默认
        byte[] temp = new byte[1];
        temp[0] = 0;
        // 键
        cache_clientReqHeadExternalList.put("", temp);
    }

    /**
     * Struct and map fields start null and strings empty, so a default header has no ticket, net
     * or terminal data until they are set.
     */
    public BusinessRequestHeader()
    {
        this.appId = 0;
        this.deviceId = "";
        this.ticket = null;
        this.net = null;
        this.account = "";
        this.aliasName = "";
        this.androidTerminal = null;
        this.terminalExtra = null;
        this.iosTerminal = null;
        this.apaQua = null;
        this.clientIP = "";
        this.requestId = 0;
        this.clientReqHeadExternalList = null;
    }

    public BusinessRequestHeader(long appId, String deviceId, Ticket ticket, Net net, String account, String aliasName, AndroidTerminal androidTerminal, TerminalExtra terminalExtra, IOSTerminal iosTerminal, ApaQua apaQua, String clientIP, int requestId, Map<String,byte[]> clientReqHeadExternalList)
    {
        this.appId = appId;
        this.deviceId = deviceId;
        this.ticket = ticket;
        this.net = net;
        this.account = account;
        this.aliasName = aliasName;
        this.androidTerminal = androidTerminal;
        this.terminalExtra = terminalExtra;
        this.iosTerminal = iosTerminal;
        this.apaQua = apaQua;
        this.clientIP = clientIP;
        this.requestId = requestId;
        this.clientReqHeadExternalList = clientReqHeadExternalList;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.appId, 0);
        outputStream.write(this.deviceId, 1);
        outputStream.write(this.ticket, 2);
        outputStream.write(this.net, 3);
        outputStream.write(this.account, 4);
        outputStream.write(this.aliasName, 5);
        // Tags 6 to 10 and 12 are skipped when null, so a reader sees them as absent, which the
        // optional reads in readFrom accept.
        if (null != this.androidTerminal)
            outputStream.write(this.androidTerminal, 6);
        if (null != this.terminalExtra)
            outputStream.write(this.terminalExtra, 7);
        if (null != this.iosTerminal)
            outputStream.write(this.iosTerminal, 8);
        if (null != this.apaQua)
            outputStream.write(this.apaQua, 9);
        if (null != this.clientIP)
            outputStream.write(this.clientIP, 10);
        // requestId is a primitive, so tag 11 is always written, as 0 on a default header.
        outputStream.write(this.requestId, 11);
        if (this.clientReqHeadExternalList != null)
            outputStream.write(this.clientReqHeadExternalList, 12);
    }

    public void readFrom(JceInputStream inputStream)
    {
        // Tags 0 to 5 are read with required set to true, so a payload missing any of them fails
        // to decode.
        this.appId = inputStream.read(this.appId, 0, true);
        this.deviceId = inputStream.readString(1, true);
        this.ticket = ((Ticket)inputStream.read(cache_ticket, 2, true));
        this.net = ((Net)inputStream.read(cache_net, 3, true));
        this.account = inputStream.readString(4, true);
        this.aliasName = inputStream.readString(5, true);
        this.androidTerminal = ((AndroidTerminal)inputStream.read(cache_androidTerminal, 6, false));
        this.terminalExtra = ((TerminalExtra)inputStream.read(cache_terminalExtra, 7, false));
        this.iosTerminal = ((IOSTerminal)inputStream.read(cache_iosTerminal, 8, false));
        this.apaQua = ((ApaQua)inputStream.read(cache_apaQua, 9, false));
        this.clientIP = inputStream.readString(10, false);
        // If tag 11 is absent, read returns the requestId passed in, so the field keeps the value
        // it had before the call.
        this.requestId = inputStream.read(this.requestId, 11, false);
        // The cast is unchecked; the key and value types of the sample map decide what the stream
        // builds.
        this.clientReqHeadExternalList = ((Map<String,byte[]>)inputStream.read(cache_clientReqHeadExternalList, 12, false));
    }
}
