/*
 * Records one API call for statistics: command id, start and end times, url, client IP, a short
 * result code, network details, sampling and caching flags, and wifi measurements, carried as
 * optional JCE tags 0 through 16. readFrom and writeTo walk the fields in the same tag order;
 * primitives are always written, strings only when non-null. Each primitive is read with its
 * current value as the default, so fields missing from the stream keep whatever the object already
 * holds.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StatApiInvoking extends JceStruct
{

    /**
     * isEmbedIp, wifilevel and wifispeed default to -1 rather than 0; for a fresh object, readFrom
     * on a stream lacking tags 14 to 16 leaves all three at -1.
     */
    public StatApiInvoking()
    {
        cmdId = 0;
        startTime = 0L;
        endtime = 0L;
        url = "";
        clientIp = "";
        code = 0;
        extraData = "";
        networkOperator = "";
        networkType = 0;
        isWap = 0;
        netType = 0;
        cmdList = "";
        isSample = 0;
        isCache = 0;
        isEmbedIp = -1;
        wifilevel = -1;
        wifispeed = -1;
    }

    /**
     * Parameter types match the field types exactly: code is a short and isWap, netType and
     * isEmbedIp are bytes, so a caller passing an int value must cast it, for example (byte) 1.
     */
    public StatApiInvoking(int cmdId, long startTime, long endtime, String url, String clientIp, short code, 
            String extraData, String networkOperator, int networkType, byte isWap, byte netType, String cmdList, 
            int isSample, int isCache, byte isEmbedIp, int wifilevel, int wifispeed)
    {
        this.cmdId = 0;
        this.startTime = 0L;
        this.endtime = 0L;
        this.url = "";
        this.clientIp = "";
        this.code = 0;
        this.extraData = "";
        this.networkOperator = "";
        this.networkType = 0;
        this.isWap = 0;
        this.netType = 0;
        this.cmdList = "";
        this.isSample = 0;
        this.isCache = 0;
        this.isEmbedIp = -1;
        this.wifilevel = -1;
        this.wifispeed = -1;
        this.cmdId = cmdId;
        this.startTime = startTime;
        this.endtime = endtime;
        this.url = url;
        this.clientIp = clientIp;
        this.code = code;
        this.extraData = extraData;
        this.networkOperator = networkOperator;
        this.networkType = networkType;
        this.isWap = isWap;
        this.netType = netType;
        this.cmdList = cmdList;
        this.isSample = isSample;
        this.isCache = isCache;
        this.isEmbedIp = isEmbedIp;
        this.wifilevel = wifilevel;
        this.wifispeed = wifispeed;
    }

    /**
     * The overload of read is chosen by the type of the default argument, so code is decoded as a
     * short and the three byte fields as bytes; changing a field's type changes which overload
     * runs.
     */
    public void readFrom(JceInputStream inputStream)
    {
        cmdId = inputStream.read(cmdId, 0, false);
        startTime = inputStream.read(startTime, 1, false);
        endtime = inputStream.read(endtime, 2, false);
        url = inputStream.readString(3, false);
        clientIp = inputStream.readString(4, false);
        code = inputStream.read(code, 5, false);
        extraData = inputStream.readString(6, false);
        networkOperator = inputStream.readString(7, false);
        networkType = inputStream.read(networkType, 8, false);
        isWap = inputStream.read(isWap, 9, false);
        netType = inputStream.read(netType, 10, false);
        cmdList = inputStream.readString(11, false);
        isSample = inputStream.read(isSample, 12, false);
        isCache = inputStream.read(isCache, 13, false);
        isEmbedIp = inputStream.read(isEmbedIp, 14, false);
        wifilevel = inputStream.read(wifilevel, 15, false);
        wifispeed = inputStream.read(wifispeed, 16, false);
    }

    /**
     * Tag order and numbers mirror readFrom; a new field needs the same unused tag, such as 17, in
     * both methods.
     */
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(cmdId, 0);
        outputStream.write(startTime, 1);
        outputStream.write(endtime, 2);
        // A null string is skipped rather than written, so the receiver sees that tag as absent.
        if (url != null)
        {
            outputStream.write(url, 3);
        }
        if (clientIp != null)
        {
            outputStream.write(clientIp, 4);
        }
        outputStream.write(code, 5);
        if (extraData != null)
        {
            outputStream.write(extraData, 6);
        }
        if (networkOperator != null)
        {
            outputStream.write(networkOperator, 7);
        }
        outputStream.write(networkType, 8);
        outputStream.write(isWap, 9);
        outputStream.write(netType, 10);
        if (cmdList != null)
        {
            outputStream.write(cmdList, 11);
        }
        outputStream.write(isSample, 12);
        outputStream.write(isCache, 13);
        outputStream.write(isEmbedIp, 14);
        outputStream.write(wifilevel, 15);
        outputStream.write(wifispeed, 16);
    }

    public int cmdId;
    public String cmdList;
    public String clientIp;
    public short code;
    public long endtime;
    public String extraData;
    public int isCache;
    public byte isEmbedIp;
    public int isSample;
    public byte isWap;
    public byte netType;
    public String networkOperator;
    public int networkType;
    public long startTime;
    public String url;
    public int wifilevel;
    public int wifispeed;
}
