/*
 * Carries a ticket as an int type plus a byte array, serialized under JCE tags 0 and 1, both
 * required when decoding and both always written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCTicket extends JceStruct
{

    public SCTicket()
    {
    }

    public SCTicket(int type, byte value[])
    {
        this.type = 0;
        this.value = null;
        this.type = type;
        this.value = value;
    }

    public void readFrom(JceInputStream inputStream)
    {
        type = inputStream.read(type, 0, true);
        value = inputStream.read(cache_value, 1, true);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(type, 0);
        outputStream.write(value, 1);
    }

    public int type;
    public byte value[];
    static int cache_type;
    static byte cache_value[];

    /**
     * A one-byte array given to the reader only as a sample of the byte-array type expected at tag
     * 1.
     */
    static 
    {
        cache_value = new byte[1];
        cache_value[0] = 0;
    }
}
