/*
 * Carries one linkage command under JCE tags 0 to 3: a type code, an opaque byte payload, a trace
 * text and a sync type. The type and payload are required when read; the trace text and sync type
 * are optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LinkageCommandInfo extends JceStruct {
    public int linkageCommandType = 0;
    public byte[] cmdData = null;
    public String traceContext = "";
    public int syncType = 0;

    public LinkageCommandInfo()
    {
    }
    public LinkageCommandInfo(
        int linkageCommandType,
        byte[] cmdData,
        String traceContext,
        int syncType
    )
    {
        this.linkageCommandType = linkageCommandType;
        this.cmdData = cmdData;
        this.traceContext = traceContext;
        this.syncType = syncType;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.write(linkageCommandType, 0);
        _os.write(cmdData, 1);
        if (null != traceContext) {_os.write(traceContext, 2);}
        _os.write(syncType, 3);
    }
    /**
     * A one-byte array used only as the template that tells the reader to decode tag 1 as a byte
     * array.
     */
    static byte[] cacheCmdData = null;
    static {
        cacheCmdData = new byte[1];
        ((byte[])cacheCmdData)[0] = (byte)0;
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        linkageCommandType = _is.read(linkageCommandType, 0, true);
        cmdData = (byte[]) _is.read(cacheCmdData, 1, true);
        traceContext = _is.readString(2, false);
        // An absent sync type tag keeps the field's current value.
        syncType = _is.read(syncType, 3, false);
    }
}
