/*
 * Pairs a byte type with a byte-array value, written as tags 0 and 1 by writeTo and read back by
 * readFrom, which requires both tags.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BusiContext extends JceStruct
{
    static byte[] cache_value;
    public byte type;
    public byte value[];

    static
    {
        // 默认, 不可为空
        cache_value = new byte[1];
        cache_value[0] = 0;
    }

    public BusiContext()
    {
        this.type = 0;
        this.value = null;
    }

    public BusiContext(byte type, byte[] value)
    {
        this.type = type;
        this.value = value;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.type, 0);
        outputStream.write(this.value, 1);
    }

    public void readFrom(JceInputStream inputStream)
    {
        this.type = inputStream.read(this.type, 0, true);
        // cache_value is passed only so the stream knows tag 1 holds a byte array; the decoded
        // result replaces the value field.
        this.value = ((byte[])inputStream.read(cache_value, 1, true));
    }
}
