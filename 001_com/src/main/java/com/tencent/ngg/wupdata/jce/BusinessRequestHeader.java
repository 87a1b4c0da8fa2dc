/*
 * A Jce-serialized request header: an app id, device and account strings, nested Ticket and Net
 * structs, optional terminal and extra structs, a client IP, a request id and a string-to-bytes
 * map. Tags 0 to 5 are required on read and written without null checks. Tags 6 to 12 are
 * optional, and the object-typed ones among them are written only when non-null. The static cache
 * fields are sample instances that the input stream uses to decide what type to decode for each
 * nested struct or map tag.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

//业务透传的Common Header
public final class BusinessRequestHeader extends JceStruct {
    /**
     * The sample values from here down to the map serve only as type templates for readFrom. Each
     * matches the declared type of the field it decodes into.
     */
    static Ticket cache_ticket;

    static {
        cache_ticket = new Ticket();
    }

    static Net cache_net;

    static {
        cache_net = new Net();
    }

    static AndroidTerminal cache_androidTerminal;

    static {
        cache_androidTerminal = new AndroidTerminal();
    }

    static TerminalExtra cache_terminalExtra;

    static {
        cache_terminalExtra = new TerminalExtra();
    }

    static IOSTerminal cache_iosTerminal;

    static {
        cache_iosTerminal = new IOSTerminal();
    }

    static ApaQua cache_apaQua;

    static {
        cache_apaQua = new ApaQua();
    }

    /**
     * To describe a Map<String, byte[]> for decoding, the template needs at least one entry. The
     * static block adds one with an empty key and a one-byte value.
     */
    static Map<String, byte[]> cache_clientReqHeadExternalList;

    static {
        cache_clientReqHeadExternalList = new HashMap<String, byte[]>();
        byte[] defaultValue = new byte[1];
        defaultValue[0] = 0;
        cache_clientReqHeadExternalList.put("", defaultValue);
    }

    /**
     * The default constructor leaves ticket and net null, yet writeTo writes tags 2 and 3 without
     * a check. Assign them, along with deviceId, account and aliasName, before serializing.
     */
    public BusinessRequestHeader() {
        this.appId = 0L;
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

    /**
     * Stores every argument as given. A null for any of the tag-6-to-12 objects just leaves that
     * tag out of the output.
     */
    public BusinessRequestHeader(long appId, String deviceId, Ticket ticket, Net net, String account,
                                 String aliasName, AndroidTerminal androidTerminal,
                                 TerminalExtra terminalExtra, IOSTerminal iosTerminal,
                                 ApaQua apaQua, String clientIP, int requestId,
                                 Map<String, byte[]> clientReqHeadExternalList) {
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

    /**
     * Tags 0 to 5 are read as required and tags 6 to 12 as optional. For the numeric appId and
     * requestId, the current field value is the fallback.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.appId = _is.read(this.appId, 0, true);
        this.deviceId = _is.readString(1, true);
        this.ticket = (Ticket) _is.read(cache_ticket, 2, true);
        this.net = (Net) _is.read(cache_net, 3, true);
        this.account = _is.readString(4, true);
        this.aliasName = _is.readString(5, true);
        this.androidTerminal = (AndroidTerminal) _is.read(cache_androidTerminal, 6, false);
        this.terminalExtra = (TerminalExtra) _is.read(cache_terminalExtra, 7, false);
        this.iosTerminal = (IOSTerminal) _is.read(cache_iosTerminal, 8, false);
        this.apaQua = (ApaQua) _is.read(cache_apaQua, 9, false);
        this.clientIP = _is.readString(10, false);
        this.requestId = _is.read(this.requestId, 11, false);
        this.clientReqHeadExternalList = (Map<String, byte[]>) _is.read(cache_clientReqHeadExternalList, 12, false);
    }

    /**
     * The order and tag numbers mirror readFrom. The required fields come first, unguarded, and
     * then the optional objects, each behind a null check.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.appId, 0);
        _os.write(this.deviceId, 1);
        _os.write(this.ticket, 2);
        _os.write(this.net, 3);
        _os.write(this.account, 4);
        _os.write(this.aliasName, 5);
        if (null != this.androidTerminal) {
            _os.write(this.androidTerminal, 6);
        }
        if (null != this.terminalExtra) {
            _os.write(this.terminalExtra, 7);
        }
        if (null != this.iosTerminal) {
            _os.write(this.iosTerminal, 8);
        }
        if (null != this.apaQua) {
            _os.write(this.apaQua, 9);
        }
        if (null != this.clientIP) {
            _os.write(this.clientIP, 10);
        }
        // requestId is an int, so it is always written, even when it is 0.
        _os.write(this.requestId, 11);
        if (null != this.clientReqHeadExternalList) {
            _os.write(this.clientReqHeadExternalList, 12);
        }
    }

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
    /**
     * Keys are strings and values are raw bytes. The same map instance that was passed in or
     * decoded is kept, with no defensive copy made here.
     */
    public Map<String, byte[]> clientReqHeadExternalList;
}
