/*
 * Pairs a byte type with a long version under JCE tags 0 and 1. Both are always written, and
 * readFrom keeps the current values as fallbacks for tags missing from the stream.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DataVersion
        extends JceStruct
{

    public DataVersion()
    {
        type = 0;
        version = 0L;
    }

    public DataVersion(byte type, long version)
    {
        this.type = 0;
        this.version = 0L;
        this.type = type;
        this.version = version;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(type, 0);
        stream.write(version, 1);
    }

    public void readFrom(JceInputStream stream)
    {
        type = stream.read(type, 0, false);
        version = stream.read(version, 1, false);
    }

    public byte type;
    public long version;
}
